package com.hn.erp.phone.base;

/**
 * Called on the BridgeHandler thread. For HTTP result messages, data is the BridgeTask that sent
 * them.
 */
public interface BridgeListener {

    /**
     * Bridge listener callback.
     *
     * @param what event value.
     * @param data event data.
     */
    public void onEvent(int what, Object data);

}
