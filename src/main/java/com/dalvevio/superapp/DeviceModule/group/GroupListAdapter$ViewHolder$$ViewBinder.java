/*
 * Binds a GroupListAdapter.ViewHolder's three view fields to the views with ids iv_icon, tv_name
 * and rl_container under the given source, and sets those fields back to null on unbind.
 */
package com.dalvevio.superapp.DeviceModule.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class GroupListAdapter$ViewHolder$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.group.GroupListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the field description in its error when the id is absent, so every row
    // layout the adapter can inflate must contain all three ids.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvName = null;
    target.mRlContainer = null;
  }
}
