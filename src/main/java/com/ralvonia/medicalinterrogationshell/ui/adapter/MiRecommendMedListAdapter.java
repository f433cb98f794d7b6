/*
 * Binds one prescription-related entry per card in a RecyclerView: the doctor header, a time
 * label, a status label and colour, an action button and a nested list of drugs. The listType
 * field picks among four list kinds and drives each of these choices, so it is read on every bind
 * and again inside the click handlers when they fire. Action-button clicks go to the two listener
 * interfaces, with OnApplyClickListener taking a flag. Header and detail clicks open the doctor or
 * prescription detail screens directly.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogation.utils.TimeUtil;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.PrescriptionDetailActivity;
import com.ralvonia.ui.widget.CircleImageView;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MiRecommendMedListAdapter extends CommonAdapter<MiRecommendedMedicineUsedList.ListInfo> {
    private int listType; //列表类型 0已开具处方列表; 1申诉历史列表; 2备注 ; 3复购记录列表
    /**
     * Passed on to PrescriptionDetailActivity whenever a prescription detail screen is opened from
     * this list.
     */
    private String pageSource;

    /**
     * Both listeners are optional. The apply click returns early when onApplyClickListener is
     * null, so noRxRebuyListener is also never reached in that case.
     */
    private OnApplyClickListener onApplyClickListener;
    private NoRxRebuyListener noRxRebuyListener;

    public MiRecommendMedListAdapter(Context context, List<MiRecommendedMedicineUsedList.ListInfo> datas, int listType, String pageSource) {
        super(context, R.layout.mi_prescription_sign_list_item, datas);
        this.listType = listType;
        this.pageSource = pageSource;
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }

    public void setNoRxRebuyListener(NoRxRebuyListener noRxRebuyListener) {
        this.noRxRebuyListener = noRxRebuyListener;
    }

    /**
     * Swaps in the caller's list reference as it is, along with the mode and page source, then
     * redraws all rows. Later changes to that list are shared with the adapter.
     */
    public void setDateAndType(List<MiRecommendedMedicineUsedList.ListInfo> datas, int listType, String pageSource) {
        this.mDatas = datas;
        this.listType = listType;
        this.pageSource = pageSource;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final MiRecommendedMedicineUsedList.ListInfo info, int position) {
        // 医生头像
        CircleImageView doctorImageView = holder.getView(R.id.iv_doctor_image);
        Glide.with(context).load(info.headImg)
                .placeholder(R.mipmap.mi_ask_reg_hospital)
                .error(R.mipmap.mi_ask_reg_hospital)
                .into(doctorImageView);

        // 医生姓名
        holder.setText(R.id.tv_doctor_name, info.doctorName);
        // 提交时间/推荐时间
        holder.setText(R.id.tv_doctor_time, formatTimeLabel(info));

        // 查看处方 申请续方/去申诉
        TextView toDetailTV = holder.getView(R.id.tv_to_detail);
        final TextView applyTV = holder.getView(R.id.applyTV);
        TextView statusTV = holder.getView(R.id.tv_status);

        // Outside the appeal list (listType 1), the button depends on rxDrug and
        // prescriptionStatus. For example, listType 0 with rxDrug "1" and prescriptionStatus "2"
        // shows "申请续方", but prescriptionStatus "1" hides it.
        if (listType != 1) {//根据用药记录 确认状态
            holder.setVisible(R.id.tipsTV, true);

            // An rxDrug of "0" hides the button, except in the repurchase list (3), where it is
            // shown as "再次购买".
            if (TextUtils.equals("0", info.rxDrug)) {
                holder.setVisible(R.id.applyTV, false);

                if (listType == 3) {
                    holder.setVisible(R.id.applyTV, true);
                    holder.setText(R.id.applyTV, "再次购买");
                }
            } else {//可续开处方
                if (listType == 3) {
                    holder.setText(R.id.applyTV, "再次购买");
                } else {
                    holder.setText(R.id.applyTV, "申请续方");
                }

                // A null prescriptionStatus hides the button, and so do "0", "1" and "11". Any
                // other value shows it.
                if (info.prescriptionStatus != null) {
                    switch (info.prescriptionStatus) {
                        case "0":
                        case "1":
                        case "11":
                            holder.setVisible(R.id.applyTV, false);
                            break;
                        default:
                            holder.setVisible(R.id.applyTV, true);
                            break;
                    }
                } else {
                    holder.setVisible(R.id.applyTV, false);
                }
            }
        } else {
            holder.setVisible(R.id.tipsTV, false);
            // In the appeal list, only status "3" shows the button, relabelled for resubmission.
            // The disabled flag then greys it out through setEnabled; since holders are reused, it
            // is set explicitly both ways.
            if (info.status != null) {
                toDetailTV.setVisibility(View.VISIBLE);
                toDetailTV.setText("查看详情");

                switch (info.status) {
                    case "0"://待处理
                    case "1"://已通过
                    case "2"://已拒绝
                        holder.setVisible(R.id.applyTV, false);
                        break;
                    case "3"://已过期
                        holder.setVisible(R.id.applyTV, true);
                        holder.setText(R.id.applyTV, "重新提交申请");
                        //不可用时置灰

                        if (info.disabled) {
                            applyTV.setEnabled(false);
                        } else {
                            applyTV.setEnabled(true);
                        }
                        break;
                    default:
                        holder.setVisible(R.id.applyTV, false);
                        break;
                }
            } else {
                holder.setVisible(R.id.applyTV, false);
            }
        }

        // The action is chosen from the button's current text, so this literal must stay equal to
        // the label set for status "3". Resubmission sends flag 2, and every other apply path
        // sends flag 1.
        holder.setOnClickListener(R.id.applyTV, v -> {
            if (onApplyClickListener == null) {
                return;
            }

            if (TextUtils.equals("重新提交申请", applyTV.getText().toString())) {
                onApplyClickListener.onApplyClick(info, 2);
            } else {
                if (listType == 3) {
                    // In the repurchase list, a non-prescription item with incomplete patient info
                    // opens the prescription detail instead of rebuying. Only complete info
                    // reaches noRxRebuyListener.
                    if (TextUtils.equals("0", info.rxDrug)) {//非处方药，可复购

                        if (!info.isPatientInfoValid()) {//患者信息不完整
                            openPrescriptionDetail(info.id, info.sourceCode);
                        } else {//无需申请处方，可复购

                            if (noRxRebuyListener != null){
                                noRxRebuyListener.noRxRebuyClick(info);

                            }

                        }

                    } else { //去申请续方
                        onApplyClickListener.onApplyClick(info, 1);
                    }
                } else {
                    onApplyClickListener.onApplyClick(info, 1);
                }
            }
        });

        // A null or empty status string hides the label, but the text colour is still set on every
        // bind.
        String statusStr = getStatusText(info);
        if (TextUtils.isEmpty(statusStr)) {
            statusTV.setVisibility(View.GONE);
        } else {
            statusTV.setVisibility(View.VISIBLE);
            statusTV.setText(statusStr);
        }
        statusTV.setTextColor(getStatusColor(info.prescriptionStatus, info.status));

        toDetailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the appeal list the id is blanked and the detail is looked up by code:
                // newPrescriptionCode when status is "1" (approved), otherwise sourceCode. Other
                // lists pass the id with an empty code.
                String id=info.id;
                String sourceCode="";
                    if (listType==1){
                        id="";
                        sourceCode=TextUtils.equals("1",info.status)?info.newPrescriptionCode:info.sourceCode;
                    }

                openPrescriptionDetail(id,sourceCode);
            }
        });

        //药品列表
        RecyclerView drugListRV = holder.getView(R.id.drugListRV);
        // A new layout manager and, where there are drugs, a new adapter are attached on every
        // bind because holders are recycled.
        drugListRV.setLayoutManager(new LinearLayoutManager(context));
        drugListRV.setHasFixedSize(true);
        drugListRV.setNestedScrollingEnabled(false);

        List<MiRecommendedMedicineUsedList.Drug> drugList = info.drugList;
        if (drugList != null && drugList.size() != 0) {
            MiRecommendDrugListAdapter recommendDrugListAdapter = new MiRecommendDrugListAdapter(context, drugList, listType);
            drugListRV.setAdapter(recommendDrugListAdapter);
        } else {
            // Clearing the adapter stops drugs from the item this holder showed before from
            // staying visible when the current item has none.
            drugListRV.setAdapter(null);
        }

        //头部信息 点击跳转至医生详情
        holder.setOnClickListener(R.id.listHeaderRL, v -> {
             openDoctorDetail(info.doctorId);
        });
    }

    /**
     * Wraps the doctor id in a DoctorDelivery built with default values and hands it to
     * DoctorDetailActivity under the "DOCTOR_DELIVERY" extra.
     */
    private void openDoctorDetail(String doctorId) {
        DoctorDelivery delivery = DoctorDelivery.newBuilder().build();
        delivery.setDoctorId(doctorId);
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", delivery);
        context.startActivity(intent);
    }


    /**
     * Logs a page-jump analytics event before starting the detail screen. The caller's sourceCode
     * or newPrescriptionCode arrives here as couponSn.
     */
    private void openPrescriptionDetail(String id, String couponSn) {
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.prescription_page_frompage_b, "我的处方列表页");
        PrescriptionDetailActivity.startPrescriptionActivityWithCouponSn(context, id, couponSn,pageSource);
    }

    /**
     * Non-appeal lists format sendTime directly. The appeal list parses applyTime as a millisecond
     * string, and a null or non-numeric value throws NumberFormatException, which yields an empty
     * label.
     */
    private String formatTimeLabel(MiRecommendedMedicineUsedList.ListInfo info) {
        if (listType != 1) {//推荐时间
            return "推荐时间：" + TimeUtil.getDateTimeFromMillisecond(info.sendTime);
        } else {//提交时间
            try {
                return "提交时间：" + TimeUtil.getDateTimeFromMillisecond(Long.parseLong(info.applyTime));//毫秒
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }

    /**
     * For lists 0 and 2, a null prescriptionStatus falls through to the appeal-status switch. For
     * example, listType 0 with a null prescriptionStatus and status "1" gives "已通过". A non-null
     * but unknown prescriptionStatus returns null with no fallthrough, and listType 3 always
     * returns null, which hides the label.
     */
    private String getStatusText(MiRecommendedMedicineUsedList.ListInfo info) {
        switch (listType) {
            case 0:// 已开具处方列表;
            case 2:// 推荐用药历史列表；
                if (info.prescriptionStatus != null) {
                    switch (info.prescriptionStatus) {
                        case "0":
                        case "1":
                            return "待支付";
                        case "2":
                            return "已支付";
                        case "5":
                            return "已过期";
                        case "6":
                            return "已作废";
                        case "11":
                            return "已使用";
                        default:
                            return null;
                    }
                }
                // prescriptionStatus 为空时按申诉状态处理
            case 1://申诉
                if (info.status != null) {
                    switch (info.status) {
                        case "0"://待处理
                            return "待处理";
                        case "1"://已通过
                            return "已通过";
                        case "2"://已拒绝
                            return "已拒绝";
                        case "3"://已过期
                            return "已过期";
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Uses the same fallthrough as getStatusText. Pending values are red, "2" (paid) and approved
     * are green, and everything else, including listType 3 and unknown values, is grey. Only the
     * pending-payment red comes from a colour resource.
     */
    private int getStatusColor(String prescriptionStatus, String status) {
        switch (listType) {
            case 2://推荐
            case 0:
                if (prescriptionStatus != null) {
                    switch (prescriptionStatus) {
                        case "0":
                        case "1"://待支付（红色）
                            return context.getResources().getColor(R.color.mi_color_e55e5e);
                        case "2":
                            return Color.parseColor("#85ccb4");//绿
                        case "5":
                            return Color.parseColor("#999999");//灰
                        default:
                            return Color.parseColor("#999999");//灰
                    }
                }
                // prescriptionStatus 为空时按申诉状态处理
            case 1://申诉
                if (status != null) {
                    switch (status) {
                        case "0"://待处理
                            return Color.parseColor("#e55e5e");
                        case "1"://已通过
                            return Color.parseColor("#85ccb4");
                        case "2"://已拒绝
                            return Color.parseColor("#999999");
                        case "3"://已过期
                            return Color.parseColor("#999999");
                    }
                }
                break;
        }
        return Color.parseColor("#999999");
    }

    /**
     * flag is 1 for a renewal or apply request and 2 for resubmitting an expired appeal.
     */
    public interface OnApplyClickListener {
        void onApplyClick(MiRecommendedMedicineUsedList.ListInfo listInfo, int flag);
    }

    /**
     * Called only from the repurchase list, for a non-prescription item whose patient info is
     * valid.
     */
    public interface NoRxRebuyListener{
        void noRxRebuyClick(MiRecommendedMedicineUsedList.ListInfo listInfo);
    }
}
