/*
 * Holds one queried form task as plain fields (creator, link, level, status, time, image and the
 * two pro-prefixed texts), which callers fill and read through accessors with no validation or
 * conversion.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

/**
 * Description:查询表单的任务
 */
public class FormItemBean implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after compatible field changes, instead of
     * depending on a value the JVM would derive from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String creator;
    private String htmlUrl;

    /**
     * 紧急程度
     */
    private int impLevel;
    private String proName;
    private String proEx;
    /**
     * Like impLevel, a primitive that reads 0 until set; the class gives no value a meaning.
     */
    private int status;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String time;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    /**
     * Declared after its accessors, which Java allows; it starts null.
     */
    private String userImg;

    public int getImpLevel() {
        return impLevel;
    }

    public void setImpLevel(int impLevel) {
        this.impLevel = impLevel;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProEx() {
        return proEx;
    }

    public void setProEx(String proEx) {
        this.proEx = proEx;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
