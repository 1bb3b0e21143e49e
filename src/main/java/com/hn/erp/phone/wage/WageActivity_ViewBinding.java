/*
 * Connects a WageActivity to the TextViews of its wage screen. The constructor looks up thirty-one
 * views by resource id in a source view and stores each one in the matching field of the activity.
 * unbind later sets those same fields back to null. The fields are written directly from this
 * class, so they cannot be private. An instance binds once and can be unbound once.
 */
package com.hn.erp.phone.wage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;

/**
 * Implements ButterKnife's Unbinder, so the owner releases every bound view through a single
 * unbind call.
 */
public class WageActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private WageActivity target;

    /**
     * Uses the window's decor view as the search root, so every id below must be somewhere in the
     * activity's content view; the layout has to be set before this runs or the first lookup
     * fails.
     */
    @UiThread
    public WageActivity_ViewBinding(WageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup passes a description such as "field 'after_tax_total_tv'", which ButterKnife
     * puts into the exception message when the id is absent or the view is not a TextView.
     */
    @UiThread
    public WageActivity_ViewBinding(WageActivity target, View source) {
        this.target = target;
        // Lookups run in the order written and the first failure throws out of the constructor, so
        // no Unbinder is returned and none of the later fields is assigned.
        target.after_tax_total_tv = Utils.findRequiredViewAsType(source, R.id.after_tax_total_tv, "field 'after_tax_total_tv'", TextView.class);
        target.pre_tax_total_tv = Utils.findRequiredViewAsType(source, R.id.pre_tax_total_tv, "field 'pre_tax_total_tv'", TextView.class);
        target.cut_total_tv = Utils.findRequiredViewAsType(source, R.id.cut_total_tv, "field 'cut_total_tv'", TextView.class);
        target.sp_subsidy_tv = Utils.findRequiredViewAsType(source, R.id.sp_subsidy_tv, "field 'sp_subsidy_tv'", TextView.class);
        target.base_wage_tv = Utils.findRequiredViewAsType(source, R.id.base_wage_tv, "field 'base_wage_tv'", TextView.class);
        target.regular_wage_tv = Utils.findRequiredViewAsType(source, R.id.regular_wage_tv, "field 'regular_wage_tv'", TextView.class);
        target.sub_wage_tv = Utils.findRequiredViewAsType(source, R.id.sub_wage_tv, "field 'sub_wage_tv'", TextView.class);
        target.cqzz_wage_tv = Utils.findRequiredViewAsType(source, R.id.cqzz_wage_tv, "field 'cqzz_wage_tv'", TextView.class);
        target.work_plan_day_tv = Utils.findRequiredViewAsType(source, R.id.work_plan_day_tv, "field 'work_plan_day_tv'", TextView.class);
        target.work_real_day_tv = Utils.findRequiredViewAsType(source, R.id.work_real_day_tv, "field 'work_real_day_tv'", TextView.class);
        target.work_rate_tv = Utils.findRequiredViewAsType(source, R.id.work_rate_tv, "field 'work_rate_tv'", TextView.class);
        target.merit_total_wage_tv = Utils.findRequiredViewAsType(source, R.id.merit_total_wage_tv, "field 'merit_total_wage_tv'", TextView.class);
        target.merit_wage_tv = Utils.findRequiredViewAsType(source, R.id.merit_wage_tv, "field 'merit_wage_tv'", TextView.class);
        target.commission_wage_tv = Utils.findRequiredViewAsType(source, R.id.commission_wage_tv, "field 'commission_wage_tv'", TextView.class);
        target.overtime_wage_tv = Utils.findRequiredViewAsType(source, R.id.overtime_wage_tv, "field 'overtime_wage_tv'", TextView.class);
        target.subsidy_total_tv = Utils.findRequiredViewAsType(source, R.id.subsidy_total_tv, "field 'subsidy_total_tv'", TextView.class);
        target.subsidy_traffic_tv = Utils.findRequiredViewAsType(source, R.id.subsidy_traffic_tv, "field 'subsidy_traffic_tv'", TextView.class);
        target.work_long_subsidy_tv = Utils.findRequiredViewAsType(source, R.id.work_long_subsidy_tv, "field 'work_long_subsidy_tv'", TextView.class);
        target.meals_subsidy_tv = Utils.findRequiredViewAsType(source, R.id.meals_subsidy_tv, "field 'meals_subsidy_tv'", TextView.class);
        target.other_subsidy_tv = Utils.findRequiredViewAsType(source, R.id.other_subsidy_tv, "field 'other_subsidy_tv'", TextView.class);
        target.reward_punishment_total_tv = Utils.findRequiredViewAsType(source, R.id.reward_punishment_total_tv, "field 'reward_punishment_total_tv'", TextView.class);
        target.marketing_re_pun_tv = Utils.findRequiredViewAsType(source, R.id.marketing_re_pun_tv, "field 'marketing_re_pun_tv'", TextView.class);
        target.check_re_pun_tv = Utils.findRequiredViewAsType(source, R.id.check_re_pun_tv, "field 'check_re_pun_tv'", TextView.class);
        target.flow_overtime_re_pun_tv = Utils.findRequiredViewAsType(source, R.id.flow_overtime_re_pun_tv, "field 'flow_overtime_re_pun_tv'", TextView.class);
        target.operate_re_pun_tv = Utils.findRequiredViewAsType(source, R.id.operate_re_pun_tv, "field 'operate_re_pun_tv'", TextView.class);
        target.shebao_total_tv = Utils.findRequiredViewAsType(source, R.id.shebao_total_tv, "field 'shebao_total_tv'", TextView.class);
        target.shebao_cut_tv = Utils.findRequiredViewAsType(source, R.id.shebao_cut_tv, "field 'shebao_cut_tv'", TextView.class);
        target.gongjijin_cut_tv = Utils.findRequiredViewAsType(source, R.id.gongjijin_cut_tv, "field 'gongjijin_cut_tv'", TextView.class);
        // Every lookup uses the same source root and none depends on another, so a line can be
        // added or removed on its own as long as the activity field and the layout id both exist.
        target.income_tax_total_tv = Utils.findRequiredViewAsType(source, R.id.income_tax_total_tv, "field 'income_tax_total_tv'", TextView.class);
        target.begin_tax_tv = Utils.findRequiredViewAsType(source, R.id.begin_tax_tv, "field 'begin_tax_tv'", TextView.class);
        target.income_tax_tv = Utils.findRequiredViewAsType(source, R.id.income_tax_tv, "field 'income_tax_tv'", TextView.class);
    }

    /**
     * CallSuper requires any overriding subclass to still run this body so the fields get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are nulled, so a
        // second call sees null and throws IllegalStateException instead of doing nothing.
        WageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views; any activity code that
        // reads these fields after unbind gets null.
        target.after_tax_total_tv = null;
        target.pre_tax_total_tv = null;
        target.cut_total_tv = null;
        target.sp_subsidy_tv = null;
        target.base_wage_tv = null;
        target.regular_wage_tv = null;
        target.sub_wage_tv = null;
        target.cqzz_wage_tv = null;
        target.work_plan_day_tv = null;
        target.work_real_day_tv = null;
        target.work_rate_tv = null;
        target.merit_total_wage_tv = null;
        target.merit_wage_tv = null;
        target.commission_wage_tv = null;
        target.overtime_wage_tv = null;
        target.subsidy_total_tv = null;
        target.subsidy_traffic_tv = null;
        target.work_long_subsidy_tv = null;
        target.meals_subsidy_tv = null;
        target.other_subsidy_tv = null;
        target.reward_punishment_total_tv = null;
        target.marketing_re_pun_tv = null;
        target.check_re_pun_tv = null;
        target.flow_overtime_re_pun_tv = null;
        target.operate_re_pun_tv = null;
        target.shebao_total_tv = null;
        target.shebao_cut_tv = null;
        target.gongjijin_cut_tv = null;
        target.income_tax_total_tv = null;
        target.begin_tax_tv = null;
        target.income_tax_tv = null;
    }
}
