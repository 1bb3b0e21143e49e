/*
 * Connects a WageChangePwdDialog to its nine views. The constructor looks up each id in a source
 * view and assigns the result to the activity's field. unbind clears the target and nulls those
 * fields. view_bg is fetched with findRequiredView because its field is a plain View and needs no
 * type check. A missing id or wrong view type throws from the constructor.
 */
package com.hn.erp.phone.wage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;

public class WageChangePwdDialog_ViewBinding implements Unbinder {
    private WageChangePwdDialog target;

    @UiThread
    public WageChangePwdDialog_ViewBinding(WageChangePwdDialog target) {
        // Searching from the decor view is the same root ButterKnife.bind(activity) uses, so the
        // layout must already be set; onCreate calls bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WageChangePwdDialog_ViewBinding(WageChangePwdDialog target, View source) {
        this.target = target;
        target.old_pwd_et = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'old_pwd_et'", EditText.class);
        target.new_pwd_et = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'new_pwd_et'", EditText.class);
        target.sure_pwd_et = Utils.findRequiredViewAsType(source, R.id.sure_pwd_et, "field 'sure_pwd_et'", EditText.class);
        target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
        target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
        target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
        target.close_img = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'close_img'", ImageView.class);
        target.old_pwd_layout = Utils.findRequiredViewAsType(source, R.id.old_pwd_layout, "field 'old_pwd_layout'", LinearLayout.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WageChangePwdDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated call throw IllegalStateException rather than null
        // the fields again.
        this.target = null;

        target.old_pwd_et = null;
        target.new_pwd_et = null;
        target.sure_pwd_et = null;
        target.cancel_btn = null;
        target.submit_btn = null;
        target.view_bg = null;
        target.close_img = null;
        target.old_pwd_layout = null;
        target.title_tv = null;
    }
}
