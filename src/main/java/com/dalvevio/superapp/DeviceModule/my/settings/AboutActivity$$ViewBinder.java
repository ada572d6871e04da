/*
 * Looks up seven required views by resource id in the given source, assigns each to a field on the
 * target activity cast to that field's type, and on unbind sets those same seven fields back to
 * null.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * The target type is bounded by AboutActivity so its view fields can be assigned directly, which
 * requires them not to be private.
 */
public class AboutActivity$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.my.settings.AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; findRequiredView fails rather than returning null
        // when an id is missing, and the description string names the field in that error.
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        // The cast type is inferred from the field being assigned, and the id and description are
        // passed again to report a view of the wrong type.
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
        target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
        view = finder.findRequiredView(source, R.id.iv_code_1, "field 'mIvCode1'");
        target.mIvCode1 = finder.castView(view, R.id.iv_code_1, "field 'mIvCode1'");
        view = finder.findRequiredView(source, R.id.tv_code_1, "field 'mTvCode1'");
        target.mTvCode1 = finder.castView(view, R.id.tv_code_1, "field 'mTvCode1'");
        view = finder.findRequiredView(source, R.id.iv_code_2, "field 'mIvCode2'");
        target.mIvCode2 = finder.castView(view, R.id.iv_code_2, "field 'mIvCode2'");
        view = finder.findRequiredView(source, R.id.tv_code_2, "field 'mTvCode2'");
        target.mTvCode2 = finder.castView(view, R.id.tv_code_2, "field 'mTvCode2'");
        view = finder.findRequiredView(source, R.id.ll_2, "field 'mLl2'");
        target.mLl2 = finder.castView(view, R.id.ll_2, "field 'mLl2'");
    }

    @Override
    public void unbind(T target) {
        // The same seven fields as in bind are cleared here, so a field added to bind must also be
        // nulled here.
        target.mNavBar = null;
        target.mTvVersion = null;
        target.mIvCode1 = null;
        target.mTvCode1 = null;
        target.mIvCode2 = null;
        target.mTvCode2 = null;
        target.mLl2 = null;
    }
}
