/*
 * Fills one bottom-list row per InitOrderBean.CouponListBean and reports row clicks with the
 * coupon's serial and value. convert turns the minimum spend, coupon value and validity dates from
 * strings into display text, blanking a field whenever its value is empty or fails to parse. It
 * sets the row checkbox by comparing the coupon serial with checkedId. setIdChecked and
 * setNoneCheck only store values, which take effect the next time rows are bound.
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
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogation.utils.TimeUtil;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CouponBottomAdapter extends CommonAdapter<InitOrderBean.CouponListBean> {

    private OnItemClickListener itemClickListener;
    /**
     * Serial of the coupon to show as checked; compared with each bean's coupon serial in convert.
     */
    private String checkedId;
    /**
     * When true, every checkbox is shown unchecked, overriding checkedId.
     */
    private boolean noneCheck=false;
    public CouponBottomAdapter(Context context, List<InitOrderBean.CouponListBean> datas) {
        super(context, R.layout.mi_item_coupon_bottom, datas);

    }

    public void setIdChecked(String id) {
        this.checkedId = id;
    }

    public void setNoneCheck(boolean noneCheck) {
        this.noneCheck = noneCheck;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final InitOrderBean.CouponListBean bean, int position) {
        if (!TextUtils.isEmpty(bean.getCouponMoneyMin())) {
            try {
                // The amount is stored in hundredths of the displayed unit: a minimum of "5000"
                // parses to 5000.0 and becomes 50.0 before StringUtils.numberFormat formats it.
                // Text that is not a number lands in the catch and blanks the title.
                double couponMoney = Double.parseDouble(bean.getCouponMoneyMin()) / 100;
                holder.setText(R.id.discountTitleTV, "满" + StringUtils.numberFormat(couponMoney) + "元使用");
            } catch (Exception e) {
                holder.setText(R.id.discountTitleTV, "");
            }
        } else {
            holder.setText(R.id.discountTitleTV, "");
        }
        holder.setVisible(R.id.discountUnitTV, true);
        //*******钱数****************
        if (!TextUtils.isEmpty(bean.getCouponValue())) {
            // Only coupon type "1" shows an amount; any other type leaves the amount blank even
            // when a value is present.
            if ("1".equals(bean.getCouponType())) {
                try {
                    double couponMoney = Double.parseDouble(bean.getCouponValue()) / 100;
                    holder.setText(R.id.discountNumTV, StringUtils.numberFormat(couponMoney));
                } catch (Exception e1) {
                    holder.setText(R.id.discountNumTV, "");
                }
            } else {
                holder.setText(R.id.discountNumTV, "");
            }
        } else {
            holder.setText(R.id.discountNumTV, "");
        }
        holder.setText(R.id.discountDesTitleTV, bean.getCouponName());
        //******描述****************************
        holder.setText(R.id.discountDesLimitTV, bean.getCouponDesc());
        final TextView limitTV = holder.getView(R.id.discountDesLimitTV);
        final View dividerView = holder.getView(R.id.dividerView);
        // The line count is known only after layout, so the divider height is set in a one-shot
        // pre-draw listener: a description of fewer than four lines gets a 15dp divider, and four
        // or more lines get 5dp.
        limitTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = limitTV.getLineCount();
                ViewGroup.LayoutParams layoutParams = dividerView
                        .getLayoutParams();
                if (lineCount < 4) {
                    layoutParams.height = DensityUtil.dip2px(holder
                            .itemView.getContext(), 15);
                    dividerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = DensityUtil.dip2px(holder
                            .itemView.getContext(), 5);
                    dividerView.setLayoutParams(layoutParams);
                }
                // Removing the listener makes it run once per bind. Returning false cancels this
                // frame, so the row is drawn again with the new divider height.
                limitTV.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }

        });

        //*******使用平台*********************************
        if (!TextUtils.isEmpty(bean.getApplicationCodeView())) {
            holder.setText(R.id.discountDesUseTV, "使用平台：" + bean.getApplicationCodeView());
        } else {
            holder.setText(R.id.discountDesUseTV, "");
        }
        //*********有效期*********************************
        try {
            // Long.parseLong throws on a null or non-numeric time, and the catch turns that into
            // an empty date line.
            String startTime = TimeUtil.getDateTimeFromDayWithDot(Long.parseLong(bean.getCouponStartTime()));
            String endTime = TimeUtil.getDateTimeFromDayWithDot(Long.parseLong(bean.getCouponEndTime()));
            // The date line is blanked only when both formatted dates are empty; if only one is
            // empty, the range is still shown with one side blank.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                holder.setText(R.id.discountDesDateTV, "");
            } else {
                holder.setText(R.id.discountDesDateTV, "有效期：" + startTime + "-" + endTime);
            }
        } catch (Exception exce) {
            holder.setText(R.id.discountDesDateTV, "");
        }
        //**********Check情况*********************
        CheckBox checkBox = holder.getView(R.id.discountCB);
        // A coupon with a null serial is never checked, even when checkedId is also null.
        if (bean.getCouponSn() != null) {
            if (bean.getCouponSn().equals(checkedId)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setChecked(false);
        }
        if (noneCheck) {
            checkBox.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the coupon's serial and its raw value string, not a parsed
                // amount.
                CouponBottomAdapter.this.itemClickListener.OnItemClick(v, bean.getCouponSn(), bean.getCouponValue());
            }
        });

    }

    public interface OnItemClickListener {

        void OnItemClick(View v, String couponSn, String couponValue);

    }


}
