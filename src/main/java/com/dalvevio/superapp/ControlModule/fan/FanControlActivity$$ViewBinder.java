/*
 * Binds each view of the fan control screen to its field in FanControlActivity by resource id and
 * detaches them again. The view binding library calls bind with a finder that searches the source,
 * normally the activity's window, and casts each view to its field's type. bind must run after the
 * layout is set, because every lookup is required. unbind clears the same twelve fields that bind
 * sets.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FanControlActivity$$ViewBinder<T extends FanControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, so a renamed or removed view
    // fails at bind time. The quoted text only labels the field in that error message.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_disconnect_to_device, "field 'mTvDisconnectToDevice'");
    target.mTvDisconnectToDevice = finder.castView(view, R.id.tv_disconnect_to_device, "field 'mTvDisconnectToDevice'");
    view = finder.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch' and method 'onViewClicked'");
    target.mIvSwitch = finder.castView(view, R.id.iv_switch, "field 'mIvSwitch'");
    // Only the power switch gets a click handler here, and it goes through onViewClicked. The
    // debouncing listener drops clicks that arrive straight after one it just handled. The gear
    // views get their listeners in the activity's initView instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.fan, "field 'mFan'");
    target.mFan = finder.castView(view, R.id.fan, "field 'mFan'");
    view = finder.findRequiredView(source, R.id.tv_power, "field 'mTvPower'");
    target.mTvPower = finder.castView(view, R.id.tv_power, "field 'mTvPower'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'mTvSwitch'");
    target.mTvSwitch = finder.castView(view, R.id.tv_switch, "field 'mTvSwitch'");
    view = finder.findRequiredView(source, R.id.gear_1, "field 'gear1'");
    target.gear1 = finder.castView(view, R.id.gear_1, "field 'gear1'");
    view = finder.findRequiredView(source, R.id.gear_2, "field 'gear2'");
    target.gear2 = finder.castView(view, R.id.gear_2, "field 'gear2'");
    view = finder.findRequiredView(source, R.id.gear_3, "field 'gear3'");
    target.gear3 = finder.castView(view, R.id.gear_3, "field 'gear3'");
    view = finder.findRequiredView(source, R.id.gear_4, "field 'gear4'");
    target.gear4 = finder.castView(view, R.id.gear_4, "field 'gear4'");
    view = finder.findRequiredView(source, R.id.gear_5, "field 'gear5'");
    target.gear5 = finder.castView(view, R.id.gear_5, "field 'gear5'");
  }

  @Override
  public void unbind(T target) {
    // Releases the references so the activity no longer holds views after unbinding. Any view
    // access after this point sees null.
    target.mNavBar = null;
    target.mTvDisconnectToDevice = null;
    target.mIvSwitch = null;
    target.mRv = null;
    target.mFan = null;
    target.mTvPower = null;
    target.mTvSwitch = null;
    target.gear1 = null;
    target.gear2 = null;
    target.gear3 = null;
    target.gear4 = null;
    target.gear5 = null;
  }
}
