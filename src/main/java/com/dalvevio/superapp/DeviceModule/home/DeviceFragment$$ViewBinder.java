/*
 * Connects DeviceFragment's view fields and click handlers to its layout. bind finds each required
 * view in source by id, casts it to the field's type, stores it on the target and, for clickable
 * views, sets a debouncing listener that calls a target method. unbind later clears the stored
 * fields, so bind must have run before the fragment uses them.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class DeviceFragment$$ViewBinder<T extends DeviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description string only names
    // the field or method in that error message.
    view = (View) finder.findRequiredView(source, R.id.tv_device_mode, "field 'mTvDeviceMode'");
    target.mTvDeviceMode = (TextView) finder.castView(view, R.id.tv_device_mode, "field 'mTvDeviceMode'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mExpandableListView'");
    target.mExpandableListView = (ExpandableListView) finder.castView(view, R.id.list, "field 'mExpandableListView'");
    view = (View) finder.findRequiredView(source, R.id.ll_has_device, "field 'mLLHasDevice'");
    target.mLLHasDevice = (LinearLayout) finder.castView(view, R.id.ll_has_device, "field 'mLLHasDevice'");
    // One lookup serves both the field and its click handler, so the same view gets stored and
    // wired.
    view = (View) finder.findRequiredView(source, R.id.iv_filter, "field 'mIvFilter' and method 'onMIvFilterClicked'");
    target.mIvFilter = (ImageView) finder.castView(view, R.id.iv_filter, "field 'mIvFilter'");
    // The debouncing wrapper ignores clicks arriving too soon after one it has just handled, then
    // forwards to the fragment's handler without passing the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onMIvFilterClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_no_device, "field 'mLlNoDevice'");
    target.mLlNoDevice = (LinearLayout) finder.castView(view, R.id.ll_no_device, "field 'mLlNoDevice'");
    view = (View) finder.findRequiredView(source, R.id.btn_goto_virtual, "field 'mBtnGotoVirtual' and method 'onMBtnGotoVirtualClicked'");
    // Although its id says button, this view is stored as a TextView, so the layout may use any
    // TextView subclass there.
    target.mBtnGotoVirtual = (TextView) finder.castView(view, R.id.btn_goto_virtual, "field 'mBtnGotoVirtual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onMBtnGotoVirtualClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_add_smart_device, "field 'mBtnAddSmartDevice' and method 'onMBtnAddSmartDeviceClicked'");
    target.mBtnAddSmartDevice = (Button) finder.castView(view, R.id.btn_add_smart_device, "field 'mBtnAddSmartDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onMBtnAddSmartDeviceClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_no_network, "field 'mTvNoNetwork'");
    target.mTvNoNetwork = (TextView) finder.castView(view, R.id.tv_no_network, "field 'mTvNoNetwork'");
    // This view only receives a listener and no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment drop its references to discarded views; listeners set
    // in bind stay on those views.
    target.mTvDeviceMode = null;
    target.mExpandableListView = null;
    target.mLLHasDevice = null;
    target.mIvFilter = null;
    target.mLlNoDevice = null;
    target.mBtnGotoVirtual = null;
    target.mBtnAddSmartDevice = null;
    target.mTvNoNetwork = null;
  }
}
