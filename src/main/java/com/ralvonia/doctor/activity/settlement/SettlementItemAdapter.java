/*
 * A list adapter that shows each product of a settlement response as one order-confirmation row,
 * including its picture, name, size, price, quantity and any attached gift items. The activity
 * passes the goods list to the constructor and can swap it later with setData, which redraws the
 * list. The list view calls getView for each row; it reuses an existing row view where it can,
 * keeps that row's looked-up child views in a ViewHolder stored as the view's tag, and fills them
 * from the goods entry at that position through ViewHolder.updateUi.
 */
package com.ralvonia.doctor.activity.settlement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.draralix.httpresponse.SettlementResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;

public class SettlementItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The goods list may be null; getCount then reports zero rows and getItem returns null.
     */
    private ArrayList<SettlementResponse.Product.BusinessGoods> goods;

    public SettlementItemAdapter(Context context,
                                 ArrayList<SettlementResponse.Product.BusinessGoods> goods) {
        inflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    /**
     * The list is stored as given, not copied, and notifyDataSetChanged makes the list view ask
     * for its rows again.
     */
    public void setData(ArrayList<SettlementResponse.Product.BusinessGoods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods != null ? goods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goods != null ? goods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        ViewHolder holder;
        // A null contentView means there is no recycled row, so a new one is inflated and its
        // holder is attached as the tag; otherwise the holder saved earlier is read back.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_order_confirm_info, null);
            holder = new ViewHolder(contentView, inflater);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Rows are filled only when the position falls inside a non-empty list, so a shrunk or
        // null list leaves the view as it is instead of throwing.
        if (goods != null && goods.size() != 0 && position < goods.size()) {
            holder.updateUi(goods.get(position));
        }
        return contentView;
    }

    /**
     * Holds the child views of one row so they are looked up once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        private ImageView productPicView;
        private TextView nameView;
        private TextView sizeView;
        private TextView venderView;
        private LinearLayout pointsLayout;
        private TextView priceView;
        private TextView numView;
        private LinearLayout premiumsLayout;
        private LayoutInflater inflater;

        public ViewHolder(View contentView, LayoutInflater inflater) {
            this.inflater = inflater;
            productPicView = (ImageView) contentView.findViewById(R.id.iv_product_pic);
            nameView = (TextView) contentView.findViewById(R.id.tv_product_name);
            sizeView = (TextView) contentView.findViewById(R.id.tv_product_size);
            venderView = (TextView) contentView.findViewById(R.id.tv_product_vender);
            pointsLayout = (LinearLayout) contentView.findViewById(R.id.ly_exchange_points);
            priceView = (TextView) contentView.findViewById(R.id.tv_product_price);
            numView = (TextView) contentView.findViewById(R.id.tv_product_num);
            premiumsLayout = (LinearLayout) contentView.findViewById(R.id.ly_premiums);
        }

        public void updateUi(SettlementResponse.Product.BusinessGoods item) {
            if (item == null) {
                return;
            }
            if (StringUtil.isNotEmpty(item.productPic)) {
                String imgUrl = RequestUrlsUtils.HOST_MALL_DONGGUAN_IMG + item.productPic;
                ImageLoader.getInstance().load(AppManager.getInstance().currentActivity(),
                        productPicView, imgUrl);
            }
            if (StringUtil.isNotEmpty(item.productName)) {
                nameView.setText(item.productName);
            } else {
                nameView.setText("");
            }
            if (StringUtil.isNotEmpty(item.productSize)) {
                sizeView.setText("规格：" + item.productSize);
            } else {
                sizeView.setText("");
            }
            // The text is parsed only when StringUtil.strIsNum accepts it; for example "1250"
            // becomes 1250.0, then 12.5, and is formatted by ShoppingCartUtils.doubleTwoDecimal.
            if (StringUtil.strIsNum(item.productPrice)) {
                // price arrives in hundredths of the currency unit
                Double price = Double.parseDouble(item.productPrice) / 100;
                priceView.setText("¥" + ShoppingCartUtils.doubleTwoDecimal(price));
            } else {
                priceView.setText("");
            }
            if (StringUtil.isNotEmpty(item.productNum)) {
                numView.setText("x" + item.productNum);
            } else {
                numView.setText("");
            }
            // A null or empty gift list hides the gift area entirely.
            if (item.gifts == null || item.gifts.size() == 0) {
                premiumsLayout.setVisibility(View.GONE);
            } else {
                premiumsLayout.setVisibility(View.VISIBLE);
                // Gift rows from the item this recycled view last showed are removed first,
                // otherwise they would pile up on every bind.
                premiumsLayout.removeAllViews();
                for (int index = 0; index < item.gifts.size(); index++) {
                    // Each gift gets its own newly inflated row, so its name or count stays blank
                    // when that field is empty.
                    View subView = inflater.inflate(R.layout.item_premiums, null);
                    TextView pNameView = (TextView) subView.findViewById(R.id.tv_premiums_name);
                    TextView pNumView = (TextView) subView.findViewById(R.id.tv_premiums_num);
                    if (StringUtil.isNotEmpty(item.gifts.get(index).productName)) {
                        pNameView.setText(item.gifts.get(index).productName);
                    }
                    if (StringUtil.isNotEmpty(item.gifts.get(index).Number)) {
                        pNumView.setText("x" + item.gifts.get(index).Number);
                    }
                    premiumsLayout.addView(subView);
                }
            }
        }
    }
}
