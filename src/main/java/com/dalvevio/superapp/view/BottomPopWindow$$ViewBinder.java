/*
 * Binds views from the popup's layout onto the five view fields of BottomPopWindow, and clears
 * them again. bind looks up each id in the source and casts the view to the field's type, while
 * unbind sets every field back to null so the views can be released.
 */
package com.dalvevio.superapp.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class BottomPopWindow$$ViewBinder<T extends com.dalvevio.superapp.view.BottomPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_pop_3, "field 'btnPop3'");
    target.btnPop3 = finder.castView(view, R.id.btn_pop_3, "field 'btnPop3'");
    view = finder.findRequiredView(source, R.id.btn_pop_2, "field 'btnPop2'");
    target.btnPop2 = finder.castView(view, R.id.btn_pop_2, "field 'btnPop2'");
    view = finder.findRequiredView(source, R.id.btn_pop_1, "field 'btnPop1'");
    target.btnPop1 = finder.castView(view, R.id.btn_pop_1, "field 'btnPop1'");
    view = finder.findRequiredView(source, R.id.tv_sp_line, "field 'spLine'");
    // Kept as a plain View, so no cast is needed.
    target.spLine = view;
    view = finder.findRequiredView(source, R.id.pop_container, "field 'popContainer'");
    target.popContainer = finder.castView(view, R.id.pop_container, "field 'popContainer'");
  }

  @Override public void unbind(T target) {
    target.btnPop3 = null;
    target.btnPop2 = null;
    target.btnPop1 = null;
    target.spLine = null;
    target.popContainer = null;
  }
}
