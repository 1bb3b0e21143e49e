/*
 * Connects a WageSearchPwdDialog to its password field, two buttons, background view and close
 * image by looking up each id in a source view; unbind nulls them again. The one-argument
 * constructor searches the decor view, so the layout must be set first. A missing id or wrong type
 * throws from the constructor. The target is cleared first in unbind, so a second call throws
 * IllegalStateException.
 */
package com.hn.erp.phone.wage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;

public class WageSearchPwdDialog_ViewBinding implements Unbinder {
    private WageSearchPwdDialog target;

    @UiThread
    public WageSearchPwdDialog_ViewBinding(WageSearchPwdDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WageSearchPwdDialog_ViewBinding(WageSearchPwdDialog target, View source) {
        this.target = target;
        target.search_pwd_et = Utils.findRequiredViewAsType(source, R.id.search_pwd_et, "field 'search_pwd_et'", EditText.class);
        target.modify_pwd_btn = Utils.findRequiredViewAsType(source, R.id.modify_pwd_btn, "field 'modify_pwd_btn'", Button.class);
        target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
        target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
        target.close_img = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'close_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WageSearchPwdDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search_pwd_et = null;
        target.modify_pwd_btn = null;
        target.submit_btn = null;
        target.view_bg = null;
        target.close_img = null;
    }
}
