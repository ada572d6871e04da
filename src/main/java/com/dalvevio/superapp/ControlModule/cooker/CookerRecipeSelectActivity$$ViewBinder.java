/*
 * Binds the recipe-select screen's single content layout to the activity's mRlContent field.
 * Binding fails with the given field description if the view is missing or is not a
 * RelativeLayout, and unbind clears the field again.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class CookerRecipeSelectActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.cooker.CookerRecipeSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'mRlContent'");
  }

  @Override
  public void unbind(T target) {
    target.mRlContent = null;
  }
}
