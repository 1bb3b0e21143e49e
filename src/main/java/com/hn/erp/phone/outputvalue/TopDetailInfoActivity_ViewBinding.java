/*
 * Links the eight TextView fields of TopDetailInfoActivity to their views by id, and clears them
 * again on unbind. The one-argument constructor looks the views up under the activity's decor
 * view, and the two-argument form accepts any root view.
 */
package com.hn.erp.phone.outputvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;

public class TopDetailInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind; null marks that the bindings were already cleared.
     */
    private TopDetailInfoActivity target;

    @UiThread
    public TopDetailInfoActivity_ViewBinding(TopDetailInfoActivity target) {
        // Uses the decor view as root so every view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopDetailInfoActivity_ViewBinding(TopDetailInfoActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and be a TextView; the quoted field description
        // goes into the error raised when it does not.
        target.contract_name_tv = Utils.findRequiredViewAsType(source, R.id.contract_name_tv, "field 'contract_name_tv'", TextView.class);
        target.pro_date_tv = Utils.findRequiredViewAsType(source, R.id.pro_date_tv, "field 'pro_date_tv'", TextView.class);
        target.output_month_tv = Utils.findRequiredViewAsType(source, R.id.output_month_tv, "field 'output_month_tv'", TextView.class);
        target.output_real_tv = Utils.findRequiredViewAsType(source, R.id.output_real_tv, "field 'output_real_tv'", TextView.class);
        target.pay_month_tv = Utils.findRequiredViewAsType(source, R.id.pay_month_tv, "field 'pay_month_tv'", TextView.class);
        target.output_month_stop_tv = Utils.findRequiredViewAsType(source, R.id.output_month_stop_tv, "field 'output_month_stop_tv'", TextView.class);
        target.pay_total_tv = Utils.findRequiredViewAsType(source, R.id.pay_total_tv, "field 'pay_total_tv'", TextView.class);
        target.area_pro_tv = Utils.findRequiredViewAsType(source, R.id.area_pro_tv, "field 'area_pro_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopDetailInfoActivity target = this.target;
        // Calling unbind a second time throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.contract_name_tv = null;
        target.pro_date_tv = null;
        target.output_month_tv = null;
        target.output_real_tv = null;
        target.pay_month_tv = null;
        target.output_month_stop_tv = null;
        target.pay_total_tv = null;
        target.area_pro_tv = null;
    }
}
