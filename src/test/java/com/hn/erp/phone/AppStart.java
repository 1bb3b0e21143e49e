/*
 * Walks the app from its splash screen to the main screen against an ErpStubServer loaded from a
 * demo data file, printing each screen on the way. Each pass of the loop acts on the current
 * screen: it swipes the guide or fills in and submits the login. It then waits for the activity
 * that screen starts and builds that activity from its intent. On the main screen it waits for the
 * function tiles to fill, prints the screen and lists every request the server recorded.
 */
package com.hn.erp.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * The start command of the README (not a test): runs the app from SplashActivity against the
 * stand-in with stubs/demo/data.json, logs in as demo / demo123 and prints each screen it reaches.
 */
public class AppStart extends StubTest {

    @Test
    public void start() throws Exception {
        server = ErpStubServer.start(new File("stubs/demo/data.json"), 0);
        server.pointAppHere();
        System.out.println("stand-in at " + server.getBaseUrl());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = controller.get();
        // Advances the main looper's clock one second before the first print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(screen);
        while (!(screen instanceof MainActivity)) {
            // The first-run guide is swiped past its last page.
            if (screen instanceof GuideActivity) {
                ViewPager pager = screen.findViewById(R.id.viewpager);
                // Jumps to page 1 without animation so the fake drag starts from there; the
                // negative offset drags toward the following page.
                pager.setCurrentItem(1, false);
                pager.beginFakeDrag();
                pager.fakeDragBy(-50);
                pager.endFakeDrag();
            }
            // Fills in the form only while the account field is empty, so an account already shown
            // is kept.
            if (screen instanceof LoginActivity && ((EditText) screen.findViewById(R.id.et_acount)).length() == 0) {
                ((EditText) screen.findViewById(R.id.et_acount)).setText("demo");
                ((EditText) screen.findViewById(R.id.et_passwd)).setText("demo123");
                print(screen);
                screen.findViewById(R.id.btn_login).performClick();
            }
            Activity current = screen;
            // A one-element array, because the lambda may only capture effectively final locals
            // yet must hand the intent out.
            Intent[] next = new Intent[1];
            // The clock runs on while waiting, so the splash countdown ends.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return (next[0] = shadowOf(current).getNextStartedActivity()) != null;
            });
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            // A screen that finished is torn down; any other screen stays alive under the next
            // one.
            if (screen.isFinishing()) {
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(type, next[0]).setup();
            screen = controller.get();
            // The main screen is printed later, after its tiles load.
            if (!(screen instanceof MainActivity)) {
                print(screen);
            }
        }
        GridView tiles = screen.findViewById(R.id.func_grid);
        waitFor(() -> tiles.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
        for (ErpStubServer.Request r : server.getRequests()) {
            System.out.println("stand-in received: " + r.key() + " " + r.fields);
        }
    }

    private static void print(Activity screen) {
        TextView title = screen.findViewById(R.id.title_text_center);
        System.out.println("== " + screen.getClass().getSimpleName() + " | title: "
                + (title != null && title.isShown() ? title.getText() : screen.getTitle()));
        System.out.println("   " + Screens.textsOnScreen(screen));
    }
}
