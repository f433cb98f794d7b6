/*
 * Binds one shop coupon to each list row. It turns the bean's amounts, name, description, platform
 * and validity dates into row text, and reports row taps to the listener given at construction.
 * Money values are divided by 100 before formatting. A formatting or date failure blanks only the
 * affected text instead of failing the bind. After the text is set, a one-shot pre-draw listener
 * picks the divider height from how many lines the description wrapped to.
 */
package com.ralvonia.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;

import com.app.util.TimeUtil;
import com.ralvonia.coupon.model.ShopCouponListBean;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopCouponValidateAdapter extends CommonAdapter<ShopCouponListBean> {
    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemClickListener itemClickListener;
    private Context context;

    public ShopCouponValidateAdapter(Context context, List<ShopCouponListBean> datas, OnItemClickListener
            itemClickListener) {
        super(context, R.layout.item_shop_coupon_validate, datas);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final ShopCouponListBean bean, final int position) {
        // The minimum is divided by 100 before formatting, so 5000 becomes 50.0 and fills the
        // "满…元使用" threshold line. Zero or a negative minimum leaves the title blank.
        if (bean.getCouponMoneyMin() > 0) {
            try {
                float min = bean.getCouponMoneyMin() / 100f;
                String minS = StringUtils.numberFormat(min);
                holder.setText(R.id.discountTitleTV, "满" + minS + "元使用");
            } catch (Exception e) {
                holder.setText(R.id.discountTitleTV, "");
            }
        } else {
            holder.setText(R.id.discountTitleTV, "");
        }
        holder.setVisible(R.id.discountUnitTV, true);
        // The amount is shown only for coupon type 1 with a positive value. For any other type the
        // number is cleared while the unit label stays visible.
        if (bean.getCouponValue() > 0) {
            if (bean.getCouponType() == 1) {
                try {
                    float max = bean.getCouponValue() / 100f;
                    String maxS = StringUtils.numberFormat(max);
                    holder.setText(R.id.discountNumTV, maxS);
                } catch (Exception e) {
                    holder.setText(R.id.discountNumTV, "");
                }
            } else {
                holder.setText(R.id.discountNumTV, "");
            }
        } else {
            holder.setText(R.id.discountNumTV, "");
        }
        holder.setText(R.id.discountDesTitleTV, bean.getCouponName());
        holder.setText(R.id.discountDesLimitTV, bean.getCouponDesc());
        // The listener is set again on every bind, so a recycled row always reports the position
        // and bean from its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, position, bean);
                }
            }
        });

        final TextView limitView = holder.getView(R.id.discountDesLimitTV);
        final View dividerView = holder.getView(R.id.dividerView);
        // Shrink the divider once the description wraps to four or more lines
        limitView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The line count is only valid after layout, which is why it is read in the
                // pre-draw callback rather than right after setText. Fewer than 4 lines gives a
                // 15dp divider, and 4 or more gives 5dp.
                int line = limitView.getLineCount();
                ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
                if (line < 4) {
                    layoutParams.height = DensityUtil.dip2px(holder.itemView.getContext(), 15);
                    dividerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = DensityUtil.dip2px(holder.itemView.getContext(), 5);
                    dividerView.setLayoutParams(layoutParams);
                }
                // Removing itself keeps the listener to one run per bind. Returning false cancels
                // this frame, so it is drawn again with the new divider height.
                limitView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        if (!TextUtils.isEmpty(bean.getApplicationCodeView())) {
            holder.setText(R.id.discountDesUseTV, "使用平台：" + bean.getApplicationCodeView());
        } else {
            holder.setText(R.id.discountDesUseTV, "");
        }
        try {
            String start = TimeUtil.getDateTimeFromDayWithSlash(bean.getCouponStartTime());
            String end = TimeUtil.getDateTimeFromDayWithSlash(bean.getCouponEndTime());
            // Either date may be missing. A start alone renders as "有效期：start-", an end alone as
            // "有效期：-end", and neither clears the field.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                holder.setText(R.id.discountDesDateTV, "有效期：" + start + "-" + end);
            } else if (!TextUtils.isEmpty(start)) {
                holder.setText(R.id.discountDesDateTV, "有效期：" + start + "-");
            } else if (!TextUtils.isEmpty(end)) {
                holder.setText(R.id.discountDesDateTV, "有效期：-" + end);
            } else {
                holder.setText(R.id.discountDesDateTV, "");
            }
        } catch (Exception e) {
            holder.setText(R.id.discountDesDateTV, "");
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, ShopCouponListBean couponListBean);
    }
}
