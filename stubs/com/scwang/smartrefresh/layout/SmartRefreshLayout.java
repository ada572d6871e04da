// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), not served by any registry: a small
// working replacement with only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container: when its content (the first child) is scrolled to the top, dragging down moves the
 * content down; releasing it past TRIGGER_DP starts a refresh (the listener is called) and the content stays
 * pulled down until finishRefresh. Likewise, when load-more is enabled and a load-more listener is set, dragging
 * the content up from its bottom and releasing it past TRIGGER_DP starts loading more (the load-more listener is
 * called) and the content stays pulled up until finishLoadmore. There is no header or footer view.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int TRIGGER_DP = 60;
    private static final int MAX_PULL_DP = 120;

    private final int mTouchSlop;
    private final float mTrigger;
    private final float mMaxPull;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mDragging;
    private boolean mPullingUp;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mTrigger = TRIGGER_DP * density;
        mMaxPull = MAX_PULL_DP * density;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh and lets the content go back up; success only matters for a header, which this has none of. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).start();
        }
        return this;
    }

    /** Ends the loading of more and lets the content go back down; success only matters for a footer. */
    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        mLoadingMore = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).start();
        }
        return this;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        View content = getContent();
        return mRefreshListener != null && !mRefreshing && !mLoadingMore && content != null
                && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContent();
        return mLoadmoreListener != null && mEnableLoadmore && !mRefreshing && !mLoadingMore && content != null
                && !content.canScrollVertically(1);
    }

    /** Starts a drag when the finger moved past the slop, down from the top or up from the bottom. */
    private void startDragIfPulled(float dy) {
        if (dy > mTouchSlop && canPull()) {
            mDragging = true;
            mPullingUp = false;
        } else if (-dy > mTouchSlop && canPullUp()) {
            mDragging = true;
            mPullingUp = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY() - mDownY);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return canPull() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY() - mDownY);
                }
                if (mDragging && mPullingUp) {
                    // The pull is half the finger travel past the slop, clamped to 0..MAX_PULL_DP;
                    // a 100 px move with a 16 px slop gives 42 px. SmartRefreshLayout itself damps
                    // the pull along a curve.
                    float pull = Math.max(0, Math.min((mDownY - ev.getY() - mTouchSlop) / 2, mMaxPull));
                    getContent().setTranslationY(-pull);
                } else if (mDragging) {
                    float pull = Math.max(0, Math.min((ev.getY() - mDownY - mTouchSlop) / 2, mMaxPull));
                    getContent().setTranslationY(pull);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                View content = getContent();
                if (mPullingUp && ev.getActionMasked() == MotionEvent.ACTION_UP && -content.getTranslationY() >= mTrigger) {
                    mLoadingMore = true;
                    content.animate().translationY(-mTrigger).start();
                    mLoadmoreListener.onLoadmore(this);
                } else if (!mPullingUp && ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationY() >= mTrigger) {
                    mRefreshing = true;
                    content.animate().translationY(mTrigger).start();
                    mRefreshListener.onRefresh(this);
                } else {
                    content.animate().translationY(0).start();
                }
                return true;
            default:
                return mDragging;
        }
    }
}
