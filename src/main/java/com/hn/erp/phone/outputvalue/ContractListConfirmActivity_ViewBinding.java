/*
 * Connects the fields of a ContractListConfirmActivity to the views in its layout, and later
 * releases them. A constructor looks up each of eleven views by id in a source view and assigns it
 * to the matching field. unbind then sets those same fields to null and drops the target, so it
 * can be called only once for each binding.
 */
package com.hn.erp.phone.outputvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

public class ContractListConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the binding as cleared.
     */
    private ContractListConfirmActivity target;

    @UiThread
    public ContractListConfirmActivity_ViewBinding(ContractListConfirmActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity content; the content must already be set, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractListConfirmActivity_ViewBinding(ContractListConfirmActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.month_layout = Utils.findRequiredViewAsType(source, R.id.month_layout, "field 'month_layout'", LinearLayout.class);
        target.month_tv = Utils.findRequiredViewAsType(source, R.id.month_tv, "field 'month_tv'", TextView.class);
        target.building_layout = Utils.findRequiredViewAsType(source, R.id.building_layout, "field 'building_layout'", LinearLayout.class);
        target.building_tv = Utils.findRequiredViewAsType(source, R.id.building_tv, "field 'building_tv'", TextView.class);
        target.status_layout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'status_layout'", LinearLayout.class);
        target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
        target.node_listview = Utils.findRequiredViewAsType(source, R.id.node_listview, "field 'node_listview'", PullRefreshListView.class);
        target.payable_num_tv = Utils.findRequiredViewAsType(source, R.id.payable_num_tv, "field 'payable_num_tv'", TextView.class);
        target.payable_submit_tv = Utils.findRequiredViewAsType(source, R.id.payable_submit_tv, "field 'payable_submit_tv'", TextView.class);
        target.search_node_et = Utils.findRequiredViewAsType(source, R.id.search_node_et, "field 'search_node_et'", EditText.class);
        target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", SmartImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractListConfirmActivity target = this.target;
        // Clearing target before the fields means a second unbind hits this check and throws
        // rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.month_layout = null;
        target.month_tv = null;
        target.building_layout = null;
        target.building_tv = null;
        target.status_layout = null;
        target.status_tv = null;
        target.node_listview = null;
        target.payable_num_tv = null;
        target.payable_submit_tv = null;
        target.search_node_et = null;
        target.iv_del = null;
    }
}
