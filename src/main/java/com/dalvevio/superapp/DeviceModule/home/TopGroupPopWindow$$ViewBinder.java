/*
 * Connects the group popup's layout to its fields for ButterKnife. bind finds the close icon, the
 * top container and the RecyclerView by id and assigns them to the target, and routes taps on the
 * close icon to onMIvCloseClicked through a debouncing listener. findRequiredView throws when an
 * id is missing, so the layout must contain all three. unbind sets the three fields back to null.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class TopGroupPopWindow$$ViewBinder<T extends TopGroupPopWindow> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onMIvCloseClicked'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMIvCloseClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.top_container, "field 'mTopContainer'");
        target.mTopContainer = finder.castView(view, R.id.top_container, "field 'mTopContainer'");
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    }

    @Override
    public void unbind(T target) {
        target.mIvClose = null;
        target.mTopContainer = null;
        target.mRv = null;
    }
}
