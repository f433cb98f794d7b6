/*
 * Adapter over the cart grouped by merchant: each AllGoods becomes one row, and that merchant's
 * goods views are rebuilt inside it on every getView. Selection lives in the isItemSelected flags
 * of the groups and their goods. Each change goes through synDataResource, which redraws and
 * passes the list to updateData, and then judgeSelectAll, which recomputes the group flags and
 * reports the overall state. Quantity changes go to the cart API first, and the stored number and
 * price change only when the server reports success.
 */
package com.ralvonia.fragment.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.StringUtil;
import com.bumptech.glide.Glide;
import com.draralix.ApiCallback;
import com.draralix.api.ApiShoppingCart;
import com.draralix.httpresponse.ChangeGoodsNumResponse;
import com.draralix.httpresponse.ShoppingCartResponse;
import com.ralvonia.doctor.R;

import java.util.List;

/**
 * 购物车列表: 一行一个商家, 行内是该商家的商品(勾选、数量加减)
 */
public class ShoppingCartParentAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCartResponse.AllGoods> list;
    private ParentAdapterCallBack parentAdapterCallBack;
    private OnItemListener onItemListener;
    private ApiShoppingCart cartApi = new ApiShoppingCart();

    public ShoppingCartParentAdapter(Context context, List<ShoppingCartResponse.AllGoods> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference without copying; selection flags travel with the objects, so a new
     * list starts from whatever flags its items carry.
     */
    public void setData(List<ShoppingCartResponse.AllGoods> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setParentAdapterCallBack(ParentAdapterCallBack parentAdapterCallBack) {
        this.parentAdapterCallBack = parentAdapterCallBack;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * 全选/全不选
     */
    public void setIsAllChecked(boolean isAllChecked) {
        // A null list skips the loop, but the redraw and the callback still run, so the page still
        // receives onCheckedChanged with the requested state.
        if (list != null) {
            for (ShoppingCartResponse.AllGoods all : list) {
                if (all == null) {
                    continue;
                }
                all.isItemSelected = isAllChecked;
                if (all.businessGoodsList != null) {
                    for (ShoppingCartResponse.AllGoods.BusinessGoods goods : all.businessGoodsList) {
                        goods.isItemSelected = isAllChecked;
                    }
                }
            }
        }
        // updateData is sent before onCheckedChanged, so the page already has the new flags when
        // it updates its select-all box.
        synDataResource();
        if (parentAdapterCallBack != null) {
            parentAdapterCallBack.onCheckedChanged(isAllChecked);
        }
    }

    /**
     * 刷新列表并把当前数据交给页面(合计、结算信息)
     */
    public void synDataResource() {
        notifyDataSetChanged();
        if (parentAdapterCallBack != null) {
            parentAdapterCallBack.updateData(list);
        }
    }

    /**
     * 每个商品都选中时全选
     */
    public void judgeSelectAll() {
        // Starts true only for a non-empty list, and any group with an unchecked goods clears it.
        // For example, group A with both goods checked and group B with one of two checked leave A
        // selected and B not, and report false.
        boolean isAllChecked = list != null && list.size() != 0;
        if (list != null) {
            for (ShoppingCartResponse.AllGoods all : list) {
                // Null groups and groups without a goods list are skipped and do not count against
                // select-all; a group with an empty goods list counts as fully selected.
                if (all == null || all.businessGoodsList == null) {
                    continue;
                }
                boolean groupChecked = true;
                for (ShoppingCartResponse.AllGoods.BusinessGoods goods : all.businessGoodsList) {
                    if (!goods.isItemSelected) {
                        groupChecked = false;
                    }
                }
                all.isItemSelected = groupChecked;
                if (!groupChecked) {
                    isAllChecked = false;
                }
            }
        }
        if (parentAdapterCallBack != null) {
            parentAdapterCallBack.onCheckedChanged(isAllChecked);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int groupPos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_parent, parent, false);
        }
        final ShoppingCartResponse.AllGoods all = list.get(groupPos);
        CheckBox groupCheck = (CheckBox) convertView.findViewById(R.id.cb_business_check);
        TextView businessName = (TextView) convertView.findViewById(R.id.tv_business_name);
        LinearLayout goodsLayout = (LinearLayout) convertView.findViewById(R.id.ly_business_goods);
        businessName.setText(all.businessName);
        groupCheck.setChecked(all.isItemSelected);
        // Toggles the group and copies the new state onto every goods in it, then redraws and
        // recomputes select-all.
        groupCheck.setOnClickListener(v -> {
            all.isItemSelected = !all.isItemSelected;
            if (all.businessGoodsList != null) {
                for (ShoppingCartResponse.AllGoods.BusinessGoods goods : all.businessGoodsList) {
                    goods.isItemSelected = all.isItemSelected;
                }
            }
            synDataResource();
            judgeSelectAll();
        });
        // A recycled row may still hold another merchant's goods, so its child views are cleared
        // and inflated afresh for this group.
        goodsLayout.removeAllViews();
        if (all.businessGoodsList != null) {
            for (int i = 0; i < all.businessGoodsList.size(); i++) {
                goodsLayout.addView(getChildView(groupPos, i, all.businessGoodsList.get(i), goodsLayout));
            }
        }
        return convertView;
    }

    private View getChildView(final int groupPos, final int pos, final ShoppingCartResponse.AllGoods.BusinessGoods goods,
                              ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_child, parent, false);
        CheckBox check = (CheckBox) view.findViewById(R.id.cb_goods_check);
        ImageView image = (ImageView) view.findViewById(R.id.iv_goods_pic);
        TextView name = (TextView) view.findViewById(R.id.tv_goods_name);
        TextView price = (TextView) view.findViewById(R.id.tv_goods_price);
        TextView number = (TextView) view.findViewById(R.id.tv_goods_num);
        check.setChecked(goods.isItemSelected);
        name.setText(goods.productName);
        // 价格以分为单位
        if (StringUtil.strIsNum(goods.productPrice)) {
            // Dividing by 100.0 avoids integer division, so "2990" becomes 29.9 and displays as
            // "¥29.90"; a non-numeric price leaves the layout's default text.
            price.setText(ShoppingCartUtils.setTotalPriceType(Integer.parseInt(goods.productPrice) / 100.0));
        }
        number.setText(goods.productNum);
        String pic = StringUtil.isNotEmpty(goods.productImageUrl) ? goods.productImageUrl : goods.productPic;
        if (StringUtil.isNotEmpty(pic)) {
            Glide.with(context).load(pic).into(image);
        }
        check.setOnClickListener(v -> {
            goods.isItemSelected = !goods.isItemSelected;
            synDataResource();
            judgeSelectAll();
        });
        view.findViewById(R.id.tv_goods_sub).setOnClickListener(v -> {
            // Minus does nothing at 1 or with a non-numeric count, so the quantity never drops
            // below 1 from here.
            if (StringUtil.strIsNum(goods.productNum) && Integer.parseInt(goods.productNum) > 1) {
                changeGoodsNum(goods, Integer.parseInt(goods.productNum) - 1);
            }
        });
        view.findViewById(R.id.tv_goods_add).setOnClickListener(v -> {
            if (StringUtil.strIsNum(goods.productNum)) {
                changeGoodsNum(goods, Integer.parseInt(goods.productNum) + 1);
            }
        });
        // Both click listeners report the goods index within the group first and the group index
        // second.
        view.setOnClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemClick(pos, groupPos);
            }
        });
        view.setOnLongClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemLongClick(pos, groupPos);
            }
            // Returning true consumes the long press even without a listener, so no ordinary click
            // follows it.
            return true;
        });
        return view;
    }

    /**
     * 修改数量, 服务器确认后才改显示的数量和合计
     */
    private void changeGoodsNum(final ShoppingCartResponse.AllGoods.BusinessGoods goods, final int number) {
        // The request sends the new count as text and the login name, which is null when logged
        // out; the context is cast to Activity, so this adapter must be built with an Activity.
        cartApi.changeGoodsProductNum(ShoppingCartUtils.getUniqueId(context), goods.productId, goods.eMark, goods.iShopCart,
                String.valueOf(number), ShoppingCartUtils.getLoginName(), CommonData.getAccessToken(),
                ShoppingCartUtils.getTimeStamp(), "10", "5", (Activity) context, new ApiCallback<ChangeGoodsNumResponse>() {
                    @Override
                    public void onSuccess(ChangeGoodsNumResponse response) {
                        // The count changes only here, so a failure leaves both the data and the
                        // shown number as they were; the server's price replaces the stored one
                        // only when it is numeric.
                        goods.productNum = String.valueOf(number);
                        if (response != null && StringUtil.strIsNum(response.productPrice)) {
                            goods.productPrice = response.productPrice;
                        }
                        // Redraws and passes the list upward so the page's totals include the new
                        // count; selection is unchanged, so judgeSelectAll is not needed.
                        synDataResource();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(context, error);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, "网络不给力");
                    }
                });
    }

    public interface ParentAdapterCallBack {
        /**
         * 勾选或数量变化后的数据
         */
        void updateData(List<ShoppingCartResponse.AllGoods> list);

        void onCheckedChanged(boolean isAllChecked);
    }

    public interface OnItemListener {
        void onItemClick(int pos, int groupPos);

        void onItemLongClick(int pos, int groupPos);
    }
}
