/*
 * Looks up the date dialog's two date labels, its reset and submit buttons and its background view
 * by resource id, and assigns them to the dialog's fields. The one-argument constructor searches
 * the dialog window's decor view, and unbind nulls those fields again.
 */
package com.hn.erp.phone.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;

public class DateSelectDialog_ViewBinding implements Unbinder {
  private DateSelectDialog target;

  @UiThread
  public DateSelectDialog_ViewBinding(DateSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateSelectDialog_ViewBinding(DateSelectDialog target, View source) {
    this.target = target;

    // Butterknife's required lookup throws if the id is absent from source or the view is not the
    // requested type, so a layout change breaks construction rather than leaving a null field.
    target.begin_date_tv = Utils.findRequiredViewAsType(source, R.id.begin_date_tv, "field 'begin_date_tv'", TextView.class);
    target.end_date_tv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'end_date_tv'", TextView.class);
    target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", Button.class);
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSelectDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.begin_date_tv = null;
    target.end_date_tv = null;
    target.reset_btn = null;
    target.submit_btn = null;
    target.view_bg = null;
  }
}
