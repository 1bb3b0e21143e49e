/*
 * Connects PayableListActivity's listview field to the list_listview view, and sets it back to
 * null on unbind.
 */
package com.hn.erp.phone.outputvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;
import com.hn.erp.phone.widgets.PullRefreshListView;

public class PayableListActivity_ViewBinding implements Unbinder {
  private PayableListActivity target;

  @UiThread
  public PayableListActivity_ViewBinding(PayableListActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayableListActivity_ViewBinding(PayableListActivity target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is not a PullRefreshListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.list_listview, "field 'listview'", PullRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayableListActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
