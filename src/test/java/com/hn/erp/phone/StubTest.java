package com.hn.erp.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.stub.ErpStubServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the ERP stand-in, started with src/test/resources/stub/NAME.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected ErpStubServer server;

    protected void startServer(String name) throws Exception {
        server = ErpStubServer.start(new File("src/test/resources/stub/" + name + ".json"), 0);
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
}
