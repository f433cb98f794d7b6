/*
 * Fills each search result row from a productBean: the name (with productCode stored as the name
 * view's tag), the size, the formatted price and a picture loaded by Glide.
 * PrescriptionAddToCartPresenter.isPrescription decides whether a product is a prescription drug.
 * Prescription rows hide the add-to-cart button; other rows show it and wire it to addShoppingCar
 * for that product. addShoppingCar sends a one-unit add through ApiSearchMedicine, reports the
 * result by toast and, on success, notifies the optional OnAddShoppingCarListener.
 */
package com.ralvonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.api.utils.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSearchMedicine;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.SearchMedicineByWordResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.ui.presenter.PrescriptionAddToCartPresenter;

import java.util.List;

/**
 * 药品搜索结果: 图、名称(tag为商品编码, 点击行时打开详情)、规格、价格; 非处方药可直接加入购物车(1件)
 */
public class SearchMedicineByWordAdapter extends BaseAdapter {

    private Context context;
    private List<SearchMedicineByWordResponse.productBean> products;
    /**
     * May be null; it is called only after a successful add.
     */
    private OnAddShoppingCarListener addShoppingCarListener;

    public SearchMedicineByWordAdapter(Context context, List<SearchMedicineByWordResponse.productBean> products,
                                       OnAddShoppingCarListener addShoppingCarListener) {
        this.context = context;
        this.products = products;
        this.addShoppingCarListener = addShoppingCarListener;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medicine_search_result, parent, false);
        }
        final SearchMedicineByWordResponse.productBean product = products.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_medication_name);
        name.setText(product.productName);
        // The tag carries the product code, so whoever handles row clicks can read it from this
        // view.
        name.setTag(product.productCode);
        ((TextView) convertView.findViewById(R.id.tv_medication_size)).setText(product.productSize);
        // 价格以分为单位
        ((TextView) convertView.findViewById(R.id.tv_medication_price)).setText(
                TextUtils.isEmpty(product.ourPrice) ? "" : StringUtils.formatPrice(product.ourPrice));
        ImageView pic = (ImageView) convertView.findViewById(R.id.iv_medication_pic);
        // An empty picture address loads null instead, so a reused row does not keep the previous
        // product's image.
        if (!TextUtils.isEmpty(product.productPic)) {
            Glide.with(context).load(product.productPic).into(pic);
        } else {
            Glide.with(context).load((String) null).into(pic);
        }
        View addCart = convertView.findViewById(R.id.tv_medication_add_cart);
        // Visibility is set in both branches because rows are recycled between prescription and
        // non-prescription products.
        if (PrescriptionAddToCartPresenter.isPrescription(product.prescriptionType)) {
            addCart.setVisibility(View.GONE);
        } else {
            addCart.setVisibility(View.VISIBLE);
            // The listener is reattached on every bind so that the lambda captures this row's
            // current product, not the product the view showed last.
            addCart.setOnClickListener(v -> addShoppingCar(product));
        }
        return convertView;
    }

    private void addShoppingCar(SearchMedicineByWordResponse.productBean product) {
        // Requests quantity "1" with the product's emark. The cast means the adapter must be built
        // with an Activity as its context, or this call throws ClassCastException.
        new ApiSearchMedicine().addShoppingCar(product.productCode, "1", product.emark, null, (Activity) context,
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The listener is notified only on this path, not on error or failure.
                        ToastUtils.show(context, "成功加入购物车");
                        if (addShoppingCarListener != null) {
                            addShoppingCarListener.onAdded();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(context, error);
                    }

                    @Override
                    public void onFailure() {
                        // onFailure receives no detail, so a fixed network message is shown.
                        ToastUtils.show(context, "网络不给力");
                    }
                });
    }

    public interface OnAddShoppingCarListener {
        /**
         * Called with no arguments after a product has been added to the cart.
         */
        void onAdded();
    }
}
