/*
 * Connects a SearchLampActivity instance to its inflated layout. bind looks up each required view
 * by id, casts it and stores it in the matching activity field. It then sends clicks on the stop,
 * select-lamp and continue-search views to the activity's onViewClicked. unbind clears the stored
 * view fields so the activity stops holding them, but the click listeners stay attached to their
 * views.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SearchLampActivity$$ViewBinder<T extends SearchLampActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the given field text when the id is
        // absent, so every id bound here must exist in the layout. castView then converts the view
        // to the field's declared type.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_search_content, "field 'mTvSearchContent'");
        target.mTvSearchContent = finder.castView(view, R.id.tv_search_content, "field 'mTvSearchContent'");
        view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'mIvSearchIcon'");
        target.mIvSearchIcon = finder.castView(view, R.id.iv_search_icon, "field 'mIvSearchIcon'");
        view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch'");
        target.mRlSearch = finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
        view = finder.findRequiredView(source, R.id.tv_select_content, "field 'mTvSelectContent'");
        target.mTvSelectContent = finder.castView(view, R.id.tv_select_content, "field 'mTvSelectContent'");
        view = finder.findRequiredView(source, R.id.rl_select_lamp, "field 'mRlSelectLamp'");
        target.mRlSelectLamp = finder.castView(view, R.id.rl_select_lamp, "field 'mRlSelectLamp'");
        view = finder.findRequiredView(source, R.id.tv_again, "field 'mTvAgain'");
        target.mTvAgain = finder.castView(view, R.id.tv_again, "field 'mTvAgain'");
        // These three views get no field. DebouncingOnClickListener drops a click that follows
        // right after another, and each handler passes the clicked view so onViewClicked can
        // switch on its id.
        view = finder.findRequiredView(source, R.id.tv_stop, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_lamp, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_continue_search, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared here; the listeners installed above are not
        // removed.
        target.mNavBar = null;
        target.mTvSearchContent = null;
        target.mIvSearchIcon = null;
        target.mRlSearch = null;
        target.mTvSelectContent = null;
        target.mRlSelectLamp = null;
        target.mTvAgain = null;
    }
}
