/*
 * Connects a CalendarFragment to its inflated layout. The constructor looks up eight required
 * views in the source view: a floating action button and one layout per weekday. It keeps each
 * view in a field and gives it a debouncing click listener that passes the clicked view to the
 * matching fragment method. unbind() must be called once afterwards to drop the target and detach
 * every listener, and a second call throws.
 */
package com.obribex.weekly.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obribex.weekly.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the clicks. It is set in the constructor, and unbind() nulls it and
   * uses null as its already-cleared marker.
   */
  private CalendarFragment target;

  /**
   * Each view field is read only by unbind(), which needs it to remove that view's listener.
   */
  private View view7f090077;

  private View view7f0900cb;

  private View view7f0900d1;

  private View view7f0900d2;

  private View view7f0900d0;

  private View view7f0900c7;

  private View view7f0900ce;

  private View view7f0900cf;

  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the string names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.fab, "method 'fabClick'");
    view7f090077 = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap reaches fabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClick(p0);
      }
    });
    // The seven weekday layouts, Monday to Sunday, each call the fragment method named after their
    // day, in the same pattern as the button.
    view = Utils.findRequiredView(source, R.id.lyt_mon, "method 'monday'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_tue, "method 'tuesday'");
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tuesday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_wed, "method 'wednesday'");
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wednesday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_thu, "method 'thursday'");
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thursday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_fri, "method 'friday'");
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_sat, "method 'saturday'");
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saturday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_sun, "method 'sunday'");
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sunday(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind() twice fails here instead of dereferencing the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment after unbinding.
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
