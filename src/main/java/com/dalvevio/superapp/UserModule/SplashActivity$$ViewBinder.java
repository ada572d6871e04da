/*
 * Binds the view with id myProgressBar into the target activity's mMyProgressBar field during
 * bind, and clears that field again in unbind so the activity no longer holds the view.
 */
package com.dalvevio.superapp.UserModule;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails when the view is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.myProgressBar, "field 'mMyProgressBar'");
    target.mMyProgressBar = finder.castView(view, R.id.myProgressBar, "field 'mMyProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mMyProgressBar = null;
  }
}
