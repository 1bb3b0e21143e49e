/*
 * Binds the two views of one picture-grid cell into a PicListAdapter.HolderItem by looking them up
 * by id in the inflated cell and casting them to the declared widget types; unbind clears those
 * fields again and can run only once.
 */
package com.hn.erp.phone.outputvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.erp.phone.R;
import com.hn.erp.phone.widgets.SmartImageView;

public class ProRateConfirmActivity$PicListAdapter$HolderItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call throw.
   */
  private ProRateConfirmActivity.PicListAdapter.HolderItem target;

  @UiThread
  public ProRateConfirmActivity$PicListAdapter$HolderItem_ViewBinding(ProRateConfirmActivity.PicListAdapter.HolderItem target, View source) {
    this.target = target;

    target.item_img = Utils.findRequiredViewAsType(source, R.id.fiv, "field 'item_img'", SmartImageView.class);
    target.del_layout = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'del_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProRateConfirmActivity.PicListAdapter.HolderItem target = this.target;
    // The target field is cleared before the views, so a second unbind call always reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_img = null;
    target.del_layout = null;
  }
}
