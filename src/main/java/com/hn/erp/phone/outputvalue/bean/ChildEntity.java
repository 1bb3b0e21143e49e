package com.hn.erp.phone.outputvalue.bean;

/**
 * One child row of a grouped list: its text.
 */
public class ChildEntity {

    private String child;

    public ChildEntity(String child) {
        this.child = child;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
