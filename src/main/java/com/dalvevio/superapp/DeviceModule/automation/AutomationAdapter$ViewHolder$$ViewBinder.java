/*
 * ButterKnife binder for AutomationAdapter.ViewHolder. bind looks up three required views by
 * resource ID and casts each into the holder's matching field. unbind sets those same fields back
 * to null.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class AutomationAdapter$ViewHolder$$ViewBinder<T extends AutomationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description if the layout lacks the ID, so
   * list_item_automation must contain all three views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_enable, "field 'iv_enable'");
    target.iv_enable = finder.castView(view, R.id.iv_enable, "field 'iv_enable'");
    view = finder.findRequiredView(source, R.id.ll_pic_container, "field 'mLlPicContainer'");
    target.mLlPicContainer = finder.castView(view, R.id.ll_pic_container, "field 'mLlPicContainer'");
  }

  /**
   * Clears only the references the binder set, so the views can be released while the holder
   * object lives on.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.iv_enable = null;
    target.mLlPicContainer = null;
  }
}
