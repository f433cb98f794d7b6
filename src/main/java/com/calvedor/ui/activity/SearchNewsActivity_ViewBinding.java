/*
 * Binds SearchNewsActivity's annotated fields to views found under a root view, and routes clicks
 * on the search button and the four "more" links to target.onClick. Lookups go through
 * Utils.findRequiredView or findRequiredViewAsType, and the description string names the field or
 * method in the error raised when an id is missing or has the wrong type. The clickable views are
 * also kept in this object's own fields, so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.calvedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchNewsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SearchNewsActivity target;

  private View viewMoreDoctorTV;

  private View viewSearchBT;

  private View viewMoreNewsTV;

  private View viewMoreQuestionTV;

  private View viewMoreMedicineTV;

  @UiThread
  public SearchNewsActivity_ViewBinding(SearchNewsActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchNewsActivity_ViewBinding(final SearchNewsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so its listener can be attached right after the lookup.
    View view;
    target.titleET = Utils.findRequiredViewAsType(source, R.id.titleET, "field 'titleET'", EditText.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.allLL = Utils.findRequiredView(source, R.id.allLL, "field 'allLL'");
    target.doctorContainerLL = Utils.findRequiredView(source, R.id.doctorContainerLL, "field 'doctorContainerLL'");
    view = Utils.findRequiredView(source, R.id.moreDoctorTV, "field 'moreDoctorTV' and method 'onClick'");
    target.moreDoctorTV = view;
    viewMoreDoctorTV = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession before
    // handing them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.doctorListLL = Utils.findRequiredViewAsType(source, R.id.doctorListLL, "field 'doctorListLL'", LinearLayout.class);
    target.medicineContainerLL = Utils.findRequiredView(source, R.id.medicineContainerLL, "field 'medicineContainerLL'");
    view = Utils.findRequiredView(source, R.id.moreMedicineTV, "field 'moreMedicineTV' and method 'onClick'");
    target.moreMedicineTV = view;
    viewMoreMedicineTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.medicineListLL = Utils.findRequiredViewAsType(source, R.id.medicineListLL, "field 'medicineListLL'", LinearLayout.class);
    target.questionAnswerContainerLL = Utils.findRequiredView(source, R.id.questionAnswerContainerLL, "field 'questionAnswerContainerLL'");
    view = Utils.findRequiredView(source, R.id.moreQuestionTV, "field 'moreQuestionTV' and method 'onClick'");
    target.moreQuestionTV = view;
    viewMoreQuestionTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.questionAnswerListLL = Utils.findRequiredViewAsType(source, R.id.questionAnswerListLL, "field 'questionAnswerListLL'", LinearLayout.class);
    target.newsContainerLL = Utils.findRequiredView(source, R.id.newsContainerLL, "field 'newsContainerLL'");
    view = Utils.findRequiredView(source, R.id.moreNewsTV, "field 'moreNewsTV' and method 'onClick'");
    target.moreNewsTV = view;
    viewMoreNewsTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.newsListLL = Utils.findRequiredViewAsType(source, R.id.newsListLL, "field 'newsListLL'", LinearLayout.class);
    target.doctorListRV = Utils.findRequiredViewAsType(source, R.id.doctorListRV, "field 'doctorListRV'", RecyclerView.class);
    // The search button has no field on the activity; only its click listener is bound, and the
    // view is kept solely so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.searchBT, "method 'onClick'");
    viewSearchBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNewsActivity target = this.target;
    // unbind can run once; a second call throws instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleET = null;
    target.tablayout = null;
    target.refreshLayout = null;
    target.allLL = null;
    target.doctorContainerLL = null;
    target.moreDoctorTV = null;
    target.doctorListLL = null;
    target.medicineContainerLL = null;
    target.moreMedicineTV = null;
    target.medicineListLL = null;
    target.questionAnswerContainerLL = null;
    target.moreQuestionTV = null;
    target.questionAnswerListLL = null;
    target.newsContainerLL = null;
    target.moreNewsTV = null;
    target.newsListLL = null;
    target.doctorListRV = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // click handlers.
    viewMoreDoctorTV.setOnClickListener(null);
    viewMoreDoctorTV = null;
    viewMoreMedicineTV.setOnClickListener(null);
    viewMoreMedicineTV = null;
    viewMoreQuestionTV.setOnClickListener(null);
    viewMoreQuestionTV = null;
    viewMoreNewsTV.setOnClickListener(null);
    viewMoreNewsTV = null;
    viewSearchBT.setOnClickListener(null);
    viewSearchBT = null;
  }
}
