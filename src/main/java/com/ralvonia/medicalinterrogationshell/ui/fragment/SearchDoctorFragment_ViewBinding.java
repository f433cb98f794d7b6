/*
 * Wires the doctor search fragment's views to its fields with Butter Knife lookups, and sends
 * clicks on the three sort rows to its single onClick. The constructor finds each view in the
 * source hierarchy and fails at once if one is missing. It keeps its own references to the three
 * clickable rows so that unbind can detach their listeners. unbind is meant to run once:
 * afterwards every bound field on the fragment is null, and a second call throws.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchDoctorFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks this binding as cleared.
   */
  private SearchDoctorFragment target;

  /**
   * Kept apart from the fragment's own field because unbind nulls that field before it removes the
   * listener.
   */
  private View viewMallSortDefaultLL;

  private View viewMallSortSalePriceLL;

  private View viewMallSaleAmountLL;

  @UiThread
  public SearchDoctorFragment_ViewBinding(final SearchDoctorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.mallSortDefaultLL, "field 'mallSortDefaultLL' and method 'onClick'");
    target.mallSortDefaultLL = view;
    viewMallSortDefaultLL = view;
    // All three rows share the fragment's onClick, which gets the clicked view to tell them apart;
    // the debouncing listener filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType also checks the class, so a view of another type under this id fails
    // here instead of at first use.
    target.mallSortDefaultTV = Utils.findRequiredViewAsType(source, R.id.mallSortDefaultTV, "field 'mallSortDefaultTV'", TextView.class);
    target.mallSortDefaultIV = Utils.findRequiredViewAsType(source, R.id.mallSortDefaultIV, "field 'mallSortDefaultIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mallSortSalePriceLL, "field 'mallSortSalePriceLL' and method 'onClick'");
    target.mallSortSalePriceLL = view;
    viewMallSortSalePriceLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mallSortSalePriceTV = Utils.findRequiredViewAsType(source, R.id.mallSortSalePriceTV, "field 'mallSortSalePriceTV'", TextView.class);
    target.mallSortSalePriceUPIV = Utils.findRequiredViewAsType(source, R.id.mallSortSalePriceUPIV, "field 'mallSortSalePriceUPIV'", ImageView.class);
    target.mallSortSalePriceDownIV = Utils.findRequiredViewAsType(source, R.id.mallSortSalePriceDownIV, "field 'mallSortSalePriceDownIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mallSaleAmountLL, "field 'mallSaleAmountLL' and method 'onClick'");
    target.mallSaleAmountLL = view;
    viewMallSaleAmountLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mallSaleAmountTV = Utils.findRequiredViewAsType(source, R.id.mallSaleAmountTV, "field 'mallSaleAmountTV'", TextView.class);
    target.mallSaleAmountIV = Utils.findRequiredViewAsType(source, R.id.mallSaleAmountIV, "field 'mallSaleAmountIV'", ImageView.class);
    // Bound as a plain View; the department subclass anchors its popup to it.
    target.divide_line = Utils.findRequiredView(source, R.id.divide_line, "field 'divide_line'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.doctorListRV = Utils.findRequiredViewAsType(source, R.id.doctorListRV, "field 'doctorListRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDoctorFragment target = this.target;
    // target is nulled straight after this check, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mallSortDefaultLL = null;
    target.mallSortDefaultTV = null;
    target.mallSortDefaultIV = null;
    target.mallSortSalePriceLL = null;
    target.mallSortSalePriceTV = null;
    target.mallSortSalePriceUPIV = null;
    target.mallSortSalePriceDownIV = null;
    target.mallSaleAmountLL = null;
    target.mallSaleAmountTV = null;
    target.mallSaleAmountIV = null;
    target.divide_line = null;
    target.refreshLayout = null;
    target.doctorListRV = null;

    // Listeners are removed through the kept references, since the fragment's fields were cleared
    // just above.
    viewMallSortDefaultLL.setOnClickListener(null);
    viewMallSortDefaultLL = null;
    viewMallSortSalePriceLL.setOnClickListener(null);
    viewMallSortSalePriceLL = null;
    viewMallSaleAmountLL.setOnClickListener(null);
    viewMallSaleAmountLL = null;
  }
}
