package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.EventDispatcher;
import com.hn.erp.phone.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shared steps of the document, knowledge-base and land tests. File links in the data files name
 * the hosts files.stub and docview.stub; while a test runs, those hosts are routed to the stand-in
 * (as a proxy), so downloads are served from its files folder.
 */
public abstract class DocLandTestBase extends StubTest {

    private ProxySelector previous;

    @Before
    public void routeFileHostsToStandIn() throws Exception {
        // Screens of earlier tests stay registered on the shared dispatcher; start each test afresh.
        BridgeHandler.getInstance().setEventDispatcher(new EventDispatcher());
        // FileProvider caches its roots per authority, and each test has its own external storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (server != null && ("files.stub".equals(host) || "docview.stub".equals(host))) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress("127.0.0.1", server.getPort())));
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void restoreProxy() {
        ProxySelector.setDefault(previous);
    }

    /** Starts MainActivity with the stored login, taps the home tile and returns the started intent. */
    protected Intent openTile(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.func_grid);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("tile " + name, intent);
        return intent;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row view the list's adapter makes for a data position (as the list would show it). */
    protected static View row(ListView list, int position) {
        return data(list).getView(position, null, list);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Turns the first wheel of the OptionsPickerView on screen to index and taps 确定. */
    protected static void pickWheel(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((WheelView) find(root, WheelView.class, null)).setCurrentItem(index);
        find(root, TextView.class, "确定").performClick();
    }

    /** Sets the date in the DatePickerDialog on screen and confirms it (month is 0-based). */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
