/*
 * Feeds a list of GroupEntity objects to a grouped RecyclerView adapter: counts come from the list
 * and each group's children, every group gets the header layout filled with its header text, and
 * each child row gets the child layout filled with its text.
 */
package com.hn.erp.phone.outputvalue.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.hn.erp.phone.R;
import com.hn.erp.phone.outputvalue.bean.ChildEntity;
import com.hn.erp.phone.outputvalue.bean.GroupEntity;

import java.util.ArrayList;

/**
 * Grouped list of contract types: each group shows its header text and one row per child. Groups
 * have no footer row.
 */
public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<GroupEntity> mGroups;

    public GroupedListAdapter(Context context, ArrayList<GroupEntity> groups) {
        super(context);
        // Kept by reference, so changes the caller makes to this list change what the counts and
        // binds read.
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list yields no groups, so nothing is drawn.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null children shows only its header row.
        ArrayList<ChildEntity> children = mGroups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.grouped_list_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // hasFooter is always false, so no footer is ever inflated.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.grouped_list_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Positions are indexes into mGroups and the group's children list, as handed over by the
        // base adapter.
        holder.setText(R.id.group_header_tv, mGroups.get(groupPosition).getHeader());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.group_child_tv,
                mGroups.get(groupPosition).getChildren().get(childPosition).getChild());
    }
}
