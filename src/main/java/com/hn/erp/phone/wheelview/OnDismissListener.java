/*
 * Callback invoked on dismissal and handed an untyped Object.
 */
package com.hn.erp.phone.wheelview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
