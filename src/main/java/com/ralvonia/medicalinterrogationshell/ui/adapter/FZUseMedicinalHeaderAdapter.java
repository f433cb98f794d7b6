/*
 * Shows a list of prescriptions under one fixed header row in a RecyclerView. Position 0 holds the
 * header showing headerText, and position n shows prescription n-1 of mDatas, so the item count is
 * the list size plus one, and 1 when the list is null or empty. Each prescription row shows a
 * numbered diagnosis and a numbered list of drug names. Its button passes the prescription id and
 * snapshot code to the listener. setDatas swaps in a new list and redraws every row.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.medicalinterrogation.net.model.DrugListBean;
import com.ralvonia.medicalinterrogation.net.model.FZPrescriptionListBean;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.UseMedicinalContract;

import java.util.ArrayList;
import java.util.List;

public class FZUseMedicinalHeaderAdapter extends RecyclerView.Adapter<FZUseMedicinalHeaderAdapter.MyPatientVH> {
    private List<com.ralvonia.medicalinterrogation.net.model.FZPrescriptionListBean> mDatas;
    private UseMedicinalContract.IAdapterListener listener;
    private Context context;
    private String headerText;
    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout to inflate.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_HEADER = 1;


    public FZUseMedicinalHeaderAdapter(Context context, String headerText, UseMedicinalContract.IAdapterListener listener) {
        this.listener = listener;
        mDatas = new ArrayList<>();
        this.context = context;
        this.headerText = headerText;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount never returns less than 1, so position 0 is the header in every case.
        if (getItemCount() > 0) {
            if (position == 0) {
                return TYPE_HEADER;
            }
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public MyPatientVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        if (TYPE_HEADER == viewtype) {
            return new MyPatientVH(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mi_recycle_item_use_medicinal_head, viewGroup, false));
        } else {
            return new MyPatientVH(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mi_recycle_item_use_medicinal, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyPatientVH holder, int position) {
        try {
            if (getItemViewType(position) == TYPE_HEADER) {
                holder.singlePackNameTV.setText(headerText);
            } else {
                // Rows after the header are shifted by one: adapter position 3 binds
                // mDatas.get(2), which is then labelled as diagnosis 3.
                bindPrescription(holder, mDatas.get(position - 1), position - 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * position is the 0-based list index. Labels add one to it. All three views are set on every
     * bind, because holders are reused between rows.
     */
    private void bindPrescription(MyPatientVH holder, FZPrescriptionListBean fzPrescriptionBean, int position) {
        if (TextUtils.isEmpty(fzPrescriptionBean.getDiagnosis())) {
            holder.diagnoseTV.setText("诊断" + (position + 1) + ":");
        } else {
            // For index 0 and diagnosis "X" the text is "诊断1: X". Both spans run from the end of
            // the prefix to the end of the text, so only " X" is black and bold, and the prefix
            // keeps the TextView's own style.
            String preString = "诊断" + (position + 1) + ":";
            String nextString = " " + fzPrescriptionBean.getDiagnosis();
            SpannableString spannableString = new SpannableString(preString + nextString);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), preString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), preString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.diagnoseTV.setText(spannableString);
        }

        if (fzPrescriptionBean.getDrugList() != null && fzPrescriptionBean.getDrugList().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Two drugs named A and B give "1、A\n2、B", with no newline after the last entry. A
            // drug with an empty product name still gets its number.
            for (int i = 0; i < fzPrescriptionBean.getDrugList().size(); i++) {
                stringBuilder.append((i + 1) + "、");
                DrugListBean drugBean = fzPrescriptionBean.getDrugList().get(i);

                if (!TextUtils.isEmpty(drugBean.getProductName())) {
                    stringBuilder.append(drugBean.getProductName());
                }
                if (i != fzPrescriptionBean.getDrugList().size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            holder.suggestTV.setText(stringBuilder.toString());
        } else {
            // Clearing the text keeps a reused holder from showing the previous prescription's
            // drugs.
            holder.suggestTV.setText("");
        }

        holder.buyMedBtn.setOnClickListener(view -> {
            // The third argument is always an empty string here.
            listener.viewOpenPrescriptionDetailActivity(fzPrescriptionBean.getId(), fzPrescriptionBean.getSnapshotCode(), "");
        });
    }

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.size() == 0) {
            return 1;
        }
        return mDatas.size() + 1;
    }

    /**
     * Stores the given list itself rather than a copy. Passing null leaves only the header row.
     */
    public void setDatas(List<com.ralvonia.medicalinterrogation.net.model.FZPrescriptionListBean> jkPrescriptionBeans) {
        mDatas = jkPrescriptionBeans;
        notifyDataSetChanged();
    }

    /**
     * A single holder type for both layouts. Its fields are nullable because a view missing from
     * the inflated layout is bound as null.
     */
    public static class MyPatientVH extends RecyclerView.ViewHolder {
        public MyPatientVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //处方信息
        @Nullable
        @BindView(R.id.buyMedBtn)
        Button buyMedBtn;

        @Nullable
        @BindView(R.id.diagnoseTV)
        TextView diagnoseTV;
        @Nullable
        @BindView(R.id.singlePackNameTV)
        TextView singlePackNameTV;

        @Nullable
        @BindView(R.id.suggestTV)
        TextView suggestTV;
    }
}
