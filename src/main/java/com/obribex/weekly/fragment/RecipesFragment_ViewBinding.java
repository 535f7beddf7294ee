/*
 * Connects a RecipesFragment to its layout by finding the required fab2 button and forwarding its
 * debounced clicks to fabClick. unbind() removes the listener and releases the fragment, and it
 * throws on a second call.
 */
package com.obribex.weekly.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obribex.weekly.R;

public class RecipesFragment_ViewBinding implements Unbinder {
  private RecipesFragment target;

  private View view7f090078;

  @UiThread
  public RecipesFragment_ViewBinding(final RecipesFragment target, View source) {
    this.target = target;

    View view;
    // Throws if fab2 is missing from source, naming fabClick in the message.
    view = Utils.findRequiredView(source, R.id.fab2, "method 'fabClick'");
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Blocks a second unbind() once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
