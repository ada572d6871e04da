/*
 * Connects the views of a FishControlActivity layout to that activity's fields, and later clears
 * them. bind looks up each view by its resource id in the source, casts it to the field's type and
 * assigns it. unbind sets the same ten fields back to null. Bind must run before the activity uses
 * these fields, and they stay null after unbind until bind runs again.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.superapp.VideoModule.VideoView;
import com.dalvevio.uilib.NavigationBar;

/**
 * Bounding T by FishControlActivity lets this binder also fill the same fields on any subclass.
 */
public class FishControlActivity$$ViewBinder<T extends FishControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each looked-up view in turn, between the lookup and the cast.
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name goes
        // into that error message.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        // castView converts the view to the declared field type and reports the same field name if
        // the view is of another type.
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_feed_times, "field 'mTvFeedTimes'");
        target.mTvFeedTimes = finder.castView(view, R.id.tv_feed_times, "field 'mTvFeedTimes'");
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
        target.mTvLoading = finder.castView(view, R.id.tv_loading, "field 'mTvLoading'");
        view = finder.findRequiredView(source, R.id.iv_loading, "field 'mIvLoading'");
        target.mIvLoading = finder.castView(view, R.id.iv_loading, "field 'mIvLoading'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
        target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
        view = finder.findRequiredView(source, R.id.iv_jietu, "field 'mIvJietu'");
        target.mIvJietu = finder.castView(view, R.id.iv_jietu, "field 'mIvJietu'");
        view = finder.findRequiredView(source, R.id.iv_quanping, "field 'mIvQuanping'");
        target.mIvQuanping = finder.castView(view, R.id.iv_quanping, "field 'mIvQuanping'");
        view = finder.findRequiredView(source, R.id.rl_video, "field 'mRlVideo'");
        target.mRlVideo = finder.castView(view, R.id.rl_video, "field 'mRlVideo'");
        view = finder.findRequiredView(source, R.id.iv_feed, "field 'mIvFeed'");
        target.mIvFeed = finder.castView(view, R.id.iv_feed, "field 'mIvFeed'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the activity stop holding the view hierarchy after
        // unbinding.
        target.mNavBar = null;
        target.mTvFeedTimes = null;
        target.mVideoView = null;
        target.mTvLoading = null;
        target.mIvLoading = null;
        target.mIvPlay = null;
        target.mIvJietu = null;
        target.mIvQuanping = null;
        target.mRlVideo = null;
        target.mIvFeed = null;
    }
}
