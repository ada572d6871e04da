/*
 * Binds the device-search screen's views to the activity's fields and releases them again. bind
 * looks up each required view in the source by resource id, casts it to the field's type and
 * stores it. The refresh text view also gets a click listener that calls the activity's
 * onViewClicked. unbind nulls the same six fields so the activity stops holding the views.
 */
package com.dalvevio.superapp.DeviceConfigModule.BLE;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SearchBluetoothDeviceActivity$$ViewBinder<T extends SearchBluetoothDeviceActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.iv_loading, "field 'mIvLoading'");
        target.mIvLoading = finder.castView(view, R.id.iv_loading, "field 'mIvLoading'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
        target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
        view = finder.findRequiredView(source, R.id.rv_device, "field 'mRvDevice'");
        target.mRvDevice = finder.castView(view, R.id.rv_device, "field 'mRvDevice'");
        // The description names both the field and the method because this one view fills
        // mTvRefresh and also receives the click listener below.
        view = finder.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onViewClicked'");
        target.mTvRefresh = finder.castView(view, R.id.tv_refresh, "field 'mTvRefresh'");
        // The listener goes on the found view itself. DebouncingOnClickListener drops rapid
        // repeated clicks, so one burst of taps makes one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
        target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is cleared here, so a newly bound view needs a line in both
        // methods.
        target.mNavBar = null;
        target.mIvLoading = null;
        target.mRlTop = null;
        target.mRvDevice = null;
        target.mTvRefresh = null;
        target.mTvState = null;
    }
}
