/*
 * Connects a HomeFragment to its layout. The constructor finds the two required week layouts and
 * gives each a debouncing click listener that calls week1clicked or week2clicked. unbind() removes
 * both listeners and releases the fragment, and it throws when called a second time.
 */
package com.obribex.weekly.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obribex.weekly.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view7f0900d3;

  private View view7f0900d4;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if lyt_week1 is missing from source, naming week1clicked in the message.
    view = Utils.findRequiredView(source, R.id.lyt_week1, "method 'week1clicked'");
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week1clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_week2, "method 'week2clicked'");
    view7f0900d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week2clicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind() already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
  }
}
