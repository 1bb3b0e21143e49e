package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.EventDispatcher;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.wheelview.WheelView;
import com.hn.erp.stub.ErpStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Runs the app under Robolectric against the ERP stand-in, started with src/test/resources/stub/NAME.json,
 * and holds the steps the tests share: finding and tapping views, reading lists, pickers and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    /** A picture the photo pickers hand back. */
    protected static final File PHOTO = new File("src/test/resources/stub/files/output/a.png").getAbsoluteFile();

    protected ErpStubServer server;

    /** FileProvider caches its roots per authority, and each test has its own external storage. */
    @Before
    public void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Screens of earlier tests stay registered on the shared dispatcher (and a resumed one still shows the
     * failure message of any answer); this drops them, so that only the screens of this test get events.
     */
    protected static void dropEarlierScreens() {
        BridgeHandler.getInstance().setEventDispatcher(new EventDispatcher());
    }

    /**
     * Starts the stand-in (stopping the one running) with stub/NAME.json, whose "{BASE}" (the stand-in's own
     * http://127.0.0.1:port), "{CUR}" (this month, yyyy-MM), "{PRE}" (last month) and "{PM}" (last month's
     * number) are filled in first, and points the app at it. The filled copy is written beside the files/
     * folder that Maven copies to target/test-classes/stub/, from which the stand-in serves its GETs.
     */
    protected void startServer(String name) throws Exception {
        if (server != null) {
            server.stop();
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Calendar pre = Calendar.getInstance();
        pre.set(Calendar.DAY_OF_MONTH, 1);
        pre.add(Calendar.MONTH, -1);
        SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM", Locale.US);
        String text = new String(Files.readAllBytes(Paths.get("src/test/resources/stub/" + name + ".json")), StandardCharsets.UTF_8)
                .replace("{BASE}", "http://127.0.0.1:" + port)
                .replace("{CUR}", ym.format(Calendar.getInstance().getTime()))
                .replace("{PRE}", ym.format(pre.getTime()))
                .replace("{PM}", "" + (pre.get(Calendar.MONTH) + 1));
        Path run = Paths.get("target/test-classes/stub/" + name + "-run.json");
        Files.createDirectories(run.getParent());
        Files.write(run, text.getBytes(StandardCharsets.UTF_8));
        server = ErpStubServer.start(run.toFile(), port);
        server.pointAppHere();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Stores a login the way LoginActivity does. */
    protected static void storeLogin(String manId, String manName) {
        PreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "LOGIN_BEAN",
                "{\"man_id\":\"" + manId + "\",\"man_name\":\"" + manName + "\",\"dept_id\":\"9\",\"area_id\":\"1\",\"code\":\"0\"}");
    }

    /** Lets the app write and read the external storage, where it saves downloads. */
    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds; the app's threads post their results to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The requests the stand-in received under a funname or dotype. */
    protected List<ErpStubServer.Request> requests(String key) {
        List<ErpStubServer.Request> list = new ArrayList<>();
        for (ErpStubServer.Request r : server.getRequests()) {
            if (key.equals(r.key())) {
                list.add(r);
            }
        }
        return list;
    }

    /** The last request the stand-in received under a funname or dotype. */
    protected ErpStubServer.Request last(String key) {
        List<ErpStubServer.Request> list = requests(key);
        assertFalse("no " + key, list.isEmpty());
        return list.get(list.size() - 1);
    }

    /** Asserts the request's fields, given as name, value, name, value, ... */
    protected static void assertFields(ErpStubServer.Request r, String... nameAndValue) {
        for (int i = 0; i < nameAndValue.length; i += 2) {
            assertEquals(nameAndValue[i], nameAndValue[i + 1], r.get(nameAndValue[i]));
        }
    }

    // ---- screens

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the screen the activity started last, which must be of this type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** A copy of the intent as another activity gets it: through a Parcel, as between processes. */
    protected static Intent parcel(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Starts MainActivity with the stored login, taps the home tile and builds the screen it starts. */
    protected static <T extends Activity> T openTile(String name, Class<T> type) throws Exception {
        return openTile(Robolectric.buildActivity(MainActivity.class).setup().get(), name, type);
    }

    /** Taps the home tile of main with this name and builds the screen it starts. */
    protected static <T extends Activity> T openTile(MainActivity main, String name, Class<T> type) throws Exception {
        tapHomeTile(main, name);
        return next(main, type);
    }

    /** Waits for the home tiles of main (they come with the authority answer) and taps the one with this name. */
    protected static void tapHomeTile(MainActivity main, String name) throws Exception {
        GridView grid = main.findViewById(R.id.func_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Switches main to the Mine tab and returns the tab's view. */
    protected static View mineTab(MainActivity main) {
        main.getTabList().get(3).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getTabList().get(3).getFragment().getView();
    }

    /** The fragment of this type the activity holds. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    // ---- views

    /** The first view under root (root included, depth first) that passes the test. */
    protected static View find(View root, Predicate<View> test) {
        return find(root, test, false);
    }

    /** The first view under root of this type. */
    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first visible view under root showing exactly this text. */
    protected static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), true);
    }

    private static View find(View root, Predicate<View> test, boolean visibleOnly) {
        if (visibleOnly && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test, visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible view in root with exactly this text, or its nearest parent that takes the tap. */
    protected static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---- lists

    /** The list's adapter without its header and footer views. */
    protected static Adapter data(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** How many rows the list has, headers and footers left out. */
    protected static int rowCount(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The row the list shows for a data position (after its header views): the list is laid out first, so
     * this is the list's own child, which changes with the list.
     */
    protected static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getChildAt(headers + position - list.getFirstVisiblePosition());
    }

    /**
     * The view the list's adapter makes for a data position, as the list would show it (with the listeners
     * of a shown row); the list itself is not laid out, so it does not scroll or ask for more.
     */
    protected static View adapterRow(AdapterView<?> list, int position) {
        return data(list).getView(position, null, list);
    }

    /** The views the list's adapter makes for all its data positions. */
    protected static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rowCount(list); i++) {
            rows.add(adapterRow(list, i));
        }
        return rows;
    }

    /** The view the RecyclerView's adapter makes and binds for a position, as the strip would show it. */
    @SuppressWarnings("unchecked")
    protected static View adapterItem(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    // ---- toasts, dialogs and pickers

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a dialog is showing and returns it. */
    protected static Dialog waitForDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the first wheel of the picker dialog (OptionsPickerView) showing now to index and taps 确定. */
    protected static void pickWheel(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, WheelView.class).setCurrentItem(index);
        tapText(root, "确定");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the field, sets the date in the DatePickerDialog it opens and confirms it (month is 0-based). */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, sets the time in the TimePickerDialog it opens and confirms it. */
    protected static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, sets the year-month picker it opens and confirms it (month is 0-based). */
    protected static void pickMonth(View field, int year, int month) {
        field.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_custom_picker_dialog_picker)).updateDate(year, month, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks PHOTO in the screen's photo grid. */
    protected static void pickPhoto(Activity a) {
        pickPhoto(a, PHOTO);
    }

    /** Picks a photo file in the screen's photo grid: the add tile, 从相册选择, and the picker's answer. */
    protected static void pickPhoto(Activity a, File photo) {
        GridView grid = a.findViewById(R.id.photo_grid);
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.photo_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Waits for the downloaded file to be handed to a viewer, and checks the intent and the file. */
    protected static void assertOpenedThroughProvider(Activity activity, String name, String type, String content)
            throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(new Uri.Builder().scheme("content").authority("com.hn.erp.phone.provider")
                .appendPath("hn_file").appendPath(name).build(), view.getData());
        assertEquals(type, view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File saved = new File(Environment.getExternalStorageDirectory(), "HN_FILE/" + name);
        assertEquals(content, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
