/*
 * Connects the fields of TimingRepeatPopupWindow to the views of an inflated layout for
 * ButterKnife, which finds this class by the target's class name followed by $$ViewBinder. bind
 * looks up each id in the source view and stores it on the target, cast to the field's type.
 * unbind sets the same twenty fields back to null.
 */
package com.dalvevio.superapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

/**
 * The bound type parameter lets the same binder serve subclasses of the popup window.
 */
public class TimingRepeatPopupWindow$$ViewBinder<T extends TimingRepeatPopupWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the view passed to ButterKnife.bind, here the popup's inflated content view; the
   * finder searches it by id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not present in the source, naming the field in the
    // message, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    // A plain View field needs no cast.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.tv_cycle1, "field 'tvCycle1'");
    // castView throws, naming the field, if the found view is not a TextView, so changing a view's
    // type in the layout must be matched here and in the field declaration.
    target.tvCycle1 = (TextView) finder.castView(view, R.id.tv_cycle1, "field 'tvCycle1'");
    view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
    target.cbCheck = (ImageView) finder.castView(view, R.id.cb_check, "field 'cbCheck'");
    view = finder.findRequiredView(source, R.id.rl_cycle1, "field 'rlCycle1'");
    target.rlCycle1 = (RelativeLayout) finder.castView(view, R.id.rl_cycle1, "field 'rlCycle1'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.tv_cycle2, "field 'tvCycle2'");
    target.tvCycle2 = (TextView) finder.castView(view, R.id.tv_cycle2, "field 'tvCycle2'");
    view = finder.findRequiredView(source, R.id.cb_check2, "field 'cbCheck2'");
    target.cbCheck2 = (ImageView) finder.castView(view, R.id.cb_check2, "field 'cbCheck2'");
    view = finder.findRequiredView(source, R.id.rl_cycle2, "field 'rlCycle2'");
    target.rlCycle2 = (RelativeLayout) finder.castView(view, R.id.rl_cycle2, "field 'rlCycle2'");
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.tv_cycle3, "field 'tvCycle3'");
    target.tvCycle3 = (TextView) finder.castView(view, R.id.tv_cycle3, "field 'tvCycle3'");
    view = finder.findRequiredView(source, R.id.cb_check3, "field 'cbCheck3'");
    target.cbCheck3 = (ImageView) finder.castView(view, R.id.cb_check3, "field 'cbCheck3'");
    view = finder.findRequiredView(source, R.id.rl_cycle3, "field 'rlCycle3'");
    target.rlCycle3 = (RelativeLayout) finder.castView(view, R.id.rl_cycle3, "field 'rlCycle3'");
    view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = view;
    view = finder.findRequiredView(source, R.id.tv_cycle4, "field 'tvCycle4'");
    target.tvCycle4 = (TextView) finder.castView(view, R.id.tv_cycle4, "field 'tvCycle4'");
    view = finder.findRequiredView(source, R.id.cb_check4, "field 'cbCheck4'");
    target.cbCheck4 = (ImageView) finder.castView(view, R.id.cb_check4, "field 'cbCheck4'");
    view = finder.findRequiredView(source, R.id.rl_cycle4, "field 'rlCycle4'");
    target.rlCycle4 = (RelativeLayout) finder.castView(view, R.id.rl_cycle4, "field 'rlCycle4'");
    view = finder.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view5 = view;
    view = finder.findRequiredView(source, R.id.tv_cycle5, "field 'tvCycle5'");
    target.tvCycle5 = (TextView) finder.castView(view, R.id.tv_cycle5, "field 'tvCycle5'");
    // The fifth group binds tvZidingyi in place of a check icon, while groups one to four each
    // bind one icon.
    view = finder.findRequiredView(source, R.id.tv_zidingyi, "field 'tvZidingyi'");
    target.tvZidingyi = (TextView) finder.castView(view, R.id.tv_zidingyi, "field 'tvZidingyi'");
    view = finder.findRequiredView(source, R.id.rl_cycle5, "field 'rlCycle5'");
    target.rlCycle5 = (RelativeLayout) finder.castView(view, R.id.rl_cycle5, "field 'rlCycle5'");
  }

  /**
   * Clears every field bind set, so the popup holds no view references after unbinding; using any
   * of these fields afterwards throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.view1 = null;
    target.tvCycle1 = null;
    target.cbCheck = null;
    target.rlCycle1 = null;
    target.view2 = null;
    target.tvCycle2 = null;
    target.cbCheck2 = null;
    target.rlCycle2 = null;
    target.view3 = null;
    target.tvCycle3 = null;
    target.cbCheck3 = null;
    target.rlCycle3 = null;
    target.view4 = null;
    target.tvCycle4 = null;
    target.cbCheck4 = null;
    target.rlCycle4 = null;
    target.view5 = null;
    target.tvCycle5 = null;
    target.tvZidingyi = null;
    target.rlCycle5 = null;
  }
}
