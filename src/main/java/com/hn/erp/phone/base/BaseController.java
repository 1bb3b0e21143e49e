/*
 * Runs BridgeTask objects on a static fixed pool of five threads shared by every controller,
 * optionally refusing duplicates by key. A key stays in mRequestingSet from submission until the
 * task listener's onTaskDone removes it, and a second submit with the same key in that window is
 * refused. Both runBridgeTask variants stamp the task inside the same lock: one uses the caller's
 * timestamp, the other uses the current time and returns it. purge shuts the pool down for all
 * instances.
 */
package com.hn.erp.phone.base;

import android.os.Message;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseController {

    private static final String TAG = "MainController";

    /**
     * Static, so purge affects every controller, and the shut-down executor rejects later
     * submissions.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Every read and write synchronizes on this set, including the removal in the task listener.
     */
    private Set<String> mRequestingSet;

    private BridgeHandler mHandler;

    public BaseController() {
        mRequestingSet = new HashSet<String>();
        mHandler = BridgeHandler.getInstance();
    }

    public static synchronized void purge() {
        if (executor != null && !executor.isTerminated()) {
            executor.shutdown();
        }
    }

    public void clearRequestingSet() {
        synchronized (mRequestingSet) {
            mRequestingSet.clear();
        }
    }

    /**
     * @param task
     * @param key       key非空，检查mRequestingSet中是否已存在，否则不执行
     * @param timestamp
     * @return
     */
    public boolean runBridgeTask(BridgeTask task, final String key, long timestamp) {
        synchronized (mRequestingSet) {
            // A null key skips the duplicate check, and no listener is installed.
            if (key != null) {
                if (mRequestingSet.contains(key)) {
                    Log.i(TAG, "Task: key<" + key + "> is running");
                    return false;
                } else {
                    mRequestingSet.add(key);
                }

                task.setTaskListener(new TaskListener() {
                    @Override
                    public void onTaskDone() {
                        synchronized (mRequestingSet) {
                            mRequestingSet.remove(key);
                        }
                    }
                });
            }
            task.setTimestamp(timestamp);
        }
        // Submission happens outside the lock so the pool's queueing never holds the set's
        // monitor.
        executor.submit(task);

        return true;
    }

    /**
     * @param task
     * @param key  key非空，检查mRequestingSet中是否已存在，否则不执行
     * @return 任务的timestamp，key对应任务已在执行时返回-1
     */
    public long runBridgeTask(BridgeTask task, final String key) {
        // Returns -1 for a duplicate key without submitting; otherwise returns the millisecond
        // timestamp set on the task.
        long timestamp = 0;
        synchronized (mRequestingSet) {
            if (key != null) {
                if (mRequestingSet.contains(key)) {
                    Log.i(TAG, "Task: key<" + key + "> is running");
                    return -1;
                } else {
                    mRequestingSet.add(key);
                }

                task.setTaskListener(new TaskListener() {
                    @Override
                    public void onTaskDone() {
                        synchronized (mRequestingSet) {
                            mRequestingSet.remove(key);
                        }
                    }
                });
            }

            timestamp = System.currentTimeMillis();
            task.setTimestamp(timestamp);
        }
        executor.submit(task);

        return timestamp;
    }

    /**
     * 向BridgeHandler发送消息
     *
     * @param what
     */
    protected void sendBridgeMessage(int what) {
        // obtainMessage takes a Message from the handler's pool instead of allocating a new one.
        Message msg = mHandler.obtainMessage(what);
        mHandler.sendMessage(msg);
    }
}
