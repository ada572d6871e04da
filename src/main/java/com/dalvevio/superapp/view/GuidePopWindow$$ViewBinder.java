/*
 * Binds GuidePopWindow's popContainer field to the pop_container view found in the given source,
 * and fails when that view is absent. unbind clears the field so the view is no longer held.
 */
package com.dalvevio.superapp.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class GuidePopWindow$$ViewBinder<T extends GuidePopWindow>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop_container, "field 'popContainer'");
    target.popContainer = finder.castView(view, R.id.pop_container, "field 'popContainer'");
  }

  @Override
  public void unbind(T target) {
    target.popContainer = null;
  }
}
