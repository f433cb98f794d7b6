/*
 * Binds each usable coupon into a row: minimum-spend text, a cap for discount coupons, face value,
 * name, description, platform, validity range and a checkbox. Money strings are in hundredths and
 * are divided by 100 before formatting, and a parse failure blanks only the text it affects.
 * Selection comes from checkedId and noneChecked, which are set from outside and applied on every
 * bind. Row taps go to the OnItemClickListener.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PayAskCoupon;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogation.utils.TimeUtil;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MiAskCouponBottomAdapter extends CommonAdapter<PayAskCoupon.UsableListBean> {

    /**
     * Serial number of the selected coupon, compared with each row's couponSn.
     */
    private String checkedId;
    private OnItemClickListener itemClickListener;
    /**
     * When true, every checkbox is cleared whatever checkedId holds.
     */
    private boolean noneChecked = false;   //判断是否不使用

    public MiAskCouponBottomAdapter(Context context, List mDatas) {
        super(context, R.layout.mi_item_ask_coupon_bottom, mDatas);
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, String id, String money);
    }

    /**
     * Only stores the value; rows show it once the caller refreshes the adapter.
     */
    public void setIdChecked(String id) {
        this.checkedId = id;
    }

    public void setNoneCheck(boolean noneChecked) {
        this.noneChecked = noneChecked;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final PayAskCoupon.UsableListBean obj, int position) {
        // The minimum spend is in hundredths: "5000" parses to 5000.0 and divides to 50.0 before
        // formatting. A non-numeric value blanks the text in the catch.
        if (!TextUtils.isEmpty(obj.getCouponMoneyMin())) {
            try {
                double moneyYuan = Double.parseDouble(obj.getCouponMoneyMin()) / 100;
                holder.setText(R.id.discountTitleTV, "满" + StringUtils.doubleTwoDecimal(moneyYuan) + "元使用");
            } catch (Exception e) {
                holder.setText(R.id.discountTitleTV, "");
            }
        } else {
            holder.setText(R.id.discountTitleTV, "");
        }
        // The cap exists only for couponType 3. Other types, and a missing or unparsable cap, all
        // clear and hide highestTV, so a recycled row doesn't keep an earlier coupon's cap.
        if (obj.getCouponType() == 3) {   //折扣券才有
            if (!TextUtils.isEmpty(obj.getCouponValueMax())) {
                try {
                    double maxmoneyYuan = Double.parseDouble(obj.getCouponValueMax()) / 100;
                    holder.setText(R.id.highestTV, "最高减" + StringUtils.doubleTwoDecimal(maxmoneyYuan) + "元");
                    holder.setVisible(R.id.highestTV, true);
                } catch (Exception e) {
                    holder.setText(R.id.highestTV, "");
                    holder.setVisible(R.id.highestTV, false);
                }
            } else {    //如果没拿到值先不显示
                holder.setText(R.id.highestTV, "");
                holder.setVisible(R.id.highestTV, false);
            }
        } else {
            holder.setText(R.id.highestTV, "");
            holder.setVisible(R.id.highestTV, false);
        }
        // For type 1, couponValue is an amount in hundredths shown after the currency sign. For
        // type 3 it is a rate in tenths with the 折 suffix, so "85" becomes 8.5 before formatting.
        // Other types and failures blank both views.
        if (!TextUtils.isEmpty(obj.getCouponValue())) {
            try {
                if (obj.getCouponType() == 1) {   //金额
                    double moneyYuan = Double.parseDouble(obj.getCouponValue()) / 100;
                    holder.setText(R.id.discountNumTV, StringUtils.doubleTwoDecimal(moneyYuan));
                    holder.setText(R.id.discountUnitTV, "¥");
                } else if (obj.getCouponType() == 3) { //折扣
                    double dis = Double.parseDouble(obj.getCouponValue()) / 10;
                    holder.setText(R.id.discountNumTV, StringUtils.doubleOneDecimal(dis) + "折");
                    holder.setText(R.id.discountUnitTV, "");
                } else {
                    holder.setText(R.id.discountNumTV, "");
                    holder.setText(R.id.discountUnitTV, "");
                }
            } catch (Exception e) {
                holder.setText(R.id.discountNumTV, "");
                holder.setText(R.id.discountUnitTV, "");
            }
        } else {
            holder.setText(R.id.discountNumTV, "");
            holder.setText(R.id.discountUnitTV, "");
        }
        holder.setText(R.id.discountDesTitleTV, obj.getCouponName());
        holder.setText(R.id.discountDesLimitTV, obj.getCouponDesc());

        final TextView discountDesLimitTV = (TextView) holder.getView(R.id.discountDesLimitTV);
        final View dividerView = holder.getView(R.id.dividerView);
        // The line count is known only after layout, so the divider height is set just before
        // drawing: 15dp when the description fits on one line, 5dp when it wraps.
        discountDesLimitTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int line = discountDesLimitTV.getLineCount();
                ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                if (line < 2) {  //一行时分割线高度为15
                    params.height = DensityUtil.dip2px(holder.itemView.getContext(), 15);
                    dividerView.setLayoutParams(params);
                } else {        //二行时分割线高度为5
                    params.height = DensityUtil.dip2px(holder.itemView.getContext(), 5);
                    dividerView.setLayoutParams(params);
                }
                // Removing the listener limits it to one run per bind. Returning false cancels
                // this draw pass, so the frame is redrawn with the new divider height.
                discountDesLimitTV.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        if (!TextUtils.isEmpty(obj.getApplicationCodeView())) {
            holder.setText(R.id.discountDesUseTV, "使用平台：" + obj.getApplicationCodeView());
        } else {
            holder.setText(R.id.discountDesUseTV, "");
        }
        // A null or non-numeric time throws and blanks the validity line. If only one side formats
        // to text, only that side shows, and an end-only range gets a leading dash.
        try {
            String startTime = TimeUtil.getDateTimeFromDayWithDot(Long.parseLong(obj.getCouponStartTime()));
            String endTime = TimeUtil.getDateTimeFromDayWithDot(Long.parseLong(obj.getCouponEndTime()));
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                if (!TextUtils.isEmpty(startTime)) {
                    holder.setText(R.id.discountDesDateTV, "有效期：" + startTime);
                } else if (!TextUtils.isEmpty(endTime)) {
                    holder.setText(R.id.discountDesDateTV, "有效期：-" + endTime);
                } else {
                    holder.setText(R.id.discountDesDateTV, "");
                }
            } else {
                holder.setText(R.id.discountDesDateTV, "有效期：" + startTime + "-" + endTime);
            }
        } catch (Exception e) {
            holder.setText(R.id.discountDesDateTV, "");
        }

        // Every branch sets the state explicitly, so recycled rows don't keep a stale check. A
        // coupon with no serial number is never shown as selected.
        CheckBox checkBox = (CheckBox) holder.getView(R.id.discountCB);
        if (noneChecked) {
            checkBox.setChecked(false);
        } else {
            if (obj.getCouponSn() != null) {
                if (obj.getCouponSn().equals(checkedId)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
        }

        // Reports the serial number and the unconverted couponValue string. The adapter doesn't
        // change checkedId itself, so the listener has to set the selection and refresh.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.OnItemClick(v, obj.getCouponSn(), obj.getCouponValue());
                    }
                });
    }
}
