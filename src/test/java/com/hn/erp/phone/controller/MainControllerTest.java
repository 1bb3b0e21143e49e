/*
 * Tests MainController's login against the stub server's "login" scenario. A listener on
 * BridgeHandler's event dispatcher records each event's what code and BridgeTask. Each test logs
 * in once, then checks the request the server received and the first event delivered back.
 */
package com.hn.erp.phone.controller;

import static org.junit.Assert.assertEquals;

import com.hn.erp.phone.StubTest;
import com.hn.erp.phone.base.BridgeEvent;
import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.BridgeListener;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainControllerTest extends StubTest {

    /**
     * whats and tasks grow in step, one entry each per event, so index 0 of both lists describes
     * the same event.
     */
    private final List<Integer> whats = new ArrayList<>();
    private final List<BridgeTask> tasks = new ArrayList<>();
    private final BridgeListener listener = new BridgeListener() {
        @Override
        public void onEvent(int what, Object data) {
            whats.add(what);
            tasks.add((BridgeTask) data);
        }
    };

    private void login(String user, String pwd) throws Exception {
        startServer("login");
        // The listener is registered before login starts, so an event from the request cannot come
        // before it listens; removing it after the first event stops further recording.
        BridgeHandler.getInstance().getEventDispatcher().registerListener(listener);
        new MainController().login(BridgeEvent.APP_LOGIN, user, pwd);
        waitFor(() -> !whats.isEmpty());
        BridgeHandler.getInstance().getEventDispatcher().unregisterListener(listener);
    }

    @Test
    public void loginReachesTheStandInAndDeliversTheParsedAnswer() throws Exception {
        login("zhang", "pw1");
        ErpStubServer.Request r = requests("login").get(0);
        assertEquals("zhang", r.get("username"));
        assertEquals("pw1", r.get("password"));
        // Besides the typed credentials, login sends mantype "0".
        assertEquals("0", r.get("mantype"));
        assertEquals(BridgeEvent.WHAT_HTTP_SUCCESS, (int) whats.get(0));
        assertEquals(BridgeEvent.APP_LOGIN, tasks.get(0).getEvent());
        LoginResponse response = (LoginResponse) tasks.get(0).getData();
        assertEquals("1001", response.getData().get(0).getMan_id());
    }

    @Test
    public void anAnswerWhoseCodeIsNotZeroArrivesAsFailure() throws Exception {
        login("zhang", "wrong");
        // With password "wrong" the answer's code is not zero, so the controller reports
        // WHAT_HTTP_FAIL and the answer's message arrives through getFailedMsg.
        assertEquals(BridgeEvent.WHAT_HTTP_FAIL, (int) whats.get(0));
        assertEquals("账户或密码错误", tasks.get(0).getFailedMsg());
    }
}
