/*
 * Serializable holder of search options: four strings, a keyword and an all flag, with no logic
 * beyond get and set.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

public class SearchDocOpitionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String info_type;
    private String area_type;
    /**
     * beginTime and endTime are free-form strings; no ordering or format check is made.
     */
    private String beginTime;
    private String endTime;
    private String keyword;
    /**
     * all starts true, unlike the other fields, which start null, so a fresh instance reports
     * isAll() as true until setAll(false) is called.
     */
    private boolean all = true;

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getArea_type() {
        return area_type;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }
}
