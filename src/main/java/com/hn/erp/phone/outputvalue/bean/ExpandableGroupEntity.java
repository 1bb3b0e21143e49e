package com.hn.erp.phone.outputvalue.bean;

import java.util.ArrayList;

/**
 * A group that can be folded: isExpand tells whether its children are shown.
 */
public class ExpandableGroupEntity extends GroupEntity {

    private boolean isExpand;

    public ExpandableGroupEntity(String header, String footer, boolean isExpand,
                                 ArrayList<ChildEntity> children) {
        super(header, footer, children);
        this.isExpand = isExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
