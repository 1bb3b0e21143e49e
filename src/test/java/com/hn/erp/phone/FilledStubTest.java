package com.hn.erp.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.wheelview.WheelView;
import com.hn.erp.stub.ErpStubServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * Starts the stand-in with a data file whose "{BASE}", "{CUR}" (this month, yyyy-MM), "{PRE}" (last month)
 * and "{PM}" (last month's number) are filled in first, since the screens work relative to today.
 */
public abstract class FilledStubTest extends StubTest {

    protected void startFilled(String name) throws Exception {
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
        Path dir = Files.createTempDirectory("stub-" + name);
        Path data = dir.resolve(name + ".json");
        Files.write(data, text.getBytes(StandardCharsets.UTF_8));
        Path files = Paths.get("src/test/resources/stub/files/" + name);
        if (Files.isDirectory(files)) {
            Files.createDirectories(dir.resolve("files/" + name));
            try (Stream<Path> list = Files.list(files)) {
                for (Path f : (Iterable<Path>) list::iterator) {
                    Files.copy(f, dir.resolve("files/" + name + "/" + f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = ErpStubServer.start(data.toFile(), port);
        server.pointAppHere();
    }

    /** Asserts the request's fields, given as name, value, name, value, ... */
    protected static void assertFields(ErpStubServer.Request r, String... nameAndValue) {
        for (int i = 0; i < nameAndValue.length; i += 2) {
            org.junit.Assert.assertEquals(nameAndValue[i], nameAndValue[i + 1], r.get(nameAndValue[i]));
        }
    }

    /** The row view the list shows for adapter position pos (after its header views). */
    protected static View row(ListView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(list.getHeaderViewsCount() + pos - list.getFirstVisiblePosition());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Turns the wheel of the picker dialog now showing to index and confirms. */
    protected static void pickInWheel(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, WheelView.class).setCurrentItem(index);
        findText(root, "确定").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a photo file in the photo fragment's add tile, as the system picker hands it back. */
    protected static void pickPhoto(Activity a, File photo) {
        android.widget.GridView grid = a.findViewById(R.id.photo_grid);
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.photo_img).performClick();
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
    }
}
