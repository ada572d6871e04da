/*
 * ListView that builds its own header and footer in code and stretches them in onTouchEvent.
 * Pulling down at the top grows the header's height, and pulling up at the bottom grows the footer
 * content's bottom margin, both by the finger distance divided by 1.8. On release past a threshold
 * it starts a refresh or load-more and calls the listener. mPullRefreshing and mPullLoading block
 * a repeat until stopRefresh or stopLoadMore. The header height and footer margin are themselves
 * the pull state, read back from the layout params.
 */
package com.dalvevio.uilib.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevio.data.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支持下拉刷新、上拉加载更多的 ListView。
 * 列表顶部下拉超过头部高度后松手触发 onRefresh，列表底部上拉超过一定距离（或点击底部）触发 onLoadMore；
 * 数据返回后调用 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

    /**
     * 手指移动距离与头/尾拉伸距离之比，拉起来有阻尼感
     */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * These dp sizes are converted to pixels once, in init.
     */
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 50;
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * The full height of the header content, and also the pull distance that makes a release start
     * a refresh.
     */
    private int mHeaderHeight;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private int mPullLoadMoreDelta;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    /**
     * Load-more is off by default: the footer content stays hidden until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * -1 means no gesture is being tracked. It is reset on every action other than down and move.
     */
    private float mLastY = -1;

    private IXListViewListener mListViewListener;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * density);
        mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density);

        // 头部：外层高度随下拉变化，内容贴底显示
        mHeaderView = new LinearLayout(context);
        // The header starts at height 0, and its content, with the fixed height mHeaderHeight, is
        // pinned to the bottom, so its lower part shows first as the header grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        int progressSize = (int) (24 * density);
        headerContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerTexts.setPadding((int) (10 * density), 0, 0, 0);
        mHeaderHint = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setVisibility(View.GONE);
        headerTexts.addView(mHeaderHint);
        headerTexts.addView(mHeaderTime);
        headerContent.addView(headerTexts);
        mHeaderView.addView(headerContent,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The header is added as a non-selectable item at position 0, so getFirstVisiblePosition()
        // == 0 means the list is at its top.
        addHeaderView(mHeaderView, null, false);
        setHeaderState(STATE_NORMAL);

        // 尾部：内容的 bottomMargin 随上拉变化
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mFooterHint = new TextView(context);
        mFooterHint.setPadding((int) (10 * density), 0, 0, 0);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (FOOTER_HEIGHT_DP * density)));
        // A tap on the footer goes through the same guards in startLoadMore as a pull.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer is the last item, so getCount() - 1 is its position in onTouchEvent.
        addFooterView(mFooterView, null, false);
        setFooterState(STATE_NORMAL);
        mFooterContent.setVisibility(View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses the header but leaves mPullRefreshing as it is.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any load still in progress and shows the normal hint.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * 结束刷新；success 为 true 时把“最近更新”时间改为现在
     */
    public void stopRefresh(boolean success) {
        if (success) {
            // The time text is updated only on success, so a failed refresh keeps the last
            // successful time.
            mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + " "
                    + mTimeFormat.format(new Date()));
            mHeaderTime.setVisibility(View.VISIBLE);
        }
        // Without a refresh in progress, this only updates the time text.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // The header is held at full height while loading. The !mPullRefreshing test in
        // onTouchEvent keeps drags from resizing it.
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards both the footer tap and the release-after-pull paths.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event was not seen here, the first event sets the baseline, so its delta is
        // 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates stay valid while resizing the header moves the list's
                // contents.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 36px drag down grows the header by 20px.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RATIO));
                    // At density 2 the header becomes ready once it is taller than 120px.
                    setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list scrolled to the top, so the growing header stays in view.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    setFooterBottomMargin((int) (getFooterBottomMargin() - deltaY / OFFSET_RATIO));
                    // At density 2 the footer becomes ready once the margin passes 100px.
                    setFooterState(getFooterBottomMargin() > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // Up, cancel and any other action count as release.
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0 && !mPullRefreshing) {
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        // A pull short of the threshold snaps back at once, with no animation.
                        setHeaderVisibleHeight(0);
                    }
                }
                if (getFooterBottomMargin() > 0) {
                    if (getFooterBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    // The margin returns to 0 whether or not loading starts; loading is shown
                    // through the footer state instead.
                    setFooterBottomMargin(0);
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling continues alongside the pull.
        return super.onTouchEvent(ev);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, so pushing back past the start leaves the header collapsed rather than
        // negative.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else if (state == STATE_READY) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // The hint and the spinner are never shown together.
        mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        // Loading sets the normal text, but that text is hidden while loading.
        if (state == STATE_READY) {
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
        } else {
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * 下拉刷新、上拉加载的回调
     */
    public interface IXListViewListener {
        /**
         * Called after the header has switched to loading and opened to full height.
         */
        void onRefresh();

        void onLoadMore();
    }
}
