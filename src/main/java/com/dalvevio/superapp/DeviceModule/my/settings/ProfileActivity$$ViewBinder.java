/*
 * Fills seven view fields of a ProfileActivity target from its layout, and empties them again in
 * unbind. For each field, bind finds the view by resource id and then casts it to the field's
 * declared type. The quoted field description is passed along so that a failed lookup or cast can
 * name the field it was filling. No listeners are attached here, so unbind only has to drop the
 * field references.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class ProfileActivity$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.my.settings.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, just long enough to cast it and assign it to
    // its field.
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field
    // after this line can assume its view exists.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar'");
    target.rlAvatar = finder.castView(view, R.id.rl_avatar, "field 'rlAvatar'");
    view = finder.findRequiredView(source, R.id.et_nick_name, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.et_nick_name, "field 'etNickName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
  }

  /**
   * Nulling every field that bind set lets the views be released while the target object lives on.
   */
  @Override public void unbind(T target) {
    target.navBar = null;
    target.ivAvatar = null;
    target.rlAvatar = null;
    target.etNickName = null;
    target.etId = null;
    target.etPhone = null;
    target.start = null;
  }
}
