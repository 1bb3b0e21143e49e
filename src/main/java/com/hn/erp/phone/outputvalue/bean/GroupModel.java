/*
 * Builds lists of GroupEntity or ExpandableGroupEntity objects. Each one is given a header label,
 * a footer label and a list of ChildEntity labels. Two methods generate numbered sample groups
 * from counts. The third turns a list of ContractTypeResponse.ContractBean records, plus a map
 * from each group record to its child records, into groups whose child labels combine each child's
 * typename and connum.
 */
package com.hn.erp.phone.outputvalue.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupModel {

    /**
     * The number of children alternates with the group index: even indexes get 5 and odd indexes
     * get 8, so groupCount 3 yields groups of 5, 8 and 5 children. Headers, footers and children
     * are labelled with the 1-based group number, and children also carry their 1-based item
     * number.
     */
    public static ArrayList<GroupEntity> getGroups(int groupCount, int itemCount) {

        ArrayList<GroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            int childSize = (i % 2 == 0) ? 5 : 8;
            ArrayList<ChildEntity> children = new ArrayList<>();
            for (int j1 = 0; j1 < childSize; j1++) {
                children.add(new ChildEntity("第" + (i + 1) + "组第" + (j1 + 1) + "项"));
            }
            groups.add(new GroupEntity("第" + (i + 1) + "组头部", "第" + (i + 1) + "组尾部", children));
        }

        return groups;
    }

    /**
     * A null group_list returns an empty list. Otherwise child_hash is read once for every group,
     * so it must not be null. Lookups use ContractBean's equals and hashCode, so the map keys must
     * match the group objects under those methods. Each child label is typename followed by connum
     * in parentheses; for example, typename A with connum 3 gives A(3). A group with no map entry,
     * or an empty list, still gets one fixed placeholder child, so every returned group has at
     * least one child. The footer text is the same fixed string for all groups.
     */
    public static ArrayList<GroupEntity> getGroups(List<ContractTypeResponse.ContractBean> group_list, HashMap<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>> child_hash) {

        ArrayList<GroupEntity> groups = new ArrayList<>();
        if (group_list != null) {
            for (ContractTypeResponse.ContractBean groupBean : group_list) {
                List<ContractTypeResponse.ContractBean> childs = child_hash.get(groupBean);
                if (childs != null && childs.size() > 0) {
                    ArrayList<ChildEntity> children = new ArrayList<>();
                    for (ContractTypeResponse.ContractBean childBean : childs) {
                        children.add(new ChildEntity(childBean.getTypename() + "(" + childBean.getConnum() + ")"));
                    }
                    groups.add(new GroupEntity(groupBean.getTypename(), "组尾部", children));
                } else {
                    ArrayList<ChildEntity> children = new ArrayList<>();
                    children.add(new ChildEntity("暂无相关合同"));
                    groups.add(new GroupEntity(groupBean.getTypename(), "组尾部", children));
                }
            }
        }


        return groups;
    }

    /**
     * Every group gets exactly itemCount children, labelled with their 1-based group and item
     * numbers. For example, group index 0 and item index 1 produce the label for group 1, item 2.
     * The boolean constructor argument is true for every group.
     */
    public static ArrayList<ExpandableGroupEntity> getExpandableGroups(int groupCount, int itemCount) {

        ArrayList<ExpandableGroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            ArrayList<ChildEntity> children = new ArrayList<>();
            for (int j1 = 0; j1 < itemCount; j1++) {
                children.add(new ChildEntity("第" + (i + 1) + "组第" + (j1 + 1) + "项"));
            }
            groups.add(new ExpandableGroupEntity("第" + (i + 1) + "组头部", "第" + (i + 1) + "组尾部", true, children));
        }

        return groups;
    }

}
