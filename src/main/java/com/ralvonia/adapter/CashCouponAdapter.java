/*
 * Shows a JSON array of coupons as list rows, one row per array entry, filling the money, name and
 * limittime fields of each entry into three text views. Rows are inflated only when the list
 * offers no recycled view. A null array gives an empty list.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分兑换页的现金券：正面是面额和名称（llCoupon），背面是有效期（llEndTimeBoard），点击时翻转
 */
public class CashCouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and may be null; getCount reports zero in that case, so the list never
     * asks getItem or getView for a row.
     */
    private JSONArray coupons;

    public CashCouponAdapter(Context context, JSONArray coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null instead of throwing when the index is out of range or the
        // entry is not a JSON object.
        return coupons.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_coupon, parent, false);
        }
        // Each optString uses an empty default, so a missing key shows blank text rather than
        // failing.
        JSONObject coupon = coupons.optJSONObject(position);
        // When the entry is not an object, the text views are left as they are, so a recycled row
        // keeps the previous coupon's values.
        if (coupon != null) {
            ((TextView) convertView.findViewById(R.id.tvCouponMoney)).setText(coupon.optString("money", ""));
            ((TextView) convertView.findViewById(R.id.tvCouponName)).setText(coupon.optString("name", ""));
            ((TextView) convertView.findViewById(R.id.tvCouponEndTime)).setText(coupon.optString("limittime", ""));
        }
        return convertView;
    }
}
