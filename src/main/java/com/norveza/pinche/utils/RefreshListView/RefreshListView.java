/*
 * Adds pull-to-refresh and load-more to a ListView by reading touch moves before passing each
 * event on to the list. A downward pull at the top grows the header row's inner box. On release
 * the box either stays at the content height while onRefresh runs, or collapses. An upward pull at
 * the end adds to footerPull; a release past loadMoreDistance, or a footer tap, calls onLoadMore.
 * The refreshing and loadingMore flags block new requests until the listener calls stopRefresh or
 * stopLoadMore.
 */
package com.norveza.pinche.utils.RefreshListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the top of the list down past
 * the header's height and letting go calls onRefresh; pulling the end of the list up, or tapping the
 * footer, calls onLoadMore. The header is the list's first row, so items start at position 1.
 */
public class RefreshListView extends ListView {

    /**
     * The header grows by the finger's move divided by this.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Its layout height is the visible header height; 0 hides the header.
     */
    private final LinearLayout headerBox;
    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    /**
     * Both the pull needed to start a refresh and the height the header keeps while refreshing.
     */
    private final int headerContentHeight;
    private final TextView footerHint;
    private final int loadMoreDistance;

    private IXListViewListener mListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * How far the end of the list has been pulled up in this gesture, after division by
     * OFFSET_RADIO; never below 0.
     */
    private float footerPull;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // With density 2 the header content is 120 px tall, and a load-more pull must pass 100 px.
        headerContentHeight = (int) (60 * density);
        loadMoreDistance = (int) (50 * density);

        // The list measures a row of height 0 as wrap content, so the height that shows the header is
        // set on a box inside the row.
        LinearLayout headerRow = new LinearLayout(context);
        headerBox = new LinearLayout(context);
        // Bottom gravity pins the content to the box's lower edge, so while the box is shorter
        // than the content only its bottom part shows.
        headerBox.setGravity(Gravity.BOTTOM);
        headerRow.addView(headerBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = label(context, "下拉刷新", 15);
        headerTime = label(context, "", 12);
        headerTime.setVisibility(View.GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        headerBox.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerContentHeight));
        addHeaderView(headerRow, null, false);

        LinearLayout footerView = new LinearLayout(context);
        footerHint = label(context, "查看更多", 15);
        int padding = (int) (12 * density);
        footerHint.setPadding(0, padding, 0, padding);
        // A tap loads more as well; startLoadMore drops it while loading or disabled.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
    }

    private static TextView label(Context context, String text, int sp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown in the header as the time of the last update.
     */
    public void setRefreshTime(String time) {
        headerTime.setText("上次更新时间：" + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the header after a refresh.
     */
    public void stopRefresh() {
        // Acts only during a refresh. The flag is cleared first so that setHeaderHeight restores
        // the pull hint as it collapses the header.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerHint.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose down event never reached this view starts tracking here, so its first
        // move has a delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header is open it follows the finger both ways; while it is closed only
                // a downward move opens it, so ordinary upward scrolling at the top is left alone.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    // Example: a 90 px move down grows the header by 50 px; moving up shrinks it,
                    // and setHeaderHeight stops it at 0.
                    setHeaderHeight((int) (headerHeight() + deltaY / OFFSET_RADIO));
                    setSelection(0);
                } else if (pullLoadEnable && !loadingMore && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // An upward move has a negative delta, so a 90 px move up adds 50 to
                    // footerPull.
                    footerPull = Math.max(0, footerPull - deltaY / OFFSET_RADIO);
                    footerHint.setText(footerPull > loadMoreDistance ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Example at density 2: releasing at 130 px starts a refresh and settles the
                // header at 120 px, while releasing at 100 px collapses it.
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() > headerContentHeight) {
                        refreshing = true;
                        setHeaderHeight(headerContentHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > loadMoreDistance) {
                    startLoadMore();
                }
                // Cleared on every release or cancel so that the next gesture starts from 0.
                footerPull = 0;
                break;
        }
        // The list still gets every event, so it scrolls and flings as usual.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Guards against a second call, from a tap and a pull, before stopLoadMore runs.
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        footerHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int headerHeight() {
        return headerBox.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerBox.getLayoutParams();
        // The height is clamped to 0, while the hint below compares the unclamped height with the
        // threshold.
        params.height = Math.max(0, height);
        headerBox.setLayoutParams(params);
        if (refreshing) {
            headerHint.setText("正在刷新...");
        } else {
            headerHint.setText(height > headerContentHeight ? "松开刷新数据" : "下拉刷新");
        }
    }
}
