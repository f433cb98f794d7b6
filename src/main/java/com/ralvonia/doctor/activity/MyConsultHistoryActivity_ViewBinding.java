/*
 * Connects MyConsultHistoryActivity to its layout. The constructor looks up each view by ID,
 * assigns it to the matching activity field, and attaches click handlers that call option for
 * nextRL and exit for backRL. unbind reverses this by clearing the fields and detaching the
 * listeners, and it can succeed only once per binding.
 */
package com.ralvonia.doctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;

public class MyConsultHistoryActivity_ViewBinding implements Unbinder {
  private MyConsultHistoryActivity target;

  private View nextRLView;

  private View backRLView;

  @UiThread
  public MyConsultHistoryActivity_ViewBinding(MyConsultHistoryActivity target) {
    // With no root given, views are searched from the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConsultHistoryActivity_ViewBinding(final MyConsultHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent or the view has another type; the quoted
    // text names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'option'");
    target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    // The view is kept so that unbind can detach its click listener later.
    nextRLView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap runs option once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.option();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.consultHistoryRG, "field 'radioGroup'", RadioGroup.class);
    target.freeConsultationRB = Utils.findRequiredViewAsType(source, R.id.freeConsultationRB, "field 'freeConsultationRB'", RadioButton.class);
    target.expertConsultationRB = Utils.findRequiredViewAsType(source, R.id.expertConsultationRB, "field 'expertConsultationRB'", RadioButton.class);
    target.containerFL = Utils.findRequiredViewAsType(source, R.id.containerFL, "field 'containerFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'exit'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsultHistoryActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.nextRL = null;
    target.radioGroup = null;
    target.freeConsultationRB = null;
    target.expertConsultationRB = null;
    target.containerFL = null;

    // Detaching the listeners lets both views drop their references to the activity.
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
