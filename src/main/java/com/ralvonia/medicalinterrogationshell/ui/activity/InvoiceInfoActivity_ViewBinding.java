/*
 * Implements ButterKnife's Unbinder for InvoiceInfoActivity: the constructor finds each annotated
 * view by id, assigns it to the activity's field, and routes clicks on the back, tip and confirm
 * views to onViewClicked. unbind reverses this by nulling every field and removing those three
 * listeners, and it can succeed only once per instance.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class InvoiceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear it; null after unbind.
   */
  private InvoiceInfoActivity target;

  /**
   * The three clickable views are kept separately so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View viewTitleBack;

  private View viewInvoiceTip;

  private View viewConfirm;

  @UiThread
  public InvoiceInfoActivity_ViewBinding(InvoiceInfoActivity target) {
    // When only the activity is given, its window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceInfoActivity_ViewBinding(final InvoiceInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_title_back, "field 'mLlTitleBack' and method 'onViewClicked'");
    target.mLlTitleBack = Utils.castView(view, R.id.ll_title_back, "field 'mLlTitleBack'", LinearLayout.class);
    viewTitleBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invoice_tip, "field 'mLlInvoiceTip' and method 'onViewClicked'");
    target.mLlInvoiceTip = Utils.castView(view, R.id.ll_invoice_tip, "field 'mLlInvoiceTip'", LinearLayout.class);
    viewInvoiceTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take no listener; findRequiredViewAsType both finds and casts each one, failing
    // if either step fails.
    target.mRbNoInvoice = Utils.findRequiredViewAsType(source, R.id.rb_no_invoice, "field 'mRbNoInvoice'", RadioButton.class);
    target.mRbElectronicInvocie = Utils.findRequiredViewAsType(source, R.id.rb_electronic_invocie, "field 'mRbElectronicInvocie'", RadioButton.class);
    target.mRbInvoicePaper = Utils.findRequiredViewAsType(source, R.id.rb_invoice_paper, "field 'mRbInvoicePaper'", RadioButton.class);
    target.mRgInvoiceType = Utils.findRequiredViewAsType(source, R.id.rg_invoice_type, "field 'mRgInvoiceType'", RadioGroup.class);
    target.mRbInvoicePersonal = Utils.findRequiredViewAsType(source, R.id.rb_invoice_personal, "field 'mRbInvoicePersonal'", RadioButton.class);
    target.mRbInvoiceCompany = Utils.findRequiredViewAsType(source, R.id.rb_invoice_company, "field 'mRbInvoiceCompany'", RadioButton.class);
    target.mRgInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.rg_invoice_title, "field 'mRgInvoiceTitle'", RadioGroup.class);
    target.mEtInvoiceTitleName = Utils.findRequiredViewAsType(source, R.id.et_invoice_title_name, "field 'mEtInvoiceTitleName'", EditText.class);
    target.mEtInvoiceCompanyName = Utils.findRequiredViewAsType(source, R.id.et_invoice_company_name, "field 'mEtInvoiceCompanyName'", EditText.class);
    target.mEtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.et_invoice_number, "field 'mEtInvoiceNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlNoInvoice = Utils.findRequiredViewAsType(source, R.id.ll_no_invoice, "field 'mLlNoInvoice'", LinearLayout.class);
    target.mViewInvoice = Utils.findRequiredView(source, R.id.view_invoice, "field 'mViewInvoice'");
    target.mFlInvoiceRoot = Utils.findRequiredViewAsType(source, R.id.fl_invoice_root, "field 'mFlInvoiceRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceInfoActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTitleBack = null;
    target.mLlInvoiceTip = null;
    target.mRbNoInvoice = null;
    target.mRbElectronicInvocie = null;
    target.mRbInvoicePaper = null;
    target.mRgInvoiceType = null;
    target.mRbInvoicePersonal = null;
    target.mRbInvoiceCompany = null;
    target.mRgInvoiceTitle = null;
    target.mEtInvoiceTitleName = null;
    target.mEtInvoiceCompanyName = null;
    target.mEtInvoiceNumber = null;
    target.mTvConfirm = null;
    target.mLlNoInvoice = null;
    target.mViewInvoice = null;
    target.mFlInvoiceRoot = null;

    // Removing the listeners stops the views from calling back into the activity once unbound.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewInvoiceTip.setOnClickListener(null);
    viewInvoiceTip = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
