package com.hn.erp.phone.base;

import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners are held by SoftReference, so the dispatcher does not keep them alive. They can be
 * cleared under memory pressure, and owners should unregister explicitly.
 */
public class EventDispatcher {

    // Registered bridge listeners, held by soft references.
    private List<SoftReference<BridgeListener>> mBridgeListeners = null;

    /**
     * Default constructor for EventDispatcher.
     */
    public EventDispatcher() {
        mBridgeListeners = new ArrayList<SoftReference<BridgeListener>>();
    }

    /**
     * Register bridge listener.
     *
     * @param listener listener.
     */
    public synchronized void registerListener(BridgeListener listener) {
        if (listener != null) {
            for (SoftReference<BridgeListener> listenerRef : mBridgeListeners) {
                // Compared by identity, so registering the same listener twice keeps one entry.
                if (listenerRef.get() == listener) {
                    return;
                }
            }
            mBridgeListeners.add(new SoftReference<BridgeListener>(listener));
        }
    }

    /**
     * Unregister bridge listener.
     *
     * @param listener listener
     */
    public synchronized void unregisterListener(BridgeListener listener) {
        if (listener != null) {
            Iterator<SoftReference<BridgeListener>> iter = mBridgeListeners
                    .iterator();
            while (iter.hasNext()) {
                SoftReference<BridgeListener> listenerRef = iter.next();
                if (listenerRef.get() == listener) {
                    iter.remove();
                    // Only the first match is removed; registerListener ensures there is no
                    // second.
                    break;
                }
            }

        }
    }

    /**
     * This method is executed by BridgeHandler and dispatches the event to
     * all registered listeners; cleared references are removed.
     *
     * @param msg bridge message
     */
    public synchronized void processMessage(Message msg) {
        // The lock is reentrant. A listener that registers or unregisters from onEvent would
        // change the list during this iteration, so listeners must not do that.
        if (msg != null) {
            Iterator<SoftReference<BridgeListener>> iter = mBridgeListeners
                    .iterator();
            while (iter.hasNext()) {
                SoftReference<BridgeListener> listenerRef = iter.next();
                BridgeListener listener = listenerRef.get();
                if (listener == null) {
                    // Cleared references are pruned lazily, only when a message is dispatched.
                    iter.remove();
                    continue;
                }

                //Notify listener
                listener.onEvent(msg.what, msg.obj);
            }
        }
    }
}
