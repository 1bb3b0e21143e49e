/*
 * A ListView that adds a pull-down header for refreshing and a footer that loads more rows when
 * the list settles at the bottom. The scroll listener set up in init records whether the list sits
 * at its top or bottom. onTouchEvent reads those flags to move through the DONE, PULL_To_REFRESH,
 * RELEASE_To_REFRESH and REFRESHING states while sizing the header through its top padding.
 * changeHeaderViewByState swaps the arrow and spinner, and animates the padding by way of
 * smoothToPadding, a Timer and mHandler. Refresh and load-more share the isLoading flag, so the
 * owner must call onLoadingComplete after either finishes, or neither can start again.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hn.erp.phone.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 刷新组件
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class PullRefreshListView extends ListView {

    // State codes for the pull gesture. state starts as DONE, and only onTouchEvent and
    // onLoadingComplete change it.
    private static final int RELEASE_To_REFRESH = 0;
    // Divides the finger's travel, so the header moves half as far as the finger.
    private static final int RATIO = 2;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private boolean reStartPadding;
    private Timer mTimer;
    // Number of timer ticks that step the padding before the handler snaps it to targetPadding.
    private static final int MAX_COUNT = 35;
    protected int count;
    // When a hide height is set, a release becomes possible once the scaled pull reaches
    // headHideHeight divided by this value.
    private static final int HIDERATIO = 2;
    private boolean toRefresh = false;

    private LayoutInflater inflater;

    private LinearLayout headView;
    private LinearLayout footerView;
    private ProgressBar footRb;
    private TextView footTv;
    // Final top padding and per-tick step for the running padding animation, both set by
    // smoothToPadding.
    private int targetPadding;
    private int tempPadding;

    private ImageView arrowImageView;
    // onRefresh ignores any pull that comes within this many milliseconds of the last refresh that
    // was passed on to the listener.
    private long refreshInterval = 5 * 1000;// 刷新间隔设置为5秒
    private ProgressBar progressBar;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    // True once startY holds the reference point for the current gesture.
    private boolean isRecored;

    private boolean isScrollToTop;
    private boolean isScrollToBottom;

    // Measured in init before the first layout, so that the header and footer can be pushed out of
    // view with negative padding.
    private int headContentHeight;
    private int footContentHeitht;

    private int startY;
    private int state;

    // Set on entering RELEASE_To_REFRESH so that a later drop back to PULL_To_REFRESH plays the
    // reverse arrow rotation.
    private boolean isBack;

    private boolean isRefreshable;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean isLoadMoreable;

    private boolean isLoading = false;
    private long lastRefreshTime;

    // Extra height kept hidden above the header content. When it is positive, the release
    // threshold, the drag limit and the refreshing layout all change.
    private int headHideHeight = 0;
    private OnFlyingListener onFlingListener;
    private OnItemClickListener originnalListener;

    /**
     * 已无数据标识
     */
    private boolean noMoreData;

    // Runs on the thread that built the view and receives the Timer's ticks. Each tick moves the
    // header padding by tempPadding. Example: padding 0 and target -70 give a step of 2. Ticks
    // with count 0 to 35 take the padding to -72, and the next tick snaps it to -70 and stops the
    // timer. The snap also absorbs the remainder lost to integer division.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PULL_To_REFRESH) {
                // A fresh animation sets reStartPadding, so the first tick resets the counter.
                count = reStartPadding ? 0 : count;
                reStartPadding = false;
                if (count++ <= MAX_COUNT) {
                    headView.setPadding(0, headView.getPaddingTop() - tempPadding, 0, 0);
                } else {
                    headView.setPadding(0, targetPadding, 0, 0);
                    stopTimer();
                }
            }
        };
    };

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public LinearLayout getHeadView() {
        return headView;
    }

    public void addSubHeadView(View v) {
        if (headView != null) {
            headView.addView(v);
        }
    }

    // 设置下拉头部的背景
    public void setHeadBackground(int bgResId) {
        headView.setBackgroundResource(bgResId);
    }

    // 设置头部背景隐藏多少高度 可以实现类似滑动多少距离然后隐藏头部的功能
    public void setHeadHideHeight(int height) {
        headHideHeight = height;
    }

    /**
     * 暂时禁用下拉刷新，延迟指定时间后重新启用。 <br/>
     *
     * @param delayedTime 延迟释放刷新控件时间
     */
    public void setDelayedRefreshable(long delayedTime) {
        isRefreshable = false;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (refreshListener != null) {
                    isRefreshable = true;
                }
            }
        }, delayedTime);
    }

    // Does nothing until a refresh listener has been set.
    public void setRefreshable(boolean isRefreshable) {
        if (refreshListener != null) {
            this.isRefreshable = isRefreshable;
        }

    }

    @Deprecated
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    @Deprecated
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
    }

    // The wrapper subtracts the header count, so positions match adapter data. With only the
    // built-in header, a tap on the first data row arrives as position 0 instead of 1.
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.originnalListener = listener;
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                originnalListener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        // The header and footer are measured at this point because the list has not been laid out
        // yet. The header height comes from its first child only, so views added later through
        // addSubHeadView are not counted.
        inflater = LayoutInflater.from(context);

        headView = (LinearLayout) inflater.inflate(R.layout.pullrefreshview_head, null);
        footerView = (LinearLayout) inflater.inflate(R.layout.pullrefreshview_sms_footer, null);
        footRb = (ProgressBar) footerView.findViewById(R.id.pb_footer_view);
        footTv = (TextView) footerView.findViewById(R.id.tv_footer_view);
        footRb.setVisibility(View.GONE);
        footTv.setText(R.string.filemgt_upload_pagetip_releasetorefresh);

        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);

        measureView(headView);
        measureView(footerView);
        headContentHeight = headView.getChildAt(0).getMeasuredHeight();
        footContentHeitht = footerView.getMeasuredHeight();

        // Both are added as non-selectable, so clicks on them are not passed to the item listener.
        addHeaderView(headView, null, false);
        addFooterView(footerView, null, false);

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);

        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        // Both features stay off until the matching listener is set.
        isRefreshable = false;
        isLoadMoreable = false;
        state = DONE;

        setOnScrollListener(new OnScrollListener() {

            /**
             * 滚动状态改变时调用
             */
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 当不滚动时
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (isScrollToBottom && !noMoreData && isLoadMoreable && !isLoading) {
                        footRb.setVisibility(View.VISIBLE);
                        footTv.setText(R.string.filemgt_upload_pagetip_refreshing);
                        onLoadMore();
                    }
                }

            }

            /**
             * 滚动时一直回调
             */
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // dis is the header's visible height, so it is 0 once the header has scrolled
                // fully out of view.
                Rect headrect = new Rect();
                int[] location = new int[2];
                headView.getLocationOnScreen(location);
                headView.getGlobalVisibleRect(headrect);
                int dis = headrect.bottom - headrect.top;
                // 头部可见且紧贴列表顶部，或头部不可见但第一项紧贴列表顶部时，视为滚动到顶部
                int[] plocation = new int[2];
                // Picks child 0 when the first visible position equals the header count, and child
                // 1 otherwise. If there is no such child, plocation stays at 0,0.
                View firstItem = getChildAt(firstVisibleItem == getHeaderViewsCount() ? 0 : 1);
                if (firstItem != null) {
                    firstItem.getLocationOnScreen(plocation);
                }
                int[] cLocation = new int[2];
                PullRefreshListView.this.getLocationOnScreen(cLocation);
                // Counts as the top when the visible header lies within 10 px of the list's top
                // edge, or when the header is hidden and the first row lies within the header
                // dividers plus 10 px of it.
                if ((location[1] > 0 && dis > 0 && Math.abs(cLocation[1] - location[1]) < 10)
                        || (dis == 0 && firstVisibleItem <= getHeaderViewsCount() && Math.abs(cLocation[1] - plocation[1]) < (getDividerHeight() * getHeaderViewsCount()) + 10)) {
                    isScrollToTop = true;
                    isScrollToBottom = false;
                } else {
                    isScrollToTop = false;
                    // 判断滚动到底部
                    isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                    // 列表中只有头部和底部视图、没有数据项时，不视为滚动到底部

                    if (getAdapter() != null && getAdapter().getCount() == getHeaderViewsCount() + getFooterViewsCount()) {
                        isScrollToBottom = false;
                    }

                }

                // 滚动到底部且可加载更多时显示底部视图
                if (isScrollToBottom && isLoadMoreable && !isLoading && state == DONE) {
                    // Removes the negative bottom padding left by hideFootView so the footer comes
                    // into view.
                    footerView.setPadding(0, 0, 0, 0);
                }

                if (onFlingListener != null) {
                    onFlingListener.onFling();
                }
            }
        });

        // Runs only on the first layout and then removes itself. It hides the header by the
        // content height plus headHideHeight, so that height must be set before the view is laid
        // out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headView.setPadding(0, -headContentHeight - headHideHeight, 0, 0);
                hideFootView();
            }

        });

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // Clearing the flag restores the default footer text. Setting it leaves the text for
    // hideFootView to change.
    private void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (!noMoreData) {
            footTv.setText(R.string.filemgt_upload_pagetip_releasetorefresh);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {

        // 停止头部回弹动画
        stopTimer();

        if (!isRefreshable) {
            return super.onTouchEvent(event);
        }
        // Gestures that did not start at the top and do not continue an earlier one go straight to
        // the ListView.
        if (!toRefresh && !isScrollToTop) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isRecored && isScrollToTop) {
                    isRecored = true;
                    startY = (int) event.getY();
                }
                toRefresh = true;
                break;

            case MotionEvent.ACTION_UP:

                // A release counts as a refresh only from RELEASE_To_REFRESH. A short pull only
                // retracts the header, and a refresh already in progress is left alone.
                if (state != REFRESHING) {
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        changeHeaderViewByState();
                    }
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        changeHeaderViewByState();
                        onRefresh();
                    }
                }

                isRecored = false;
                isBack = false;
                toRefresh = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture retracts the header without starting a refresh.
                if (state != REFRESHING) {
                    state = DONE;
                    changeHeaderViewByState();
                }
                isRecored = false;
                isBack = false;
                toRefresh = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Pull distance is scaled by RATIO. Example: content height 60, no hide height,
                // down at y=100. At y=150 the scaled pull is 25, the state becomes PULL_To_REFRESH
                // and the padding is -35. At y=230 it is 65, which is at least 60, so the state
                // becomes RELEASE_To_REFRESH and the padding is 5.
                int tempY = (int) event.getY();

                if (!isRecored && isScrollToTop) {
                    isRecored = true;
                    startY = tempY;
                }

                if (state != REFRESHING && isRecored) {

                    // 可以松手去刷新了
                    if (state == RELEASE_To_REFRESH) {
                        // Keeps the list pinned to its first row while the header is being
                        // dragged.
                        setSelection(0);

                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                        if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) / RATIO > 0) {
                            state = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                        // 一下子推到顶了
                        else if ((tempY - startY) / RATIO <= 0) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
                    if (state == PULL_To_REFRESH) {
                        setSelection(0);

                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((tempY - startY) / RATIO >= (headHideHeight > 0 ? headHideHeight / HIDERATIO : headContentHeight)) {
                            state = RELEASE_To_REFRESH;
                            isBack = true;
                            changeHeaderViewByState();
                        }
                        // 上推到顶了
                        else if ((tempY - startY) / RATIO <= 0) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // done状态下
                    if (state == DONE) {
                        if ((tempY - startY) / RATIO > 0) {
                            state = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                    }

                    // 更新headView的size
                    if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
                        // The padding follows the scaled pull, offset by the hidden height, so a
                        // pull of 0 matches the hidden position.
                        int scaleY = (tempY - startY) / RATIO;
                        // 设置了隐藏高度时，下拉距离超过该高度后不再更新头部视图

                        if (headHideHeight > 0 && scaleY > headHideHeight) {
                            return super.onTouchEvent(event);
                        }
                        headView.setPadding(0, scaleY - (headContentHeight + headHideHeight), 0, 0);
                    }

                }
                break;
        }

        return super.onTouchEvent(event);

    }

    private void changeHeaderViewByState() {
        switch (state) {
            // 松开刷新
            case RELEASE_To_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(animation);

                break;
            // 拉动刷新
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack) {
                    isBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseAnimation);
                }

                break;

            // 刷新
            case REFRESHING:
                // With no hide height, the header slides fully open with the spinner showing. With
                // a hide height, it stays where the finger left it and no spinner is shown.
                if (headHideHeight > 0) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                if (headHideHeight == 0) {
                    smoothToPadding(0);
                }

                break;
            case DONE:
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                // Resets the arrow image and slides the header back to the hidden offset that the
                // first layout used.
                arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);

                smoothToPadding(-headContentHeight - headHideHeight);
                break;
            default:
                break;
        }
    }

    // 以动画方式将头部的上边距平滑过渡到指定值
    private void smoothToPadding(int padding) {
        // The step is computed from the current padding, so the animation always lasts about the
        // same number of ticks whatever the distance.
        targetPadding = padding;
        tempPadding = (headView.getPaddingTop() - padding) / MAX_COUNT;
        startTimer();
    }

    private void startTimer() {
        // Stops any earlier timer so that only one animation moves the padding. It then flags the
        // handler to restart its counter, and ticks every 5 ms with no initial delay.
        stopTimer();
        reStartPadding = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(PULL_To_REFRESH).sendToTarget();
            }
        }, 0, 5);
    }

    // Safe to call repeatedly, because the field is nulled after cancelling.
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void setOnFlingListener(OnFlyingListener onFlyingListener) {
        this.onFlingListener = onFlyingListener;
    }

    // Setting a listener switches its feature on, and setRefreshable has no effect before this.
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
        isRefreshable = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
        isLoadMoreable = true;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public boolean isScrollToTop() {
        return isScrollToTop;
    }

    public boolean isScrollToBottom() {
        return isScrollToBottom;
    }

    public interface OnFlyingListener {
        public void onFling();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public void onLoadingComplete() {
        onLoadingComplete(false);
    }

    // Call this after each refresh or load. It clears isLoading, updates the end-of-data flag,
    // hides or relabels the footer and slides the header back.
    public void onLoadingComplete(boolean noMoreData) {

        // 停止拉取标识
        isLoading = false;

        // 设置是否还有数据标志
        setNoMoreData(noMoreData);

        state = DONE;
        hideFootView();
        changeHeaderViewByState();
    }

    // A refresh that comes too soon completes at once, which retracts the header without calling
    // the listener. lastRefreshTime starts at 0, so the first refresh always passes. Example: with
    // a 5000 ms interval, a pull 3000 ms after the last one is dropped.
    private void onRefresh() {
        if (isRefreshable && !isLoading && refreshListener != null) {
            isLoading = true;

            // 刷新间隔太短时屏蔽本次刷新
            if (System.currentTimeMillis() - lastRefreshTime < refreshInterval) {
                onLoadingComplete();
            } else {
                lastRefreshTime = System.currentTimeMillis();
                refreshListener.onRefresh();
            }
        }
    }

    private void onLoadMore() {
        if (isLoadMoreable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    // Measures a view that has no parent yet. The height is exact if the layout params give a
    // positive value, and unspecified otherwise, so the content decides it.
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public boolean isLoading() {
        return isLoading;
    }

    private void hideFootView() {
        footRb.setVisibility(View.GONE);
        // At the end of the data the footer stays visible with the no-more-data text. Otherwise a
        // negative bottom padding equal to its measured height pushes it out of view.
        if (noMoreData) {
            footTv.setText(R.string.app_msg_no_more_data);
        } else {
            footerView.setPadding(0, 0, 0, -footContentHeitht);
            footTv.setText(R.string.filemgt_upload_pagetip_releasetorefresh);
        }
    }

    public boolean isRefreshable() {
        return isRefreshable;
    }

    /**
     * 设置底部视图的文字颜色。 <br/>
     */
    public void setFootViewTextColor(int color) {
        // Looks up the same text view that init stored in footTv.
        TextView tv_foot_view = (TextView) footerView.findViewById(R.id.tv_footer_view);
        tv_foot_view.setTextColor(color);
    }

}
