/*
 * Feeds order-detail product rows to an AdapterView through BaseAdapter, reusing each inflated row
 * through a VH stored as the row's tag. getView inflates mall_item_order_details_product only when
 * no recycled view is offered. It then lets VH.updateUi fill the image, name, packing, price and
 * amount from one OrderProductsBean. A tap on a row's background goes to the listener set by
 * setOnItemClickListener. That listener may be set after rows are bound, because each click reads
 * the field at tap time.
 */
package com.jk.mall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.api.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallOrderDetailNew.OrderProductsBean;
import com.jk.mall.net.Urls;

import java.util.List;

public class MallOrderDetailsAdapter extends BaseAdapter {

    private List<OrderProductsBean> products;
    /**
     * The listener belongs to this adapter instance. The inner VH reaches it through this field.
     */
    private MallOrderDetailsAdapter.OnItemClickListener clickListener;

    public MallOrderDetailsAdapter(List<OrderProductsBean> products) {
        this.products = products;
    }

    /**
     * Replaces the list reference and redraws; passing null leaves getCount at zero.
     */
    public void setData(List<OrderProductsBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public OrderProductsBean getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_order_details_product, parent, false);
            vh = new VH(convertView);
            // The holder is stored on the row view as its tag, so a recycled convertView skips
            // both inflation and view lookup.
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        // Glide requests in updateUi use the parent's context.
        vh.updateUi(parent.getContext(), products.get(position));
        return convertView;
    }

    public void setOnItemClickListener(MallOrderDetailsAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        public void OnItemClick(OrderProductsBean product);
    }

    /**
     * Created once per inflated row and reused across positions, so updateUi sets every view in
     * every branch; otherwise a recycled row would keep the previous product's content.
     */
    class VH {
        @BindView(R2.id.allRl)
        RelativeLayout allRl;//全部背景
        @BindView(R2.id.mallProductPicIV)
        ImageView mallProductPicIV;//商品图片
        @BindView(R2.id.mallProductNameTV)
        TextView mallProductNameTV;//商品名称
        @BindView(R2.id.mallProductSizeTV)
        TextView mallProductSizeTV;//商品规格
        @BindView(R2.id.mallProductNumTV)
        TextView mallProductNumTV;//商品数量
        @BindView(R2.id.mallProductPriceTV)
        TextView mallProductPriceTV;//商品价格
        @BindView(R2.id.mallGiftsLL)
        LinearLayout mallGiftsLL;//商品赠品

        public VH(View view) {
            ButterKnife.bind(this, view);
        }

        public void updateUi(Context context, final OrderProductsBean product) {
            // A null product returns before any view is touched, leaving the recycled row's
            // earlier content and click handler in place.
            if (product == null) {
                return;
            }
            if (!TextUtils.isEmpty(product.getProductImageUrl())) {
                // Values starting with "http", which also covers https, load as given. Any other
                // value is treated as a path and appended to the mall image host; for example,
                // "a/b.jpg" becomes that base URL followed by a/b.jpg.
                if(product.getProductImageUrl().startsWith("http")){
                    Glide.with(context).load(product.getProductImageUrl()).into(mallProductPicIV);
                }
                else {
                    String url = Urls.HOST_MALL_DONGGUAN_IMG.getBaseUrl() + product.getProductImageUrl();
                    Glide.with(context).load(url).into(mallProductPicIV);
                }
            } else {
                // With no image URL, the bundled default picture is loaded, so the row does not
                // keep the previous product's photo.
                Glide.with(context).load(R.mipmap.mall_icon_product_defoult).into(mallProductPicIV);
            }
            if (!TextUtils.isEmpty(product.getProductName())) {
                mallProductNameTV.setText(product.getProductName());//商品名称
            } else {
                mallProductNameTV.setText("");
            }
            if (!TextUtils.isEmpty(product.getPacking())) {
                mallProductSizeTV.setText("规格：" + product.getPacking());//商品规格
            }else {
                mallProductSizeTV.setText("");
            }
            if (!TextUtils.isEmpty(product.getActualPrice())) {
                // getActualPrice is already a string and is passed straight to formatPrice with
                // the ¥ symbol.
                mallProductPriceTV.setText(StringUtils.formatPrice("¥",product.getActualPrice()));//商品价格
            }else {
                mallProductPriceTV.setText("");
            }
            if (!TextUtils.isEmpty(product.getAmount())) {
                // The amount is shown as x followed by the value; for example, "3" becomes x3.
                mallProductNumTV.setText("x" + product.getAmount());//商品数量
            }else {
                mallProductNumTV.setText("");
            }
            //背景点击
            allRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.OnItemClick(product);
                    }
                }
            });
        }
    }
}
