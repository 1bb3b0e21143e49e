/*
 * Drives the Mine tab of the main screen against the local server loaded with the "start"
 * scenario: changing the password, sending feedback with a photo, the personal card, the about and
 * download-code screens, the version check, and keeping the tab's content after the activity is
 * rebuilt. openMineTab runs before each test, storing the login as man 1001 and building
 * MainActivity. open taps a Mine row and takes the screen that row started. Actions that reach the
 * server are checked by waiting for their toast and then reading the recorded requests.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 5-7 and the version check of the Mine tab. */
public class MineTest extends StubTest {

    private MainActivity main;
    private View mine;

    @Before
    public void openMineTab() throws Exception {
        startServer("start");
        storeLogin("1001", "张三丰");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Mine tab's root view, which open and the header checks search.
        mine = mineTab(main);
    }

    /** Taps a row of the Mine tab and builds the screen it starts. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        mine.findViewById(row).performClick();
        // Picks up the activity that the tap started from the main screen.
        return next(main, screen);
    }

    private static void confirm(Activity screen) {
        // Every Mine screen here submits through its right title button.
        screen.findViewById(R.id.title_btn_right).performClick();
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        ChangePasswordActivity screen = open(R.id.changepwd_layout, ChangePasswordActivity.class);
        EditText old = screen.findViewById(R.id.oldpwd_et);
        EditText fresh = screen.findViewById(R.id.newpwd_et);
        EditText repeat = screen.findViewById(R.id.repeat_et);
        // Empty and mismatched input is rejected locally with a toast before any request is sent.
        confirm(screen);
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        old.setText("wrong");
        fresh.setText("pw2");
        repeat.setText("pw3");
        confirm(screen);
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        repeat.setText("pw2");
        confirm(screen);
        // The server rejects the wrong current password, and the screen stays open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        old.setText("pw1");
        confirm(screen);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The stored password changes only after the server accepts the change.
        assertEquals("pw2", PreferencesUtil.getStringValue(screen, "KEY_CURRENT_USER_PASSWORD", ""));
        // Index 1 is used because the first changepwd request was the rejected one.
        ErpStubServer.Request sent = requests("changepwd").get(1);
        assertEquals("1001", sent.get("manid"));
        assertEquals("pw1", sent.get("oldpwd"));
        assertEquals("pw2", sent.get("newpwd"));
    }

    @Test
    public void sendFeedbackWithAPhoto() throws Exception {
        FeedBackActivity screen = open(R.id.suggest_layout, FeedBackActivity.class);
        confirm(screen);
        assertEquals("请输入您的意见标题", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.suggest_title_et)).setText("打卡");
        confirm(screen);
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.suggest_et)).setText("定位偶尔失败");

        // The add tile of the photo grid, then the gallery; the picked image comes back as the
        // gallery hands it, through the screen's onActivityResult.
        GridView photos = screen.findViewById(R.id.photo_grid);
        photos.getChildAt(0).findViewById(R.id.photo_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The stream registered for this content URI gives the screen image bytes to read, so the
        // upload can be compared byte for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling the main looper lets the result handling finish, and the grid then holds the
        // picked photo next to the add tile.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos.getAdapter().getCount());

        confirm(screen);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The photo is uploaded as a file request before the feedback itself is sent.
        ErpStubServer.Request upload = requests("upload").get(0);
        assertEquals("H_SY_Feedback_Info", upload.get("tablename"));
        assertEquals("1001", upload.get("domanid"));
        // The uploaded file must hold exactly the bytes read from the picked URI.
        assertArrayEquals(image, Files.readAllBytes(new File(upload.get("file")).toPath()));
        ErpStubServer.Request sent = requests("意见反馈APP").get(0);
        assertEquals("打卡", sent.get("param1"));
        assertEquals("定位偶尔失败", sent.get("param2"));
        assertEquals("1001", sent.get("param3"));
        assertEquals("1", sent.get("param4"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openMyCardAboutAndTheDownloadCode() throws Exception {
        // The header shows the name, a shortened form of it, and the app version.
        assertTrue(Screens.texts(mine).containsAll(java.util.Arrays.asList("三丰", "张三丰", "1.0")));
        ManCardActivity card = open(R.id.head_tv, ManCardActivity.class);
        // The card loads asynchronously, so the test waits until the phone number appears before
        // reading every text.
        waitFor(() -> Screens.texts(card).contains("13800000001"));
        List<String> shown = Screens.texts(card);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("个人信息", "张三丰", "信息部", "工程师", "8001", "zsf@example.com", "在职")));
        ErpStubServer.Request sent = requests("人员信息APP").get(0);
        assertEquals("1001", sent.get("param1"));
        // Both params carry the logged-in man id.
        assertEquals("1001", sent.get("param2"));

        assertTrue(Screens.texts(open(R.id.about_layout, AboutUsActivity.class)).contains("关于我们"));
        CodePicActivity code = open(R.id.code_pic_layout, CodePicActivity.class);
        assertTrue(Screens.texts(code).contains("扫描下载"));
        assertEquals(View.VISIBLE, code.findViewById(R.id.code_img).getVisibility());
    }

    @Test
    public void checkForANewVersionFromTheMineTab() throws Exception {
        mine.findViewById(R.id.vsrsion_layout).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The check sends the installed version name as param1; at "1.0" the server reports no
        // newer version.
        assertEquals("1.0", requests("版本信息查询APP").get(0).get("param1"));

        // Lowering the installed version name to "0.9" makes the server's 1.1 newer, so the second
        // check shows an update dialog.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9";
        mine.findViewById(R.id.vsrsion_layout).performClick();
        Dialog dialog = waitForDialog();
        assertTrue(Screens.texts(dialog).contains("新版本 1.1"));
        // Declining the update closes the dialog and leaves the main screen running.
        findText(dialog.getWindow().getDecorView(), "不更新").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theMineTabKeepsItsHeaderAndCardAfterTheScreenIsRebuilt() throws Exception {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the Mine tab before recreate() means the rebuilt activity has to restore that
        // tab's fragment.
        mineTab(shown.get());
        MainActivity rebuilt = shown.recreate().get();
        // Idling lets the restored fragment finish loading its header.
        shadowOf(Looper.getMainLooper()).idle();
        View page = fragment(rebuilt, MineFragment.class).getView();
        assertTrue(Screens.texts(page).contains("张三丰"));
        page.findViewById(R.id.head_tv).performClick();
        // The header tap on the rebuilt screen still passes the logged-in man id to the card.
        assertEquals("1001", shadowOf(rebuilt).getNextStartedActivity().getStringExtra("MANID"));
    }
}
