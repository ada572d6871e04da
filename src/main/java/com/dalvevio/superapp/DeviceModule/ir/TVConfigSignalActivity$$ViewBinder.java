/*
 * Connects a TV remote screen's layout widgets to the fields of a TVConfigSignalActivity, and
 * later disconnects them. bind looks up the nav bar and thirty button views by resource id inside
 * the given source and stores each one in the matching target field. unbind sets those same
 * thirty-one fields back to null. Both methods list the same fields, so a field added to the
 * screen must be added to both. bind must run before the activity reads any of these fields, and
 * the fields must not be read after unbind.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

/**
 * The generic bound accepts TVConfigSignalActivity or any subclass, so one binder serves all of
 * them as long as they keep these fields reachable from this package.
 */
public class TVConfigSignalActivity$$ViewBinder<T extends TVConfigSignalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, because each found view is needed only until
    // it has been cast and stored.
    View view;
    // Every field takes two steps: findRequiredView fails with an error if no view with the id
    // exists, and castView fails if the view is not of the field's type. The quoted text names the
    // field in either error message.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    // The next twelve pairs cover the power, program, volume and direction buttons, each bound
    // independently of the others.
    view = finder.findRequiredView(source, R.id.rb_power_on, "field 'mRbPowerOn'");
    target.mRbPowerOn = finder.castView(view, R.id.rb_power_on, "field 'mRbPowerOn'");
    view = finder.findRequiredView(source, R.id.rb_power_off, "field 'mRbPowerOff'");
    target.mRbPowerOff = finder.castView(view, R.id.rb_power_off, "field 'mRbPowerOff'");
    view = finder.findRequiredView(source, R.id.rb_program_last, "field 'mRbProgramLast'");
    target.mRbProgramLast = finder.castView(view, R.id.rb_program_last, "field 'mRbProgramLast'");
    view = finder.findRequiredView(source, R.id.rb_program_next, "field 'mRbProgramNext'");
    target.mRbProgramNext = finder.castView(view, R.id.rb_program_next, "field 'mRbProgramNext'");
    view = finder.findRequiredView(source, R.id.rb_vol_mute, "field 'mRbVolMute'");
    target.mRbVolMute = finder.castView(view, R.id.rb_vol_mute, "field 'mRbVolMute'");
    view = finder.findRequiredView(source, R.id.rb_vol_add, "field 'mRbVolAdd'");
    target.mRbVolAdd = finder.castView(view, R.id.rb_vol_add, "field 'mRbVolAdd'");
    view = finder.findRequiredView(source, R.id.rb_vol_sub, "field 'mRbVolSub'");
    target.mRbVolSub = finder.castView(view, R.id.rb_vol_sub, "field 'mRbVolSub'");
    view = finder.findRequiredView(source, R.id.rb_direction_left, "field 'mRbDirectionLeft'");
    target.mRbDirectionLeft = finder.castView(view, R.id.rb_direction_left, "field 'mRbDirectionLeft'");
    view = finder.findRequiredView(source, R.id.rb_direction_up, "field 'mRbDirectionUp'");
    target.mRbDirectionUp = finder.castView(view, R.id.rb_direction_up, "field 'mRbDirectionUp'");
    view = finder.findRequiredView(source, R.id.rb_direction_right, "field 'mRbDirectionRight'");
    target.mRbDirectionRight = finder.castView(view, R.id.rb_direction_right, "field 'mRbDirectionRight'");
    view = finder.findRequiredView(source, R.id.rb_direction_down, "field 'mRbDirectionDown'");
    target.mRbDirectionDown = finder.castView(view, R.id.rb_direction_down, "field 'mRbDirectionDown'");
    view = finder.findRequiredView(source, R.id.rb_direction_ok, "field 'mRbDirectionOk'");
    target.mRbDirectionOk = finder.castView(view, R.id.rb_direction_ok, "field 'mRbDirectionOk'");
    // The digit buttons rb_num0 to rb_num9 are bound in order here, and rb_num10 is bound further
    // down.
    view = finder.findRequiredView(source, R.id.rb_num0, "field 'mRbNum0'");
    target.mRbNum0 = finder.castView(view, R.id.rb_num0, "field 'mRbNum0'");
    view = finder.findRequiredView(source, R.id.rb_num1, "field 'mRbNum1'");
    target.mRbNum1 = finder.castView(view, R.id.rb_num1, "field 'mRbNum1'");
    view = finder.findRequiredView(source, R.id.rb_num2, "field 'mRbNum2'");
    target.mRbNum2 = finder.castView(view, R.id.rb_num2, "field 'mRbNum2'");
    view = finder.findRequiredView(source, R.id.rb_num3, "field 'mRbNum3'");
    target.mRbNum3 = finder.castView(view, R.id.rb_num3, "field 'mRbNum3'");
    view = finder.findRequiredView(source, R.id.rb_num4, "field 'mRbNum4'");
    target.mRbNum4 = finder.castView(view, R.id.rb_num4, "field 'mRbNum4'");
    view = finder.findRequiredView(source, R.id.rb_num5, "field 'mRbNum5'");
    target.mRbNum5 = finder.castView(view, R.id.rb_num5, "field 'mRbNum5'");
    view = finder.findRequiredView(source, R.id.rb_num6, "field 'mRbNum6'");
    target.mRbNum6 = finder.castView(view, R.id.rb_num6, "field 'mRbNum6'");
    view = finder.findRequiredView(source, R.id.rb_num7, "field 'mRbNum7'");
    target.mRbNum7 = finder.castView(view, R.id.rb_num7, "field 'mRbNum7'");
    view = finder.findRequiredView(source, R.id.rb_num8, "field 'mRbNum8'");
    target.mRbNum8 = finder.castView(view, R.id.rb_num8, "field 'mRbNum8'");
    view = finder.findRequiredView(source, R.id.rb_num9, "field 'mRbNum9'");
    target.mRbNum9 = finder.castView(view, R.id.rb_num9, "field 'mRbNum9'");
    // The lookups do not depend on one another, so their order only decides which missing or
    // mistyped view is reported first.
    view = finder.findRequiredView(source, R.id.rb_remote_sleep, "field 'mRbRemoteSleep'");
    target.mRbRemoteSleep = finder.castView(view, R.id.rb_remote_sleep, "field 'mRbRemoteSleep'");
    view = finder.findRequiredView(source, R.id.rb_cancel, "field 'mRbCancel'");
    target.mRbCancel = finder.castView(view, R.id.rb_cancel, "field 'mRbCancel'");
    view = finder.findRequiredView(source, R.id.rb_remote_recall, "field 'mRbRemoteRecall'");
    target.mRbRemoteRecall = finder.castView(view, R.id.rb_remote_recall, "field 'mRbRemoteRecall'");
    // The id and field are spelled Meun in the resource, the field and the message, and all three
    // must match.
    view = finder.findRequiredView(source, R.id.rb_remote_meun, "field 'mRbRemoteMeun'");
    target.mRbRemoteMeun = finder.castView(view, R.id.rb_remote_meun, "field 'mRbRemoteMeun'");
    // rb_num10 sits apart from the other digit buttons, but it is bound in exactly the same way.
    view = finder.findRequiredView(source, R.id.rb_num10, "field 'mRbNum10'");
    target.mRbNum10 = finder.castView(view, R.id.rb_num10, "field 'mRbNum10'");
    view = finder.findRequiredView(source, R.id.rb_remote_tv, "field 'mRbRemoteTv'");
    target.mRbRemoteTv = finder.castView(view, R.id.rb_remote_tv, "field 'mRbRemoteTv'");
    view = finder.findRequiredView(source, R.id.rb_remote_collect, "field 'mRbRemoteCollect'");
    target.mRbRemoteCollect = finder.castView(view, R.id.rb_remote_collect, "field 'mRbRemoteCollect'");
    // This is the last field bound, so if bind returns normally then all thirty-one fields hold
    // views.
    view = finder.findRequiredView(source, R.id.rb_vol_track, "field 'mRbVolTrack'");
    target.mRbVolTrack = finder.castView(view, R.id.rb_vol_track, "field 'mRbVolTrack'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the views themselves, and any listeners set on them elsewhere,
    // are not changed here.
    target.mNavBar = null;
    target.mRbPowerOn = null;
    target.mRbPowerOff = null;
    target.mRbProgramLast = null;
    target.mRbProgramNext = null;
    target.mRbVolMute = null;
    target.mRbVolAdd = null;
    target.mRbVolSub = null;
    target.mRbDirectionLeft = null;
    target.mRbDirectionUp = null;
    target.mRbDirectionRight = null;
    target.mRbDirectionDown = null;
    target.mRbDirectionOk = null;
    target.mRbNum0 = null;
    target.mRbNum1 = null;
    target.mRbNum2 = null;
    target.mRbNum3 = null;
    target.mRbNum4 = null;
    target.mRbNum5 = null;
    target.mRbNum6 = null;
    target.mRbNum7 = null;
    target.mRbNum8 = null;
    target.mRbNum9 = null;
    target.mRbRemoteSleep = null;
    target.mRbCancel = null;
    target.mRbRemoteRecall = null;
    target.mRbRemoteMeun = null;
    target.mRbNum10 = null;
    target.mRbRemoteTv = null;
    target.mRbRemoteCollect = null;
    // This clears the last field set in bind, and any field added later needs its own line here.
    target.mRbVolTrack = null;
  }
}
