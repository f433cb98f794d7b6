/*
 * Popup for buying one product right away, filled from a loosely typed map whose values are read
 * through value(). The quantity lives only in number, and the minus and plus buttons change it
 * together with its text. Confirming closes the popup and starts SettlementActivity with a
 * one-item pay list in the same extra the shopping cart uses. The close icon and the outside area
 * only close the popup.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MedicineDetailsActivity;
import com.ralvonia.doctor.activity.settlement.SettlementActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 立即购买: 商品图、名称、规格、价格和数量(可加减), 确定后以这一件商品去结算
 * (productMap: imageUrl, name, size, price, num, productId, eMark, iShopCart)
 */
public class BuyNowPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private MedicineDetailsActivity.Callback callback;
    /**
     * May be null or may lack keys; value() turns both cases into an empty string, so the views
     * get blank text instead of null.
     */
    private Map<String, Object> productMap;
    private TextView numberText;
    /**
     * The quantity, never below 1; it starts at 1 unless the map carries a larger valid num.
     */
    private int number = 1;

    public BuyNowPopupWindow(Activity activity, MedicineDetailsActivity.Callback callback, Map<String, Object> productMap) {
        // Full-screen and focusable; the layout is inflated with no parent because the popup
        // window becomes its parent.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_buy_now, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.callback = callback;
        this.productMap = productMap;
        // 0x66000000 is black with alpha 0x66 (102 of 255), which dims the screen behind the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(true);

        View view = getContentView();
        ImageView image = (ImageView) view.findViewById(R.id.iv_buy_now_pic);
        String imageUrl = value("imageUrl");
        // With no image URL the image view keeps whatever its layout gives it, and Glide is not
        // called.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(activity).load(imageUrl).into(image);
        }
        ((TextView) view.findViewById(R.id.tv_buy_now_name)).setText(value("name"));
        ((TextView) view.findViewById(R.id.tv_buy_now_size)).setText(value("size"));
        ((TextView) view.findViewById(R.id.tv_buy_now_price)).setText(value("price"));
        numberText = (TextView) view.findViewById(R.id.tv_buy_now_num);
        // The map's num is used only when it is numeric and above zero: "3" gives 3, while "0", ""
        // or "abc" leave the default 1.
        if (StringUtil.strIsNum(value("num")) && Integer.parseInt(value("num")) > 0) {
            number = Integer.parseInt(value("num"));
        }
        numberText.setText(String.valueOf(number));
        view.findViewById(R.id.tv_buy_now_sub).setOnClickListener(this);
        view.findViewById(R.id.tv_buy_now_add).setOnClickListener(this);
        view.findViewById(R.id.btn_buy_now_confirm).setOnClickListener(this);
        view.findViewById(R.id.iv_buy_now_close).setOnClickListener(this);
        view.findViewById(R.id.v_buy_now_outside).setOnClickListener(this);
    }

    private String value(String key) {
        Object value = productMap == null ? null : productMap.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_buy_now_sub) {
            // Stops at 1, so the quantity can't reach zero or go negative.
            if (number > 1) {
                number--;
                numberText.setText(String.valueOf(number));
            }
        } else if (id == R.id.tv_buy_now_add) {
            number++;
            numberText.setText(String.valueOf(number));
        } else if (id == R.id.btn_buy_now_confirm) {
            // The popup closes before the new screen starts, so it doesn't stay over the activity
            // when the user comes back.
            dismiss();
            goSettlement();
        } else {
            dismiss();
        }
    }

    /**
     * 结算信息与购物车结算的相同: [{pCode, mark, Number, ShopCartType}]
     */
    private void goSettlement() {
        // Builds a one-element array, for example
        // [{"pCode":"12","mark":"","Number":"2","ShopCartType":"1"}] for quantity 2; every value
        // goes in as a string, including Number.
        JSONArray payArray = new JSONArray();
        JSONObject payObj = new JSONObject();
        try {
            payObj.put("pCode", value("productId"));
            payObj.put("mark", value("eMark"));
            payObj.put("Number", String.valueOf(number));
            payObj.put("ShopCartType", value("iShopCart"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payArray.put(payObj);
        Bundle params = new Bundle();
        // The shared key lets SettlementActivity read this popup's pay list the same way it reads
        // the one built by the shopping cart.
        params.putString(ShoppingCartFragment.PAGE_VALUE_ALL_ORDER_PAY_INFO, payArray.toString());
        Intent intent = new Intent(activity, SettlementActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }
}
