// Stands in for com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter (grouped
// RecyclerView adapter library, not served by any registry): a RecyclerView adapter over groups,
// each shown as an optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, groupPosition);
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFooterClickListener != null) {
                        mOnFooterClickListener.onFooterClick(GroupedRecyclerViewAdapter.this, holder, groupPosition);
                    }
                }
            });
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            final int childPosition = getChildPositionForPosition(groupPosition, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, groupPosition, childPosition);
                    }
                }
            });
            onBindChildViewHolder(holder, groupPosition, childPosition);
        }
    }

    /**
     * Number of adapter items the group takes: its header, children and footer.
     */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /**
     * Adapter position of the first item of the group.
     */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += countGroupItem(i);
        }
        return position;
    }

    /**
     * The group the adapter position falls in, or -1 past the last group.
     */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child index within the group for an adapter position that holds a child, else -1.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int childPosition = position - getPositionForGroup(groupPosition);
        if (hasHeader(groupPosition)) {
            childPosition--;
        }
        if (childPosition >= 0 && childPosition < getChildrenCount(groupPosition)) {
            return childPosition;
        }
        return -1;
    }

    /**
     * TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position.
     */
    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int inGroup = position - getPositionForGroup(groupPosition);
        if (hasHeader(groupPosition) && inGroup == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(groupPosition) && inGroup == countGroupItem(groupPosition) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
