/*
 * Keeps the selection as coupon ids rather than items, so any item whose id matches counts as
 * ticked, including items from the earlier choice. Each tap toggles one id and redraws the list.
 * Confirm walks usableCoupons in list order and returns the items whose ids are ticked, so a
 * ticked id that has no usable item is dropped.
 */
package com.ralvonia.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonia.api.utils.StringUtils;

import com.draralix.httpresponse.SettlementResponse.CouponItem;
import com.ralvonia.doctor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算页选择购药优惠券: lists the usable coupons ("usable_couponBeanList"), the ones chosen before
 * ("selected_couponBeanList") ticked; "确定" hands the ticked ones back as "couponBeanList" (none:
 * no extra), back leaves the choice as it was.
 */
public class SelectShopCouponActivity extends AppCompatActivity {

    /**
     * Replaced by the intent's list when present; a missing or non-List extra leaves it empty.
     */
    private List<CouponItem> usableCoupons = new ArrayList<>();
    /**
     * Ticked ids; two usable items sharing an id are ticked and unticked together.
     */
    private List<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop_coupon);
        ((TextView) findViewById(R.id.tv_title)).setText("选择优惠券");
        Serializable usable = getIntent().getSerializableExtra("usable_couponBeanList");
        if (usable instanceof List) {
            // Elements must be CouponItem; a list of another type fails only later, when an
            // element is read.
            usableCoupons = (List<CouponItem>) usable;
        }
        Serializable selected = getIntent().getSerializableExtra("selected_couponBeanList");
        if (selected instanceof List) {
            // Only ids are kept from the earlier choice; an id with no usable item stays here but
            // is never returned.
            for (CouponItem item : (List<CouponItem>) selected) {
                selectedIds.add(item.getCouponId());
            }
        }
        ListView couponList = (ListView) findViewById(R.id.lv_shop_coupon);
        CouponAdapter adapter = new CouponAdapter();
        couponList.setAdapter(adapter);
        couponList.setOnItemClickListener((parent, view, position, id) -> {
            String couponId = usableCoupons.get(position).getCouponId();
            // remove(Object) returns false when the id was not ticked, so one call both unticks
            // and detects the add case; e.g. ids [A], tap A gives [], tap B gives [B].
            if (!selectedIds.remove(couponId)) {
                selectedIds.add(couponId);
            }
            adapter.notifyDataSetChanged();
        });
        // Finishes with no result set, so the caller gets RESULT_CANCELED.
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btn_coupon_confirm).setOnClickListener(v -> {
            ArrayList<CouponItem> chosen = new ArrayList<>();
            for (CouponItem item : usableCoupons) {
                if (selectedIds.contains(item.getCouponId())) {
                    chosen.add(item);
                }
            }
            Intent data = new Intent();
            // Both cases return RESULT_OK, so the caller must test for the extra rather than the
            // result code.
            if (!chosen.isEmpty()) {
                data.putExtra("couponBeanList", chosen);
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usableCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return usableCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id, which holds because usableCoupons is not changed while
            // shown.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a reused row is fully rewritten below, including the checkbox.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectShopCouponActivity.this)
                        .inflate(R.layout.item_select_shop_coupon, parent, false);
            }
            CouponItem item = usableCoupons.get(position);
            // 金额以分为单位
            ((TextView) convertView.findViewById(R.id.tv_coupon_value)).setText(StringUtils.formatPrice("" + item.getCoupon()));
            ((TextView) convertView.findViewById(R.id.tv_coupon_range)).setText(item.getUseRange());
            ((CheckBox) convertView.findViewById(R.id.cb_coupon)).setChecked(selectedIds.contains(item.getCouponId()));
            return convertView;
        }
    }
}
