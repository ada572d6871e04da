/*
 * Binds the setup activity's layout views to its fields and wires its cancel button, as
 * ButterKnife's view binder for DeviceApSearchNewActivity. bind looks up nine views by resource ID
 * through the Finder, casts each one to its field type and stores it on the target. unbind nulls
 * the same nine fields. bind must run after the layout is set, because every lookup is required
 * and a missing ID makes the bind throw.
 */
package com.dalvevio.superapp.DeviceConfigModule;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.RoundProgressBar;

public class DeviceApSearchNewActivity$$ViewBinder<T extends DeviceApSearchNewActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field is filled in two steps: findRequiredView finds the view by ID, then castView
        // converts it to the field's type. The quoted text only names the field in error messages.
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.roundProgressBar1, "field 'mRoundProgressBar1'");
        target.mRoundProgressBar1 = (RoundProgressBar) finder.castView(view, R.id.roundProgressBar1, "field 'mRoundProgressBar1'");
        view = (View) finder.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'");
        target.mTvSearchHint = (TextView) finder.castView(view, R.id.tv_search_hint, "field 'mTvSearchHint'");
        view = (View) finder.findRequiredView(source, R.id.ll_failure, "field 'mLlFailure'");
        target.mLlFailure = (LinearLayout) finder.castView(view, R.id.ll_failure, "field 'mLlFailure'");
        view = (View) finder.findRequiredView(source, R.id.ll_config_fail, "field 'mLlConfigFail'");
        target.mLlConfigFail = (RelativeLayout) finder.castView(view, R.id.ll_config_fail, "field 'mLlConfigFail'");
        // The description names both the field and onClick because this one view gets a field and
        // a click listener.
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
        // The debouncing listener ignores rapid repeat taps and passes the rest through doClick to
        // the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_empty_3, "field 'mTvEmpty3'");
        target.mTvEmpty3 = (TextView) finder.castView(view, R.id.tv_empty_3, "field 'mTvEmpty3'");
        view = (View) finder.findRequiredView(source, R.id.rl_state_3, "field 'mRlState3'");
        target.mRlState3 = (RelativeLayout) finder.castView(view, R.id.rl_state_3, "field 'mRlState3'");
        view = (View) finder.findRequiredView(source, R.id.tv_fail_5, "field 'mTvFail5'");
        target.mTvFail5 = (TextView) finder.castView(view, R.id.tv_fail_5, "field 'mTvFail5'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set so the activity stops holding the views; the click
        // listener set in bind stays on the button view itself.
        target.mNavBar = null;
        target.mRoundProgressBar1 = null;
        target.mTvSearchHint = null;
        target.mLlFailure = null;
        target.mLlConfigFail = null;
        target.mBtnCancel = null;
        target.mTvEmpty3 = null;
        target.mRlState3 = null;
        target.mTvFail5 = null;
    }
}
