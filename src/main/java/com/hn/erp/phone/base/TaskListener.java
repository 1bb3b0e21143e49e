package com.hn.erp.phone.base;

public interface TaskListener {

    /**
     * Invoked when task done.
     */
    void onTaskDone();

    /**
     * Empty task listener.
     */
    public TaskListener empty = new TaskListener() {
        // A shared no-op instance and the default listener of every BridgeTask.
        @Override
        public void onTaskDone() {
        }
    };

}
