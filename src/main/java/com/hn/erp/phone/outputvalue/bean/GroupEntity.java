/*
 * Holds the header text, footer text and child list of one group, as read by GroupedListAdapter
 * for its counts and row texts; the child list is stored as passed and may be null.
 */
package com.hn.erp.phone.outputvalue.bean;

import java.util.ArrayList;

/**
 * One group of a grouped list: header text, footer text and its children.
 */
public class GroupEntity {

    private String header;
    private String footer;
    /**
     * GroupedListAdapter treats null here as a group with no children.
     */
    private ArrayList<ChildEntity> children;

    public GroupEntity(String header, String footer, ArrayList<ChildEntity> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public ArrayList<ChildEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ChildEntity> children) {
        this.children = children;
    }
}
