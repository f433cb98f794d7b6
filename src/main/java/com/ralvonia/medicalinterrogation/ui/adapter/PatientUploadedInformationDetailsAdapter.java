/*
 * Renders a patient's uploaded information as a list with three row kinds chosen by each item's
 * name. The prescription row and the examination row both use the inspect layout, and every other
 * name uses a plain name and content row. The two image rows hold a horizontal nested RecyclerView
 * backed by PatientUploadedInspectAdapter. The examination row also shows a text summary that
 * buildCheckSummary assembles from vital-sign fields. All delegates are registered in the
 * constructor, and their type checks read names from the datas list passed there, by position.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientUploadedPartialInformation;
import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class PatientUploadedInformationDetailsAdapter extends MultiItemTypeAdapter<PatientUploadedPartialInformation> {
    public PatientUploadedInformationDetailsAdapter(Context context, List<PatientUploadedPartialInformation> datas) {
        super(context, datas);
        // Generic row. It matches any item whose name is neither of the two special names, so the
        // three type checks never overlap and each item maps to exactly one delegate.
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recycle_item_patient_uploaded_info;
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation item, int position) {
                // TextUtils.equals accepts a null name and returns false, so an item with no name
                // falls to this generic row.
                return !TextUtils.equals(datas.get(position).getName(), "用药和处方") && !TextUtils.equals(datas.get(position).getName(), "检查检验");
            }

            @Override
            public void convert(ViewHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position) {
                holder.setText(R.id.nameTV, patientUploadedPartialInformation.getName());
                // An empty or null content shows the fixed no-data text, so the content view is
                // written on every bind.
                if (TextUtils.isEmpty(patientUploadedPartialInformation.getContent()))
                    holder.setText(R.id.contentTV, "暂无数据");
                else
                    holder.setText(R.id.contentTV, patientUploadedPartialInformation.getContent());
            }
        });
        // Prescription row. Its title is a fixed string rather than the item's name, and it shows
        // only the prescription images.
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recycle_item_patient_inspect;
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation item, int position) {
                return TextUtils.equals(datas.get(position).getName(), "用药和处方");
            }

            @Override
            public void convert(ViewHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position) {
                holder.setText(R.id.inspectionTV, "用药和处方");
                TextView contentTV = holder.getView(R.id.contentTV);
                RecyclerView inspectRV = holder.getView(R.id.inspectRV);
                List<String> images = patientUploadedPartialInformation.getPrescriptionImages();
                // Every branch sets both visibilities because the row view is reused across
                // bindings. With no images, the no-data text takes the place of the image strip.
                if (images == null || images.isEmpty()) {
                    contentTV.setVisibility(View.VISIBLE);
                    inspectRV.setVisibility(View.GONE);
                    contentTV.setText("暂无数据");
                } else {
                    contentTV.setText("");
                    contentTV.setVisibility(View.GONE);
                    inspectRV.setVisibility(View.VISIBLE);
                    // A new inner adapter and a horizontal LinearLayoutManager are created on
                    // every bind. The inner adapter also receives inspectRV, which it uses as the
                    // anchor for its preview popup.
                    PatientUploadedInspectAdapter inspectAdapter = new PatientUploadedInspectAdapter(PatientUploadedInformationDetailsAdapter.this.context, images, inspectRV);
                    inspectRV.setLayoutManager(new LinearLayoutManager(PatientUploadedInformationDetailsAdapter.this.context, LinearLayoutManager.HORIZONTAL, false));
                    inspectRV.setAdapter(inspectAdapter);
                }
            }
        });
        // Examination row. It combines the images from getCheckImages with the vital-sign summary,
        // and each part is shown only when it is present.
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recycle_item_patient_inspect;
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation item, int position) {
                return TextUtils.equals(datas.get(position).getName(), "检查检验");
            }

            @Override
            public void convert(ViewHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position) {
                holder.setText(R.id.inspectionTV, "检查检验");
                TextView contentTV = holder.getView(R.id.contentTV);
                RecyclerView inspectRV = holder.getView(R.id.inspectRV);
                List<String> images = patientUploadedPartialInformation.getCheckImages();
                String checkSummary = buildCheckSummary(patientUploadedPartialInformation);
                // There are four outcomes. No images and no summary shows the no-data text. A
                // summary alone shows the text with the strip hidden. Images alone hide the text.
                // Both shows the text and the strip.
                if (images == null || images.isEmpty()) {
                    if (TextUtils.isEmpty(checkSummary)) {
                        contentTV.setVisibility(View.VISIBLE);
                        inspectRV.setVisibility(View.GONE);
                        contentTV.setText("暂无数据");
                    } else {
                        contentTV.setVisibility(View.VISIBLE);
                        contentTV.setText(checkSummary);
                        inspectRV.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(checkSummary)) {
                        contentTV.setVisibility(View.VISIBLE);
                        contentTV.setText(checkSummary);
                    } else {
                        contentTV.setVisibility(View.GONE);
                        contentTV.setText("");
                    }
                    if (images != null && !images.isEmpty()) {
                        inspectRV.setVisibility(View.VISIBLE);
                        PatientUploadedInspectAdapter inspectAdapter = new PatientUploadedInspectAdapter(PatientUploadedInformationDetailsAdapter.this.context, images, inspectRV);
                        inspectRV.setLayoutManager(new LinearLayoutManager(PatientUploadedInformationDetailsAdapter.this.context, LinearLayoutManager.HORIZONTAL, false));
                        inspectRV.setAdapter(inspectAdapter);
                    } else {
                        inspectRV.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Joins each non-empty vital-sign field as a label, the value, a unit and a full-width comma,
     * in a fixed order: temperature, heart rate, systolic, diastolic, other checks. The trailing
     * comma is then cut by dropping the last character. For example, temperature 36.5 and heart
     * rate 80 give 体温：36.5℃，心率：80次/分 after the cut. With no field set, the builder stays empty and
     * an empty string is returned, which the examination row treats as no summary.
     */
    private String buildCheckSummary(PatientUploadedPartialInformation info) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(info.getTemperature())) {
            builder.append("体温：" + info.getTemperature() + "℃，");
        }
        if (!TextUtils.isEmpty(info.getHeartRate())) {
            builder.append("心率：" + info.getHeartRate() + "次/分，");
        }
        if (!TextUtils.isEmpty(info.getHighPressure())) {
            builder.append("收缩压：" + info.getHighPressure() + "mmhg，");
        }
        if (!TextUtils.isEmpty(info.getLowPressure())) {
            builder.append("舒张压：" + info.getLowPressure() + "mmhg，");
        }
        if (!TextUtils.isEmpty(info.getOtherCheck())) {
            builder.append("其他检查：" + info.getOtherCheck() + "，");
        }
        String content = builder.toString();
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return content.substring(0, content.length() - 1);
        }
    }
}
