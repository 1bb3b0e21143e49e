/*
 * Groups the parameters of one BI request as Serializable fields, each with a getter and a setter
 * and no validation.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

/**
 * 功能描述 :BI请求参数实体类
 */

public class BIRequestBean implements Serializable{

    /**
     * The int fields default to 0 and the String fields to null. A parameter that was never set
     * therefore looks the same as an explicit 0 for the int fields.
     */
    private int showtype;
    private String area_id;
    private int usertypeid;
    private int tasktype;
    private int cur_year;
    /**
     * quarter_id is held as a string while year and month are ints, so it keeps whatever text it
     * is given.
     */
    private String quarter_id;
    private int cur_month;

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public int getUsertypeid() {
        return usertypeid;
    }

    public void setUsertypeid(int usertypeid) {
        this.usertypeid = usertypeid;
    }

    public int getTasktype() {
        return tasktype;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public int getCur_year() {
        return cur_year;
    }

    public void setCur_year(int cur_year) {
        this.cur_year = cur_year;
    }

    public String getQuarter_id() {
        return quarter_id;
    }

    public void setQuarter_id(String quarter_id) {
        this.quarter_id = quarter_id;
    }

    public int getCur_month() {
        return cur_month;
    }

    public void setCur_month(int cur_month) {
        this.cur_month = cur_month;
    }
}
