/*
 * Binds the views of TimingCustomRepeatPopupWindow for ButterKnife. bind looks up the week list,
 * cancel and confirm views by id in source, casts them and stores them in the target's fields, and
 * findRequiredView fails when a view is absent. unbind sets those fields back to null so the
 * target stops holding the views.
 */
package com.dalvevio.superapp.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class TimingCustomRepeatPopupWindow$$ViewBinder<T extends TimingCustomRepeatPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_week, "field 'lvWeek'");
    target.lvWeek = finder.castView(view, R.id.lv_week, "field 'lvWeek'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  @Override public void unbind(T target) {
    target.lvWeek = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
