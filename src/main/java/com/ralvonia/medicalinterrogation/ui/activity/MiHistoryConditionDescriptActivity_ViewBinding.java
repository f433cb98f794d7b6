/*
 * Binds the history-description screen's title, refresh container, list and empty placeholder into
 * MiHistoryConditionDescriptActivity, and routes the back and ask-question taps to its handlers.
 * The activity constructor searches the window decor view and delegates to the view constructor.
 * unbind clears every bound field and listener, and can run only once.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MiHistoryConditionDescriptActivity_ViewBinding implements Unbinder {
  private MiHistoryConditionDescriptActivity target;

  private View backRLView;

  private View askQuestionTVView;

  @UiThread
  public MiHistoryConditionDescriptActivity_ViewBinding(MiHistoryConditionDescriptActivity target) {
    // Uses the decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiHistoryConditionDescriptActivity_ViewBinding(final MiHistoryConditionDescriptActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is missing or the view has another class, so a layout lacking any of
    // these fails at bind time rather than on first use.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.historyConditionRV = Utils.findRequiredViewAsType(source, R.id.historyConditionRV, "field 'historyConditionRV'", RecyclerView.class);
    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.noDataLL, "field 'noDataLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'handleBack'");
    backRLView = view;
    // Debounced so one tap cannot run handleBack twice, and the clicked view is passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.askQuestionTV, "method 'handleAskQuestion'");
    askQuestionTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAskQuestion(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiHistoryConditionDescriptActivity target = this.target;
    // The field is cleared before anything else, so a second unbind fails at the guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.smartRefreshLayout = null;
    target.historyConditionRV = null;
    target.noDataLL = null;

    // The listeners hold target, so they are removed to keep the views from holding the finished
    // activity.
    backRLView.setOnClickListener(null);
    backRLView = null;
    askQuestionTVView.setOnClickListener(null);
    askQuestionTVView = null;
  }
}
