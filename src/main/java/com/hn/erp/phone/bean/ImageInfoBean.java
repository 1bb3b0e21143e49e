/*
 * Holds one picture: a numeric id, a file path and a checked flag, made Serializable so it can
 * travel in a Bundle.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

public class ImageInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int that reads 0 until set.
     */
    private int picID;
    private String path;
    /**
     * The only field meant to change after loading; a primitive that starts false.
     */
    private boolean checked;

    public int getPicID() {
        return picID;
    }

    public void setPicID(int picID) {
        this.picID = picID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
