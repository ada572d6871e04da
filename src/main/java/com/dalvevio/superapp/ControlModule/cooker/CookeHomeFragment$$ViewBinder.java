/*
 * Connects the four view fields of CookeHomeFragment to views looked up by id, and disconnects
 * them again. bind finds each required view in source through the ButterKnife finder and casts it
 * to the field's type. unbind nulls the same fields, so the fragment stops holding those views.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CookeHomeFragment$$ViewBinder<T extends CookeHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field, when an id is absent from source, so each of
   * these four ids must exist in the inflated layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'");
    target.mSmartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_disconnect_to_device, "field 'mTvDisconnectToDevice'");
    target.mTvDisconnectToDevice = finder.castView(view, R.id.tv_disconnect_to_device, "field 'mTvDisconnectToDevice'");
  }

  /**
   * Clears exactly the fields bind assigns, so the two methods must change together when a binding
   * is added or removed.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mRv = null;
    target.mSmartRefreshLayout = null;
    target.mTvDisconnectToDevice = null;
  }
}
