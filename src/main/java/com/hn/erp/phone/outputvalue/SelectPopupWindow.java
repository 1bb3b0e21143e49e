/*
 * Shows the caller's picker entries as a tappable list in a small popup, reports the tapped entry
 * through onCallBackPopuListener and then closes. The adapter draws only from select_list, which
 * the constructor fills once from its argument. The window registers with the shared event
 * dispatcher when built and again on each showPopupwindowUp, and dismiss unregisters it. onEvent
 * routes dispatcher results to onRequestSuccess, which acts only on tasks whose timestamp is in
 * timestamps and, for event 10022, replaces list and shows or hides the empty-list footer.
 */
package com.hn.erp.phone.outputvalue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.BridgeListener;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.base.EventDispatcher;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择人列表
 */
public class SelectPopupWindow extends PopupWindow implements BridgeListener, View.OnClickListener {
    /**
     * People from the last handled 10022 response; replaced as a whole and set to an empty list
     * when the response carries null.
     */
    private ArrayList<SearchManResponse.SearchManBean> list = new ArrayList<>();
    /**
     * The adapter's only data source, filled in the constructor from the caller's list; a null
     * argument leaves it empty, so no rows show.
     */
    private ArrayList<PickerScrollView.Pickers> select_list = new ArrayList<PickerScrollView.Pickers>();
    private View conentView;
    private PullRefreshListView listView;
    private MainController controller = new MainController();
    /**
     * Request timestamps this window accepts; the dispatcher is shared, so results carrying other
     * timestamps are skipped.
     */
    private Set<Long> timestamps = new HashSet<>();
    protected EventDispatcher mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher(); // 事件转发器
    private ListAdapter adapter = new ListAdapter();
    private TextView list_empty_txt_view;
    private View hintView;
    private LinearLayout custom_layout;
    private TextView begin_date_tv;
    private TextView end_date_tv;
    private Button reset_btn;
    private Button submit_btn;
    /**
     * A row tap calls this without a null check, so setCallBack has to run before any row can be
     * tapped.
     */
    private onCallBackPopuListener popuCallBack;
    /**
     * Taken from the activity in the constructor and used by the adapter to inflate each row.
     */
    private LayoutInflater mInflater;

    public void setCallBack(onCallBackPopuListener callBack) {
        this.popuCallBack = callBack;
    }

    public SelectPopupWindow(final Activity context, final List<PickerScrollView.Pickers> list) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popuwindow_select_man_layout, null);
        // Registration starts at construction, before the window is shown; dismiss undoes it and
        // showPopupwindowUp repeats it.
        mEventDispatcher.registerListener(this); // 注册事件监听器
        listView = (PullRefreshListView) conentView.findViewById(R.id.select_dialog_listview);
        listView.setAdapter(adapter);
        custom_layout = (LinearLayout) conentView.findViewById(R.id.custom_layout);
        begin_date_tv = (TextView) conentView.findViewById(R.id.begin_date_tv);
        end_date_tv = (TextView) conentView.findViewById(R.id.end_date_tv);
        reset_btn = (Button) conentView.findViewById(R.id.reset_btn);
        submit_btn = (Button) conentView.findViewById(R.id.submit_btn);
        reset_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        mInflater = context.getLayoutInflater();
        if (list != null) {
            select_list.addAll(list);
        }
        initView(context);
        // The width is two-thirds of the screen width in pixels, e.g. 1080 / 1.5 = 720, with the
        // cast dropping any fraction; the height is a fixed 200 dp converted to pixels.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        setContentView(conentView);
        // 设置弹出窗体的宽
        setWidth((int) (w / 1.5));
        // 设置弹出窗体的高
        setHeight(UIUtils.dpToPx(HNApplication.getInstance().getResources(), 200));
        // 设置弹出窗体可点击
        setFocusable(true);
        // Together with the transparent background set below, this lets a touch outside or the
        // back key close the window.
        setOutsideTouchable(true);
        // 刷新状态
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他点击位置消失
        setBackgroundDrawable(dw);
        /**
         * 设置弹出窗体动画效果
         */
        setAnimationStyle(R.style.activityAnimation);
    }

    public interface onCallBackPopuListener {
        void selected(PickerScrollView.Pickers selected);
    }

    /**
     * Codes 51, 52 and 53 go to the success, failure and error handlers; any other code is
     * ignored.
     */
    @Override
    public void onEvent(int event, Object task) {
        switch (event) {
            case 51:
                onRequestSuccess((BridgeTask) task);
                break;
            case 52:
                onRequestFailed((BridgeTask) task);
                break;
            case 53:
                onRequestError((BridgeTask) task);
                break;
        }
    }


    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // 如果不是当前窗口的请求，不处理
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        // Only event 10022 is handled; other events from an accepted timestamp fall through.
        switch ((bridgeTask.getEvent())) {
            case 10022:
                SearchManResponse response = (SearchManResponse) bridgeTask.getData();
                list = response.getData();
                // Null and empty responses both end with the hint as a non-selectable footer;
                // removing it first keeps it from being added twice when several empty results
                // arrive.
                if (list == null) {
                    list = new ArrayList<>();
                    listView.removeFooterView(hintView);
                    listView.addFooterView(hintView, null, false);
                } else {
                    if (list.size() == 0) {
                        listView.removeFooterView(hintView);
                        listView.addFooterView(hintView, null, false);
                    } else {
                        // A non-empty result drops the hint footer.
                        listView.removeFooterView(hintView);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Failed requests leave the list and footer unchanged.
     */
    protected void onRequestFailed(BridgeTask bridgeTask) {
    }

    protected void onRequestError(BridgeTask bridgeTask) {
    }

    /**
     * One row per select_list entry; the item id is just the position.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return select_list.size();
        }

        @Override
        public Object getItem(int position) {
            return select_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderItem holderItem = null;
            // Held final so the click listener below reports the entry of this row.
            final PickerScrollView.Pickers bean = (PickerScrollView.Pickers) getItem(position);
            // Rows are recycled: a new row gets a fresh holder, a reused one brings back the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_text_item, parent, false);
                holderItem = new HolderItem(convertView);
            } else {
                holderItem = (HolderItem) convertView.getTag();
            }
            holderItem.item_name_tv.setText(bean.getShowConetnt());
            // The listener is set again on every bind so a recycled row reports its current entry;
            // the tap calls the callback first and then dismiss, which also stops event delivery.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popuCallBack.selected(bean);
                    dismiss();
                }
            });
            // Storing the holder lets the next reuse of this row skip the view lookup.
            convertView.setTag(holderItem);
            return convertView;
        }

        private class HolderItem {
            TextView item_name_tv;

            public HolderItem(View view) {
                item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
            }
        }
    }


    /**
     * Only asks the adapter to redraw from select_list; the activity argument is not read.
     */
    private void initView(Activity activity) {

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_btn:
                break;

            case R.id.submit_btn:

                break;
        }
    }

    /**
     * Works as a toggle: a hidden window registers for events and drops below parent, shifted 3 px
     * left and down by its own height plus 5 px; a visible one is dismissed.
     */
    @SuppressLint("NewApi")
    public void showPopupwindowUp(View parent) {
        if (!this.isShowing()) {
            mEventDispatcher.registerListener(this);
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            this.showAsDropDown(parent, -3, this.getHeight() + 5, Gravity.TOP);
        } else {
            this.dismiss();
        }
    }

    /**
     * A dismissed window stops listening, so the dispatcher no longer holds it or sends it events.
     * showPopupwindowUp registers it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mEventDispatcher.unregisterListener(this);
    }
}
