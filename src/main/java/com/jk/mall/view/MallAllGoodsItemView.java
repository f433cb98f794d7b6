/*
 * Builds one shop's block for the order confirmation page. It inflates a layout, fills in the shop
 * name and total, then inflates and adds one row per goods item.
 */
package com.jk.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.StringUtils;

import com.jk.mall.R;
import com.jk.mall.model.MallAllGoods;
import com.jk.mall.model.MallGood;

/**
 * 订单确认页的一个店铺：店铺名、每种商品（名称、规格、单价×件数）和店铺合计（分）
 */
public class MallAllGoodsItemView extends LinearLayout {

    public MallAllGoodsItemView(Context context, MallAllGoods allGoods) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById can reach them.
        inflater.inflate(R.layout.mall_item_all_goods, this, true);
        ((TextView) findViewById(R.id.mallBusinessNameTV)).setText(allGoods.getBusinessName());
        ((TextView) findViewById(R.id.mallBusinessTotalTV)).setText(StringUtils.formatPrice("¥", String.valueOf(allGoods.getBusinessTotalPrice())));
        LinearLayout goodsLL = findViewById(R.id.mallBusinessGoodsLL);
        // A null goods list leaves only the shop name and total.
        if (allGoods.getBusinessGoodsList() != null) {
            for (MallGood good : allGoods.getBusinessGoodsList()) {
                // Each row is inflated with the container as parent but not attached, so its
                // layout params apply; addView then places the rows in list order.
                View goodView = inflater.inflate(R.layout.mall_item_all_goods_good, goodsLL, false);
                ((TextView) goodView.findViewById(R.id.mallGoodNameTV)).setText(good.getProductName());
                ((TextView) goodView.findViewById(R.id.mallGoodSizeTV)).setText(good.getPacking());
                ((TextView) goodView.findViewById(R.id.mallGoodPriceTV)).setText(
                        StringUtils.formatPrice("¥", good.getOurPrice()) + " x" + good.getProductNum());
                // The price line joins the formatted unit price with the count, e.g. a count of 2
                // ends in " x2".
                goodsLL.addView(goodView);
            }
        }
    }
}
