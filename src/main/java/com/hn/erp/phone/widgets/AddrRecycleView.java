/*
 * Horizontal breadcrumb strip built on RecyclerView that shows one of three lists, each through
 * its own adapter, all sharing one row layout and view holder. Each of update, updateoutPath and
 * updatePath first installs its adapter, then refills the backing list in place and scrolls back
 * to the start. update and updateoutPath share dataList, while updatePath fills pathList. Rows
 * before the last are styled as steps with an arrow and the last row is gray; clicks go to
 * OnItemClickLitener, except rows from updateoutPath, which get no click handlers.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.KnowledgeTypeResponse;
import com.hn.erp.phone.bean.SelectManResponse;

import java.util.ArrayList;
import java.util.List;

public class AddrRecycleView extends RecyclerView {

    /**
     * Backs both AddrAdapter and PathConAdapter; null until the first update or updateoutPath
     * call, and the adapters report zero rows until then.
     */
    private List<SelectManResponse.SelectManBean> dataList;
    /**
     * Backs PathAdapter only; null until updatePath first runs.
     */
    private List<KnowledgeTypeResponse.KnowledgeTypeBean> pathList;
    private OnItemClickLitener mOnItemClickLitener;
    private AddrAdapter myAdapter;
    private PathAdapter pathAdapter;
    private PathConAdapter pathConAdapter;

    public AddrRecycleView(Context context) {
        super(context);
        init(context);
    }

    public AddrRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AddrRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared setup for every constructor: the three adapters are created once so the update
     * methods only switch between them, and rows are laid out left to right in one line.
     */
    @SuppressLint("NewApi")
    private void init(Context context) {
        myAdapter = new AddrAdapter(context);
        pathAdapter = new PathAdapter(context);
        pathConAdapter = new PathConAdapter(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
        // relayout itself on each update.
        setHasFixedSize(true);

        // With splitting off, a multi-touch gesture cannot press two rows at once; the call needs
        // API 11.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            setMotionEventSplittingEnabled(false);
        }

        // VERSION.SDK holds the API level as a string, so it is parsed before the API 9 check
        // guarding the over-scroll call.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9) {

            setOverScrollMode(View.OVER_SCROLL_NEVER);

        }
    }

    /**
     * Elements are copied into dataList, so later changes to the caller's list are not seen, and a
     * null list makes addAll throw NullPointerException. Since dataList is shared with
     * AddrAdapter, this also replaces whatever update last showed.
     */
    public void updateoutPath(List<SelectManResponse.SelectManBean> list) {
        this.setAdapter(pathConAdapter);
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        dataList.addAll(list);
        pathConAdapter.notifyDataSetChanged();
        scrollToPosition(0);
    }

    /**
     * Same refill as updateoutPath but through AddrAdapter; notifyDataSetChanged rebinds every
     * row, so the last-row styling moves to the new end of the list.
     */
    public void update(List<SelectManResponse.SelectManBean> list) {
        this.setAdapter(myAdapter);
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();

        }
        dataList.addAll(list);
        myAdapter.notifyDataSetChanged();
        scrollToPosition(0);
    }

    /**
     * Like update, but fills pathList and shows it through PathAdapter, whose rows report
     * onPathItemClick or onPathLastItemClick.
     */
    public void updatePath(List<KnowledgeTypeResponse.KnowledgeTypeBean> list) {
        this.setAdapter(pathAdapter);
        if (pathList == null) {
            pathList = new ArrayList<>();
        } else {
            pathList.clear();
        }
        pathList.addAll(list);
        pathAdapter.notifyDataSetChanged();
        scrollToPosition(0);
    }

    public void setCurrentShow(int position) {
        scrollToPosition(position);
    }

    private class MyViewHolder extends ViewHolder {
        TextView item_tv;
        SmartImageView arraow;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_tv = (TextView) itemView.findViewById(R.id.item_tv);
            arraow = (SmartImageView) itemView.findViewById(R.id.arrow_img);
        }
    }

    /**
     * Binds dataList rows for update: every row but the last is blue with a visible arrow, and the
     * last row is gray with its arrow hidden.
     */
    private class AddrAdapter extends Adapter<MyViewHolder> {
        private LayoutInflater mInflater;

        public AddrAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            MyViewHolder mViewHolder;
            view = mInflater.inflate(R.layout.addr_recycle_list_item, parent, false);
            mViewHolder = new MyViewHolder(view);

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
            final SelectManResponse.SelectManBean item = dataList.get(position);
            // Example with three names: rows 0 and 1 take this branch, row 0 gets a 15dp left
            // margin and row 1 none, both 10dp on the right; row 2 falls to the else branch with a
            // 40dp right margin.
            if (position < dataList.size() - 1) {
                viewHolder.item_tv.setText(item.getName());
                viewHolder.item_tv.setTextColor(getResources().getColor(R.color.blue));
                viewHolder.arraow.setVisibility(VISIBLE);
                // Margins are written into the row's RecyclerView layout params and reassigned so
                // the row is laid out with them; each branch sets both margins because held rows
                // are reused for other positions.
                LayoutParams params = (LayoutParams) viewHolder.itemView.getLayoutParams();
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                if (position == 0) {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                } else {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                }
                viewHolder.itemView.setLayoutParams(params);
                // The handler passes the position and item bound here; with no listener set at
                // bind time the row gets no handler.
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, position, dataList.get(position));
                        }
                    });
                }
            } else {
                viewHolder.item_tv.setText(item.getName());
                viewHolder.item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                // INVISIBLE keeps the arrow's space in the row, unlike GONE in PathConAdapter; the
                // last row reports only its view, with no position or item.
                viewHolder.arraow.setVisibility(INVISIBLE);
                LayoutParams params = (LayoutParams) viewHolder.itemView.getLayoutParams();
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                if (position == 0) {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                } else {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                }
                viewHolder.itemView.setLayoutParams(params);
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onLastItemClick(viewHolder.itemView);
                        }
                    });
                }
            }
        }
    }
    /**
     * Same layout rules as AddrAdapter applied to pathList, labelled by type name, with earlier
     * rows in the theme color.
     */
    private class PathAdapter extends Adapter<MyViewHolder> {
        private LayoutInflater mInflater;

        public PathAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getItemCount() {
            return pathList == null ? 0 : pathList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            MyViewHolder mViewHolder;
            view = mInflater.inflate(R.layout.addr_recycle_list_item, parent, false);
            mViewHolder = new MyViewHolder(view);

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
            final KnowledgeTypeResponse.KnowledgeTypeBean item = pathList.get(position);
            if (position < pathList.size() - 1) {
                viewHolder.item_tv.setText(item.getTypename());
                viewHolder.item_tv.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.arraow.setVisibility(VISIBLE);
                LayoutParams params = (LayoutParams) viewHolder.itemView.getLayoutParams();
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                if (position == 0) {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                } else {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                }
                viewHolder.itemView.setLayoutParams(params);
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onPathItemClick(viewHolder.itemView, position, pathList.get(position));
                        }
                    });
                }
            } else {
                viewHolder.item_tv.setText(item.getTypename());
                viewHolder.item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                viewHolder.arraow.setVisibility(INVISIBLE);
                LayoutParams params = (LayoutParams) viewHolder.itemView.getLayoutParams();
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                // Both branches give 0dp, so the last row sits flush left unless it is the only
                // row, which the check below moves to 15dp like any first row. With a one-element
                // path, row 0 is last and ends with a 15dp left margin.
                if (position == 0) {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                } else {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                }
                if(pathList.size() == 1){
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                }
                viewHolder.itemView.setLayoutParams(params);
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last path item reports through onPathLastItemClick.
                            mOnItemClickLitener.onPathLastItemClick(viewHolder.itemView);
                        }
                    });
                }
            }
        }
    }
    /**
     * Binds dataList rows for updateoutPath as gray 14sp labels, since single-argument setTextSize
     * is in sp, with tighter 10dp and 5dp margins and no click handling.
     */
    private class PathConAdapter extends Adapter<MyViewHolder> {
        private LayoutInflater mInflater;

        public PathConAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            MyViewHolder mViewHolder;
            view = mInflater.inflate(R.layout.addr_recycle_list_item, parent, false);
            mViewHolder = new MyViewHolder(view);

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, int position) {
            SelectManResponse.SelectManBean item = dataList.get(position);
            viewHolder.item_tv.setText(item.getName());
            viewHolder.item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
            viewHolder.item_tv.setTextSize(14);
            LayoutParams params = (LayoutParams) viewHolder.itemView.getLayoutParams();
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            if (position == 0) {
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            } else {
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            }
            // GONE drops the last arrow's space entirely; other rows must set VISIBLE again
            // because a reused holder may come from a former last row.
            if(position == dataList.size()-1){
                viewHolder.arraow.setVisibility(GONE);
            }else{
                viewHolder.arraow.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Call before update or updatePath, since rows bound earlier keep no click handler until they
     * are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * onItemClick and onLastItemClick come from AddrAdapter rows, onPathItemClick and
     * onPathLastItemClick from PathAdapter rows; the last-row callbacks get only the view.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position,SelectManResponse.SelectManBean item);
        void onLastItemClick(View view);
        void onPathItemClick(View view, int position,KnowledgeTypeResponse.KnowledgeTypeBean item);
        void onPathLastItemClick(View view);

    }
}
