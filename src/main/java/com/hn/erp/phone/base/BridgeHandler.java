package com.hn.erp.phone.base;

import android.os.Handler;
import android.os.Message;

/**
 * 将事件通过EventDispatcher分发给已注册的监听者。
 */
public final class BridgeHandler extends Handler {

    private final static String TAG = BridgeHandler.class.getName();
    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. The first
     * getInstance call must therefore come from a looper thread, normally the main thread, for
     * handleMessage to run there.
     */
    private static BridgeHandler instance = null;
    private EventDispatcher mDispatcher = new EventDispatcher();

    /**
     * Private constructor for BridgeHandler
     */
    private BridgeHandler() {
    }

    /**
     * Get the unique BridgeHandler instance.
     *
     * @return BridgeHandler unique instance
     */
    public static synchronized BridgeHandler getInstance() {
        if (instance == null) {
            instance = new BridgeHandler();
        }
        return instance;
    }

    /**
     * Set event dispatcher for bridge handler.
     *
     * @param dispatcher event dispatcher.
     */
    public void setEventDispatcher(EventDispatcher dispatcher) {
        // Listeners registered on the previous dispatcher stop receiving events.
        mDispatcher = dispatcher;
    }

    /**
     * Get event dispatcher from bridge handler.
     *
     * @return event dispatcher.
     */
    public EventDispatcher getEventDispatcher() {
        return mDispatcher;
    }

    /**
     * Send an event to listener via handler.
     *
     * @param what  event value.
     * @param data  event data.
     */
    public void sendEvent(int what, Object data) {
        Message msg = obtainMessage(what, data);
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            mDispatcher.processMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
