/*
 * Lists the diagnoses of one prescription group, each with numbered drug names and a buy button
 * that reports the prescription to the listener. It starts empty and is filled through setDatas by
 * FZMutUseMedicinalAdapter.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.net.model.DrugListBean;
import com.ralvonia.medicalinterrogation.net.model.FZPrescriptionListBean;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.UseMedicinalContract;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class FZUseMedicinalAdapter extends CommonAdapter<FZPrescriptionListBean> {
  /**
   * Receives buy clicks with the prescription's id and snapshot code.
   */
  UseMedicinalContract.IAdapterListener listener;

  public FZUseMedicinalAdapter(Context mContext, UseMedicinalContract.IAdapterListener listener) {
    super(mContext, R.layout.mi_recycle_item_use_medicinal, new ArrayList<>());
    this.listener = listener;
  }

  @Override
  protected void convert(ViewHolder holder, FZPrescriptionListBean bean, int position) {
    TextView tv = holder.getView(R.id.diagnoseTV);
    // The label number is position + 1. Without a diagnosis only the label is shown; with one, the
    // text after the label is black and bold. For position 0 the label is 4 characters long, so
    // the spans start at index 4; for position 9 it is 5.
    if (TextUtils.isEmpty(bean.getDiagnosis())) {
      tv.setText("诊断" + (position + 1) + ":");
    } else {
      String des = "诊断" + (position + 1) + ":";
      SpannableString spannableString = new SpannableString(des + " " + bean.getDiagnosis());
      //变颜色并加粗
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), des.length(),
          spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new StyleSpan(Typeface.BOLD), des.length(), spannableString.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tv.setText(spannableString);
    }

    if (bean.getDrugList() == null || bean.getDrugList().size() <= 0) {
      holder.setText(R.id.suggestTV, "");
    } else {
      StringBuilder builder = new StringBuilder();
      // For drugs A and B this builds "1、A\n2、B", with a line break between entries but none after
      // the last; a drug with an empty name still gets its number.
      for (int index = 0; index < bean.getDrugList().size(); index++) {
        builder.append((index + 1) + "、");
        DrugListBean drugListBean = bean.getDrugList().get(index);
        if (!TextUtils.isEmpty(drugListBean.getProductName())) {
          builder.append(drugListBean.getProductName());
        }
        if (index != bean.getDrugList().size() - 1) {
          builder.append("\n");
        }
      }

      holder.setText(R.id.suggestTV, builder.toString());
    }

    // The listener is also given an empty string as its third argument.
    holder.getView(R.id.buyMedBtn)
        .setOnClickListener(v -> listener.viewOpenPrescriptionDetailActivity(bean.getId(),
            bean.getSnapshotCode(), ""));
  }
}
