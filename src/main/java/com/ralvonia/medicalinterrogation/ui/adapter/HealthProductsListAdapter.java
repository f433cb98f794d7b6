/*
 * Shows recommended products as one flat list in which title rows carry the shop name and product
 * rows can be ticked and counted. Each tick or quantity change updates the bean in place,
 * refreshes that row and hands the current selection to OnDataChangeListener through
 * notifyPriceChange. setData calls the same notification, so the listener also sees the selection
 * of freshly loaded data.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.HealthProductListBean;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生推荐的健康产品：标题行显示店名；商品行可勾选、加减数量（至少 1），
 * 勾选或数量变化后把所选商品交给 OnDataChangeListener 重新计价。
 */
public class HealthProductsListAdapter extends CommonAdapter<HealthProductListBean> {

    private OnDataChangeListener onDataChangeListener;

    public interface OnDataChangeListener {
        void onPriceChange(List<HealthProductListBean> result);
    }

    public HealthProductsListAdapter(Context context, List<HealthProductListBean> datas) {
        super(context, R.layout.mi_item_health_product, datas);
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public void setData(List<HealthProductListBean> datas) {
        setDatas(datas);
        notifyPriceChange();
    }

    /**
     * 勾选的商品行
     */
    public List<HealthProductListBean> getSelectedList() {
        List<HealthProductListBean> selected = new ArrayList<>();
        if (getDatas() != null) {
            for (HealthProductListBean bean : getDatas()) {
                // Title rows are skipped even if their selected flag is set, so only product rows
                // reach the price callback.
                if (!bean.isTitleItem() && bean.isSelected()) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    @Override
    protected void convert(ViewHolder holder, HealthProductListBean bean, int position) {
        holder.setVisible(R.id.tvShopTitle, bean.isTitleItem());
        holder.setVisible(R.id.llProduct, !bean.isTitleItem());
        if (bean.isTitleItem()) {
            holder.setText(R.id.tvShopTitle, bean.getProductName());
            return;
        }
        holder.setChecked(R.id.cbProduct, bean.isSelected());
        holder.setText(R.id.tvProductName, bean.getProductName());
        holder.setText(R.id.tvProductDes, bean.getDes());
        // The stored price is divided by 100 and shown with two decimals: 1990 becomes ¥19.90.
        holder.setText(R.id.tvProductPrice, String.format("¥%.2f", bean.getOurPrice() / 100f));
        holder.setText(R.id.tvProductNumber, String.valueOf(bean.getNumber()));
        // Listeners are set again on every bind and capture this row's bean and position, so a
        // recycled view acts on the item it now shows.
        holder.setOnClickListener(R.id.cbProduct, v -> {
            bean.setSelected(!bean.isSelected());
            notifyItemChanged(position);
            notifyPriceChange();
        });
        holder.setOnClickListener(R.id.tvProductMinus, v -> changeNumber(bean, position, -1));
        holder.setOnClickListener(R.id.tvProductPlus, v -> changeNumber(bean, position, 1));
    }

    private void changeNumber(HealthProductListBean bean, int position, int delta) {
        // Keeps the quantity at least 1: at 1, a minus click gives 1 + -1 = 0, so it returns with
        // no refresh and no price callback.
        if (bean.getNumber() + delta < 1) {
            return;
        }
        bean.setNumber(bean.getNumber() + delta);
        notifyItemChanged(position);
        notifyPriceChange();
    }

    private void notifyPriceChange() {
        if (onDataChangeListener != null) {
            onDataChangeListener.onPriceChange(getSelectedList());
        }
    }
}
