/*
 * Binds the nav bar and two text views of PairSettingActivity by id and routes clicks on the start
 * button to onViewClicked. Binding fails if any of these four views is missing from the layout.
 */
package com.dalvevio.superapp.ControlModule.light.pair;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class PairSettingActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.light.pair.PairSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_setting_pair, "field 'mTvSettingPair'");
    target.mTvSettingPair = finder.castView(view, R.id.tv_setting_pair, "field 'mTvSettingPair'");
    view = finder.findRequiredView(source, R.id.tv_pair, "field 'mTvPair'");
    target.mTvPair = finder.castView(view, R.id.tv_pair, "field 'mTvPair'");
    view = finder.findRequiredView(source, R.id.btn_start_config, "method 'onViewClicked'");
    // DebouncingOnClickListener filters clicks fired in quick succession before forwarding the
    // view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the click listener set in bind stays on the button.
    target.mNavBar = null;
    target.mTvSettingPair = null;
    target.mTvPair = null;
  }
}
