/*
 * Binds and releases the navigation bar and the two text fields of ACBrandInfoActivity. Each view
 * is found by id and cast into the matching field, and unbind sets all three back to null.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ACBrandInfoActivity$$ViewBinder<T extends ACBrandInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    // A missing id fails here with the given field description, rather than later as a null
    // reference.
    view = finder.findRequiredView(source, R.id.et_brand_name, "field 'mEtBrandName'");
    target.mEtBrandName = finder.castView(view, R.id.et_brand_name, "field 'mEtBrandName'");
    view = finder.findRequiredView(source, R.id.et_model, "field 'mEtModel'");
    target.mEtModel = finder.castView(view, R.id.et_model, "field 'mEtModel'");
  }

  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mEtBrandName = null;
    target.mEtModel = null;
  }
}
