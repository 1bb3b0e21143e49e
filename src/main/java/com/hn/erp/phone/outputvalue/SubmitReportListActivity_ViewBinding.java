/*
 * Wires the three views of the report activity's layout into the activity's fields and clears them
 * again; the one-argument constructor looks them up in the window's decor view, and unbind may run
 * only once per binding.
 */
package com.hn.erp.phone.outputvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;

public class SubmitReportListActivity_ViewBinding implements Unbinder {
    private SubmitReportListActivity target;

    @UiThread
    public SubmitReportListActivity_ViewBinding(SubmitReportListActivity target) {
        // Looks views up in the whole window, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitReportListActivity_ViewBinding(SubmitReportListActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has another
        // type.
        target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
        target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
        target.opinion_et = Utils.findRequiredViewAsType(source, R.id.opinion_et, "field 'opinion_et'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitReportListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.save_btn = null;
        target.submit_btn = null;
        target.opinion_et = null;
    }
}
