package com.hn.erp.phone.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, in the order they were created, and the one in front.
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final Stack<Activity> activities = new Stack<Activity>();
    private Activity resumeActivity;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popupActivity(Activity activity) {
        activities.remove(activity);
        if (resumeActivity == activity) {
            resumeActivity = null;
        }
    }

    /** The activity now in front, or null while none is resumed. */
    public void setResumeActivity(Activity activity) {
        resumeActivity = activity;
    }
}
