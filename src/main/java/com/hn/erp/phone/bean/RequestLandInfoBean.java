/*
 * Serializable holder of query values: a type, two paging ints, a getType string, a city and three
 * announce/sell/signUp B/E string pairs. Nothing here validates or links the values; it only
 * stores what callers set.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

public class RequestLandInfoBean implements Serializable {
    /**
     * Fixed UID keeps serialized instances readable across compatible edits to this class.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * pageIndex and pageCount are primitives that default to 0 until set; no range is checked, so
     * negative values are stored as given.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * The field getType produces the accessors getGetType and setGetType, separate from type and
     * getType() above; the two strings are independent.
     */
    private String getType;
    private String city;
    /**
     * Each B/E pair is stored as plain text; nothing checks its format or that the E value is not
     * before the B value.
     */
    private String announce_BDate;
    private String announce_EDate;
    private String sell_BDate;
    private String sell_EDate;
    private String signUp_BDate;
    private String signUp_EDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAnnounce_BDate() {
        return announce_BDate;
    }

    public void setAnnounce_BDate(String announce_BDate) {
        this.announce_BDate = announce_BDate;
    }

    public String getAnnounce_EDate() {
        return announce_EDate;
    }

    public void setAnnounce_EDate(String announce_EDate) {
        this.announce_EDate = announce_EDate;
    }

    public String getSell_BDate() {
        return sell_BDate;
    }

    public void setSell_BDate(String sell_BDate) {
        this.sell_BDate = sell_BDate;
    }

    public String getSell_EDate() {
        return sell_EDate;
    }

    public void setSell_EDate(String sell_EDate) {
        this.sell_EDate = sell_EDate;
    }

    public String getSignUp_BDate() {
        return signUp_BDate;
    }

    public void setSignUp_BDate(String signUp_BDate) {
        this.signUp_BDate = signUp_BDate;
    }

    public String getSignUp_EDate() {
        return signUp_EDate;
    }

    public void setSignUp_EDate(String signUp_EDate) {
        this.signUp_EDate = signUp_EDate;
    }
}
