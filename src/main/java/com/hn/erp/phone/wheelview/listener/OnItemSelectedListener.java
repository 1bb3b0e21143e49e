/*
 * Callback receiving the index of the newly selected item.
 */
package com.hn.erp.phone.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
