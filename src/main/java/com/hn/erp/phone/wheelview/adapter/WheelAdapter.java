/*
 * Item source for a wheel: count, item by position, and position of a given item.
 */
package com.hn.erp.phone.wheelview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int position);

    int indexOf(T o);
}
