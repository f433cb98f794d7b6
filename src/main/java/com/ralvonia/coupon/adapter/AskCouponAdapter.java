/*
 * Binds a mixed list of coupon rows and title rows into a RecyclerView, and the page type passed
 * to the constructor decides what each coupon row can do. onBindViewHolder reads each
 * AskCouponData and turns amounts stored in fen into yuan text. On the use page it keeps the
 * chosen coupon's serial in selectedSn, rebinds every row with notifyDataSetChanged, and reports
 * the change through the abstract onCouponSelected. Subclasses supply onCouponSelected and
 * toUseCouponPage as the two outward hooks. setMarginTop and clearSelected can be called at any
 * time, and both rebind the whole list.
 */
package com.ralvonia.coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.util.TimeUtil;
import com.ralvonia.coupon.fragment.AskCouponListFragment;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;
import com.ralvonia.medicalinterrogation.utils.StringUtils;

import java.util.List;

/**
 * 问诊券列表。查看页可去使用（jumpAgreement为1或2时）；选券页可勾选可用的券，再点一次取消；历史页只展示。
 * 金额单位为分。
 */
public abstract class AskCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so getItemCount and getItemViewType read the caller's list
     * directly. A caller that changes the list must then call a notify method.
     */
    private final List<AskCouponData> dataList;
    /**
     * Compared with AskCouponListFragment.PAGE_TYPE_USE and PAGE_TYPE_HISTORY in onBindViewHolder.
     * Any other value is treated as the view page, where 去使用 may show.
     */
    private final int pageType;
    /**
     * Serial of the selected coupon on the use page; null or empty means nothing is selected. It
     * is seeded from lastSelectedId, so a reopened picker shows the earlier choice checked.
     */
    private String selectedSn;
    /**
     * Applied only to the row at position 0; every other row gets a top margin of 0.
     */
    private int marginTop;

    public AskCouponAdapter(Context context, List<AskCouponData> dataList, int pageType, String lastSelectedId) {
        this.context = context;
        this.dataList = dataList;
        this.pageType = pageType;
        this.selectedSn = lastSelectedId;
    }

    /**
     * 去使用
     */
    public abstract void toUseCouponPage(AskCouponData couponData);

    /**
     * 选中的券，取消选择时为null
     */
    public abstract void onCouponSelected(AskCouponData coupon);

    /**
     * Also reached from a row click when the already-selected coupon is tapped again. Every row is
     * rebound so all check boxes go unchecked, and then the subclass is told with null.
     */
    public void clearSelected() {
        selectedSn = null;
        notifyDataSetChanged();
        onCouponSelected(null);
    }

    /**
     * 第一行的上边距
     */
    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so title rows and coupon rows can be mixed in
        // dataList in any order.
        return dataList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only ITEM_TYPE_NORMAL gets a coupon row; every other type falls through to a title row.
        if (viewType == AskCouponData.ITEM_TYPE_NORMAL) {
            return new CouponHolder(inflater.inflate(R.layout.item_ask_coupon, parent, false));
        }
        return new TitleHolder(inflater.inflate(R.layout.item_ask_coupon_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AskCouponData data = dataList.get(position);
        // The margin is set on every bind, not only at position 0, because holders are recycled. A
        // holder that was once the first row would otherwise keep its margin. Rows whose params
        // are not margin params get no margin at all.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = position == 0 ? marginTop : 0;
            holder.itemView.setLayoutParams(params);
        }
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleTV.setText(data.getCouponName());
            return;
        }
        CouponHolder couponHolder = (CouponHolder) holder;
        // Usability depends only on localCouponType. It picks the colors and, on the use page,
        // whether the row can be selected at all.
        boolean canUse = data.getLocalCouponType() == AskCouponData.COUPON_TYPE_CAN_USE;
        couponHolder.valueTV.setText(formatFen(data.getCouponValue()));
        // The minimum spend is also in fen: 5000 is divided to 50.0 before numberFormat and shown
        // inside 满…元使用. Zero or a negative value shows 无门槛.
        couponHolder.minTV.setText(data.getCouponMoneyMin() > 0
                ? "满" + StringUtils.numberFormat(data.getCouponMoneyMin() / 100d) + "元使用" : "无门槛");
        couponHolder.nameTV.setText(data.getCouponName());
        couponHolder.descTV.setText(data.getCouponDesc());
        couponHolder.dateTV.setText(dateRange(data.getCouponStartTime(), data.getCouponEndTime()));
        int textColor = canUse ? Color.parseColor("#333333") : Color.parseColor("#999999");
        couponHolder.nameTV.setTextColor(textColor);
        couponHolder.valueTV.setTextColor(canUse ? Color.parseColor("#FF5A5A") : Color.parseColor("#999999"));

        // These are reset before the branches because holders are recycled. Without this, a row
        // last bound on the use page would keep a visible check box or a stale click listener.
        couponHolder.selectCB.setVisibility(View.GONE);
        couponHolder.actionTV.setVisibility(View.GONE);
        couponHolder.itemView.setOnClickListener(null);
        if (pageType == AskCouponListFragment.PAGE_TYPE_USE) {
            if (canUse) {
                // Checked only when selectedSn is non-empty and equals this coupon's serial. A
                // coupon with a null serial is never checked.
                boolean checked = !TextUtils.isEmpty(selectedSn) && selectedSn.equals(data.getCouponSn());
                couponHolder.selectCB.setVisibility(View.VISIBLE);
                couponHolder.selectCB.setChecked(checked);
                // One listener serves both the row and the check box, so tapping either toggles.
                // Tapping the selected coupon clears it, and tapping another coupon replaces the
                // selection, which keeps the choice single.
                View.OnClickListener select = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(selectedSn) && selectedSn.equals(data.getCouponSn())) {
                            clearSelected();
                        } else {
                            // The serial is stored before the rebind, so every row's checked state
                            // is recomputed against it and the previous choice is unchecked in the
                            // same pass.
                            selectedSn = data.getCouponSn();
                            notifyDataSetChanged();
                            onCouponSelected(data);
                        }
                    }
                };
                couponHolder.itemView.setOnClickListener(select);
                couponHolder.selectCB.setOnClickListener(select);
            }
        } else if (pageType == AskCouponListFragment.PAGE_TYPE_HISTORY) {
            couponHolder.actionTV.setVisibility(View.VISIBLE);
            // A history coupon with no useTime is labeled as expired; otherwise it is labeled as
            // used.
            couponHolder.actionTV.setText(TextUtils.isEmpty(data.getUseTime()) ? "已过期" : "已使用");
        } else if (data.getJumpAgreement() == 1 || data.getJumpAgreement() == 2) {
            couponHolder.actionTV.setVisibility(View.VISIBLE);
            couponHolder.actionTV.setText("去使用");
            couponHolder.actionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toUseCouponPage(data);
                }
            });
        }
    }

    /**
     * Converts fen text to yuan: "1990" parses to 1990 and is divided to 19.9 for numberFormat. If
     * parsing fails (null, empty, non-numeric or beyond int range), the raw text is shown instead,
     * or an empty string for null.
     */
    private static String formatFen(String fen) {
        try {
            return StringUtils.numberFormat(Integer.parseInt(fen) / 100d);
        } catch (Exception e) {
            return fen == null ? "" : fen;
        }
    }

    /**
     * A non-positive timestamp leaves its side blank. With only a start the result is 有效期：start-,
     * and with neither it is an empty string.
     */
    private static String dateRange(long start, long end) {
        String startText = start > 0 ? TimeUtil.getDateTimeFromDayWithSlash(start) : "";
        String endText = end > 0 ? TimeUtil.getDateTimeFromDayWithSlash(end) : "";
        if (TextUtils.isEmpty(startText) && TextUtils.isEmpty(endText)) {
            return "";
        }
        return "有效期：" + startText + "-" + endText;
    }

    /**
     * Looks up the coupon row's child views once per inflated row, so each bind does not search
     * the view tree again.
     */
    static class CouponHolder extends RecyclerView.ViewHolder {
        TextView valueTV;
        TextView minTV;
        TextView nameTV;
        TextView descTV;
        TextView dateTV;
        TextView actionTV;
        CheckBox selectCB;

        CouponHolder(View itemView) {
            super(itemView);
            valueTV = (TextView) itemView.findViewById(R.id.couponValueTV);
            minTV = (TextView) itemView.findViewById(R.id.couponMinTV);
            nameTV = (TextView) itemView.findViewById(R.id.couponNameTV);
            descTV = (TextView) itemView.findViewById(R.id.couponDescTV);
            dateTV = (TextView) itemView.findViewById(R.id.couponDateTV);
            actionTV = (TextView) itemView.findViewById(R.id.couponActionTV);
            selectCB = (CheckBox) itemView.findViewById(R.id.couponSelectCB);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleTV;

        TitleHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.couponTitleTV);
        }
    }
}
