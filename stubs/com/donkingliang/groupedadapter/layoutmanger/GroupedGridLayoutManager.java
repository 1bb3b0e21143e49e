// Stands in for com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager (grouped
// RecyclerView adapter library, not served by any registry): a grid in which group headers and
// footers take the full width and children one span each.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.judgeType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD) {
                    return 1;
                }
                return spanCount;
            }
        });
    }
}
