/*
 * Robolectric tests of launch and sign-in against the stub server's "start" data set. They cover
 * the splash countdown, the first-run guide, the version check with its optional or forced update
 * dialog, silent login with the saved account, the login form, the home tiles and logout. The
 * installed version name is set per launch and selects the server's answer: 1.0 gives no update,
 * 0.9 an optional one, 0.1 a forced one, and 0.0 a failed check. launch and closeSplash share the
 * splash controller, and launch destroys the previous splash before building a new one, so only
 * one splash is alive at a time. Tests then inspect started intents, toasts, dialogs, stored
 * preferences and recorded request parameters.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hn.erp.phone.utils.ApkUpdateUtils;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.UpdateManager;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Jobs 1-4 and 59: launch, first-run guide, version check, auto-login, login, home tiles, logout. */
public class StartTest extends StubTest {

    /**
     * The application context; preferences and the package version are set on it before each
     * screen is built.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startServer("start");
    }

    /**
     * Writes the account that auto-login reads; the stored id is sent as username and the password
     * as password.
     */
    private void saveAccount(String user, String pwd) {
        PreferencesUtil.setValue(app, "KEY_CURRENT_USER_ID", user);
        PreferencesUtil.setValue(app, "KEY_CURRENT_USER_PASSWORD", pwd);
    }

    /**
     * Controller of the splash currently alive, or null; only launch and closeSplash change it.
     */
    private ActivityController<SplashActivity> splash;

    /** Destroys the splash that has finished, as the system does; it stops listening then. */
    private void closeSplash() {
        if (splash != null) {
            // Pause, stop and destroy run in lifecycle order, and the field is cleared so a second
            // call does nothing.
            splash.pause().stop().destroy();
            splash = null;
        }
    }

    /** Runs the splash with the given installed version and lets its countdown end. */
    private SplashActivity launch(String versionName) {
        closeSplash();
        // The version name is changed in the package info before the splash is built, so the
        // splash reads this run's value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = this.splash.get();
        // One second in, the label must read 2; two more seconds then let the countdown run out so
        // the splash moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", ((TextView) splash.findViewById(R.id.countdowntime_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private Intent waitForStart(Activity activity) throws Exception {
        // A one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals; each poll takes the next started intent.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuideWhichChecksTheVersionAndLogsInSilently() throws Exception {
        saveAccount("zhang", "pw1");
        SplashActivity splash = launch("1.0");
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), target(guideIntent));
        assertTrue(splash.isFinishing());
        // On first run the splash goes to the guide with no version check; the check and the login
        // come later.
        assertTrue(requests("版本信息查询APP").isEmpty());
        closeSplash();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // Opening the guide sets ISGUIDE at once, so later launches skip it.
        assertTrue(PreferencesUtil.getBooleanValue(app, "ISGUIDE", false));
        // Swiped past its last page.
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Page 1 is the last page, and a leftward fake drag of 50 pixels past it makes the guide
        // move on.
        pager.setCurrentItem(1, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-50);
        pager.endFakeDrag();

        Intent main = waitForStart(guide);
        assertEquals(MainActivity.class.getName(), target(main));
        // The guide's version check sends the installed version, login then uses the saved
        // password, and the login info ends up holding man id 1001.
        assertEquals("1.0", requests("版本信息查询APP").get(0).get("param1"));
        assertEquals("pw1", requests("login").get(0).get("password"));
        assertEquals("1001", HNApplication.getLoginInfo().getMan_id());
    }

    @Test
    public void aForcedUpdateHoldsWhenTheGuideIsLeftByItsButton() throws Exception {
        saveAccount("zhang", "pw1");
        SplashActivity splash = launch("0.1");
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        closeSplash();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Idling the main looper lays out page 1 before its 进入 button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        tapText(guide.getWindow().getDecorView(), "进入");

        // Declining a forced update shows a toast and finishes the guide, with nothing started and
        // no login sent.
        findText(waitForDialog().getWindow().getDecorView(), "不更新").performClick();
        assertEquals("您需要更新版本才能正常使用", ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(requests("login").isEmpty());
    }

    @Test
    public void autoLoginWithTheSavedAccountReachesTheMainTabsOrFallsBackToLogin() throws Exception {
        // Setting ISGUIDE to true skips the guide, so the splash does the check and the login
        // itself.
        PreferencesUtil.setBooleanValue(app, "ISGUIDE", true);
        saveAccount("zhang", "pw1");
        SplashActivity splash = launch("1.0");
        Intent main = waitForStart(splash);
        ErpStubServer.Request check = requests("版本信息查询APP").get(0);
        assertEquals("1.0", check.get("param1"));
        assertEquals("Android", check.get("param2"));
        assertEquals("zhang", requests("login").get(0).get("username"));
        assertEquals(MainActivity.class.getName(), target(main));
        assertEquals("1001", HNApplication.getLoginInfo().getMan_id());

        // A stale password makes the login fail, so the splash opens LoginActivity with the
        // failure toast and finishes.
        saveAccount("zhang", "stale");
        SplashActivity refused = launch("1.0");
        Intent login = waitForStart(refused);
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void aFailedVersionCheckFallsBackToLogin() throws Exception {
        PreferencesUtil.setBooleanValue(app, "ISGUIDE", true);
        saveAccount("zhang", "pw1");
        SplashActivity splash = launch("0.0");
        // A failed version check also ends at login with the same toast, and no login request is
        // sent.
        assertEquals(LoginActivity.class.getName(), target(waitForStart(splash)));
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("login").isEmpty());
    }

    @Test
    public void anOptionalUpdateShowsItsChangesAndUpdateDownloadsFromLogin() throws Exception {
        PreferencesUtil.setBooleanValue(app, "ISGUIDE", true);
        // The storage grant and the apk address are set before the splash, so the download can
        // write its file and reach the stub server.
        grantStorage();
        UpdateManager.apkUrl = server.getBaseUrl() + "/start/app.apk";
        SplashActivity splash = launch("0.9");
        Dialog dialog = waitForDialog();
        List<String> shown = Screens.texts(dialog);
        assertTrue(shown.toString(), shown.contains("新版本 1.1"));
        // The change notes keep their newline, so they come out as a single text.
        assertTrue(shown.toString(), shown.contains("1. 修复登录问题\n2. 新增工资查询"));
        findText(dialog.getWindow().getDecorView(), "更新").performClick();

        // Choosing update on the splash hands over to LoginActivity with ISUPDATE true, and the
        // login screen then downloads.
        Intent loginIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), target(loginIntent));
        assertTrue(loginIntent.getBooleanExtra("ISUPDATE", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertDownloadedAndInstalled(login);
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndUpdateDownloads() throws Exception {
        PreferencesUtil.setBooleanValue(app, "ISGUIDE", true);
        saveAccount("zhang", "pw1");
        SplashActivity splash = launch("0.1");
        findText(waitForDialog().getWindow().getDecorView(), "不更新").performClick();
        assertEquals("您需要更新版本才能正常使用", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Declining here finishes the splash without starting anything or sending a login.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(requests("login").isEmpty());

        grantStorage();
        UpdateManager.apkUrl = server.getBaseUrl() + "/start/app.apk";
        SplashActivity again = launch("0.1");
        findText(waitForDialog().getWindow().getDecorView(), "更新").performClick();
        assertDownloadedAndInstalled(again);
        // The splash stays open during a forced-update download.
        assertFalse(again.isFinishing());
    }

    private void assertDownloadedAndInstalled(Activity activity) throws Exception {
        // The install intent is ACTION_VIEW with the apk MIME type; the file was fetched from
        // /start/app.apk and its bytes written to ApkUpdateUtils.getApkFile().
        Intent install = waitForStart(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/start/app.apk", requests("app.apk").get(0).path);
        File apk = ApkUpdateUtils.getApkFile();
        assertEquals("PK-stand-in-apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void loginChecksItsFieldsAndReachesTheMainTabs() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.et_acount);
        EditText password = login.findViewById(R.id.et_passwd);
        View button = login.findViewById(R.id.btn_login);

        // The account is checked before the password, so successive clicks show the account
        // message, then the password one, then the server's refusal.
        button.performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        account.setText("zhang");
        button.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("nope");
        button.performClick();
        waitFor(() -> "账户或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the form open.
        assertFalse(login.isFinishing());

        password.setText("pw1");
        button.performClick();
        Intent main = waitForStart(login);
        assertEquals(MainActivity.class.getName(), target(main));
        assertTrue(login.isFinishing());
        // Index 1, because the refused attempt was the first login request.
        ErpStubServer.Request sent = requests("login").get(1);
        assertEquals("zhang", sent.get("username"));
        assertEquals("pw1", sent.get("password"));
        assertEquals("张三丰", HNApplication.getLoginInfo().getMan_name());
    }

    @Test
    public void theHomeTabShowsOneTileForEachPermittedFunctionAndOpensIt() throws Exception {
        storeLogin("1001", "张三丰");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = Screens.texts(main);
        for (String tab : new String[]{"首页", "流程", "通讯录", "我的"}) {
            assertTrue(shown.toString(), shown.contains(tab));
        }
        GridView grid = main.findViewById(R.id.func_grid);
        // Tiles are built from the permission answer, so the grid is awaited until it holds three
        // for man 1001.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // One more idle lets the grid lay out its children before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", requests("移动端权限控制APP").get(0).get("param1"));
        List<String> tiles = Screens.texts(grid);
        assertEquals("[新闻, 产值确认, 会议系统]", tiles.toString());
        // The app keeps four function items while three tiles are shown, and item 1's pi_list
        // contains 12.
        assertEquals(4, HNApplication.getInstance().getFunc_item_list().size());
        assertTrue(HNApplication.getInstance().getFunc_item_list().get(1).getPi_list().contains("12"));

        // Position 2 is the 会议系统 tile; opening it starts MeetingListActivity and sends a log entry
        // naming the tile in param4.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(MeetingListActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        waitFor(() -> requests("记录系统日志APP").stream().anyMatch(r -> "会议系统".equals(r.get("param4"))));
    }

    @Test
    public void aRefusedOrEmptyAuthorityAnswerShowsNoTile() throws Exception {
        // The data set answers these two ids with a refusal and with an empty answer, and neither
        // may yield a tile.
        for (String manId : new String[]{"1003", "1004"}) {
            storeLogin(manId, "王五");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> requests("移动端权限控制APP").stream().anyMatch(r -> manId.equals(r.get("param1"))));
            // The short sleep lets the answer arrive after the request is seen, and idling then
            // updates the adapter before the count is read.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((GridView) main.findViewById(R.id.func_grid)).getAdapter().getCount());
        }
    }

    @Test
    public void theLoginLogWithTheDeviceIsSentOncePerDay() throws Exception {
        storeLogin("1001", "张三丰");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the main tabs sends the permission query and a login log entry.
        waitFor(() -> requests("移动端权限控制APP").size() == 1 && requests("记录系统日志APP").size() == 1);
        ErpStubServer.Request log = requests("记录系统日志APP").get(0);
        assertEquals("10", log.get("param2"));
        assertEquals("登录", log.get("param4"));
        // param5 ends with the Android release of the device.
        assertTrue(log.get("param5"), log.get("param5").endsWith(" - Android " + android.os.Build.VERSION.RELEASE));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> requests("移动端权限控制APP").size() == 2);
        // The second open sends a second permission query, yet after a short pause only one log
        // entry exists, because that day's entry was already sent.
        Thread.sleep(300);
        assertEquals(1, requests("记录系统日志APP").size());
    }

    @Test
    public void logoutFromTheMineTabClearsTheAccountAndReturnsToLogin() throws Exception {
        storeLogin("1001", "张三丰");
        saveAccount("zhang", "pw1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        mine.findViewById(R.id.exit_layout).performClick();
        // The exit row opens a confirm dialog; 确定 goes to login, finishes the main screen and
        // blanks both saved fields.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm).contains("确定退出应用？"));
        findText(confirm.getWindow().getDecorView(), "确定").performClick();
        assertEquals(LoginActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());
        // The default x comes back only for a missing key, so these checks show that the keys are
        // kept with emptied values.
        assertEquals("", PreferencesUtil.getStringValue(app, "KEY_CURRENT_USER_ID", "x"));
        assertEquals("", PreferencesUtil.getStringValue(app, "KEY_CURRENT_USER_PASSWORD", "x"));
    }
}
