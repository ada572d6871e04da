/*
 * Wires an ACLearnActivity's views to its fields through ButterKnife: bind finds four required
 * views in source by resource id, casts each into its target field and gives the start-learn
 * button a click handler, while unbind later clears those fields.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ACLearnActivity$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.ir.ACLearnActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is missing from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.ll_remind_view, "field 'mLlRemindView'");
    target.mLlRemindView = finder.castView(view, R.id.ll_remind_view, "field 'mLlRemindView'");
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.btn_start_learn, "field 'mBtnStartLearn' and method 'onViewClicked'");
    target.mBtnStartLearn = finder.castView(view, R.id.btn_start_learn, "field 'mBtnStartLearn'");
    // The debouncing listener ignores repeat taps in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared here; the click listener stays on the button view.
    target.mLlRemindView = null;
    target.mNavBar = null;
    target.mBtnStartLearn = null;
    target.mRv = null;
  }
}
