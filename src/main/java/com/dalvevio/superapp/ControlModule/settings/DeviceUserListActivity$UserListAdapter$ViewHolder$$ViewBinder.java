/*
 * Attaches a user list row's avatar image, name text and tick button to the row holder by view id,
 * and clears all three fields again on unbind. findRequiredView fails with the quoted field name
 * when the layout lacks an id. castView converts each found view to the field's declared type.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class DeviceUserListActivity$UserListAdapter$ViewHolder$$ViewBinder<T extends DeviceUserListActivity.UserListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.btn_tick, "field 'mBtnTick'");
    target.mBtnTick = finder.castView(view, R.id.btn_tick, "field 'mBtnTick'");
  }

  @Override
  public void unbind(T target) {
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mBtnTick = null;
  }
}
