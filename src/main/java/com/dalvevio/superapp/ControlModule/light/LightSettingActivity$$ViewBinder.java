/*
 * Wires the light settings screen to its layout: bind looks up each needed view by resource ID in
 * the given source, casts it to the type of the matching field and stores it in the target
 * activity. Every lookup is required, so a layout that lacks any of these IDs makes binding fail
 * instead of leaving a field null. unbind sets the same seventeen fields back to null so the
 * activity no longer holds the views. Binding only succeeds after the activity has set its content
 * view, which LightSettingActivity does just before calling ButterKnife.bind.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class LightSettingActivity$$ViewBinder<T extends LightSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder hides what kind of object source is, so the same code can search an activity, a
   * view or a dialog; each pair of lines finds one view and then casts it into its field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error message when the view is missing or has the
    // wrong type, so it must match the field it describes.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.rl_quick_set, "field 'rlQuickSet'");
    target.rlQuickSet = finder.castView(view, R.id.rl_quick_set, "field 'rlQuickSet'");
    view = finder.findRequiredView(source, R.id.rl_work_type_set, "field 'rlWorkTypeSet'");
    target.rlWorkTypeSet = finder.castView(view, R.id.rl_work_type_set, "field 'rlWorkTypeSet'");
    view = finder.findRequiredView(source, R.id.iv_on_used, "field 'ivOnUsed'");
    target.ivOnUsed = finder.castView(view, R.id.iv_on_used, "field 'ivOnUsed'");
    view = finder.findRequiredView(source, R.id.rl_on_used, "field 'rlOnUsed'");
    target.rlOnUsed = finder.castView(view, R.id.rl_on_used, "field 'rlOnUsed'");
    view = finder.findRequiredView(source, R.id.iv_off_used, "field 'ivOffUsed'");
    target.ivOffUsed = finder.castView(view, R.id.iv_off_used, "field 'ivOffUsed'");
    view = finder.findRequiredView(source, R.id.rl_off_used, "field 'rlOffUsed'");
    target.rlOffUsed = finder.castView(view, R.id.rl_off_used, "field 'rlOffUsed'");
    view = finder.findRequiredView(source, R.id.rl_clock_setting, "field 'rlClock'");
    target.rlClock = finder.castView(view, R.id.rl_clock_setting, "field 'rlClock'");
    view = finder.findRequiredView(source, R.id.rl_voice_control, "field 'rlVoiceControl'");
    target.rlVoiceControl = finder.castView(view, R.id.rl_voice_control, "field 'rlVoiceControl'");
    view = finder.findRequiredView(source, R.id.rl_user_list, "field 'mRlUserList'");
    target.mRlUserList = finder.castView(view, R.id.rl_user_list, "field 'mRlUserList'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.iv_sec, "field 'mIvSec'");
    target.mIvSec = finder.castView(view, R.id.iv_sec, "field 'mIvSec'");
    view = finder.findRequiredView(source, R.id.rl_sec, "field 'mRlSec'");
    target.mRlSec = finder.castView(view, R.id.rl_sec, "field 'mRlSec'");
    view = finder.findRequiredView(source, R.id.rl_device_info, "field 'mRlDeviceInfo'");
    target.mRlDeviceInfo = finder.castView(view, R.id.rl_device_info, "field 'mRlDeviceInfo'");
    view = finder.findRequiredView(source, R.id.tv_desp_t2c, "field 'mTvDespT2c'");
    target.mTvDespT2c = finder.castView(view, R.id.tv_desp_t2c, "field 'mTvDespT2c'");
    // The two jianbian rows are bound like any other row even though the activity may later hide
    // them; hiding doesn't remove them from the layout, so the lookup still succeeds.
    view = finder.findRequiredView(source, R.id.rl_jianbian_1, "field 'mRlJianbian1'");
    target.mRlJianbian1 = finder.castView(view, R.id.rl_jianbian_1, "field 'mRlJianbian1'");
    view = finder.findRequiredView(source, R.id.rl_jianbian_2, "field 'mRlJianbian2'");
    target.mRlJianbian2 = finder.castView(view, R.id.rl_jianbian_2, "field 'mRlJianbian2'");
  }

  /**
   * Clears exactly the fields set in bind, in the same order; a field added to bind but not here
   * would keep its view alive after unbinding.
   */
  @Override public void unbind(T target) {
    target.navBar = null;
    target.rlQuickSet = null;
    target.rlWorkTypeSet = null;
    target.ivOnUsed = null;
    target.rlOnUsed = null;
    target.ivOffUsed = null;
    target.rlOffUsed = null;
    target.rlClock = null;
    target.rlVoiceControl = null;
    target.mRlUserList = null;
    target.mStart = null;
    target.mIvSec = null;
    target.mRlSec = null;
    target.mRlDeviceInfo = null;
    target.mTvDespT2c = null;
    target.mRlJianbian1 = null;
    target.mRlJianbian2 = null;
  }
}
