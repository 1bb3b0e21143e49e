/*
 * Implemented by picker items to supply the text the picker displays for them.
 */
package com.hn.erp.phone.wheelview.bean;

public interface IPickerViewData {
    /**
     * 显示名称
     */
    String getPickerViewText();
}
