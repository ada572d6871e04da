/*
 * Connects the action-selection screen's views to its fields and sends clicks on the delay row to
 * the screen's onViewClicked. bind looks up each view by id in the source, casts it into the
 * matching field of the target, and attaches a click listener to the delay row. unbind nulls the
 * same seven fields so the screen no longer holds the views. bind must run before any of these
 * fields are read.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class TaskChooseActionActivity$$ViewBinder<T extends TaskChooseActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv_2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv_delay, "field 'mTvDelay'");
    target.mTvDelay = finder.castView(view, R.id.tv_delay, "field 'mTvDelay'");
    view = finder.findRequiredView(source, R.id.rl_delay, "field 'mRlDelay' and method 'onViewClicked'");
    target.mRlDelay = finder.castView(view, R.id.rl_delay, "field 'mRlDelay'");
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps on the
    // delay row do not call onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mTv1 = null;
    target.mRv = null;
    target.mRlContainer = null;
    target.mTv2 = null;
    target.mTvDelay = null;
    target.mRlDelay = null;
  }
}
