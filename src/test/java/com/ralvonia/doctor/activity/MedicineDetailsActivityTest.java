/*
 * Drives one product page against the test backend, step by step in a fixed order. It waits for
 * the server's product name, raises the quantity with one tap and adds it to the cart, then checks
 * both the cart rows the server stored for this user and the badge. Last, it opens the buy-now
 * popup, whose quantity starts from the page's value of 2, taps its plus once and checks the
 * intent handed to settlement. Each step depends on the quantity the one before it left.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.settlement.SettlementActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The product page shows the server's product; "加入购物车" puts the chosen quantity into the
 * cart on the server and on the badge; "立即购买" opens the buy-now window, whose "确定" settles just
 * this product with the quantity set there.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineDetailsActivityTest extends BackendTest {

    /**
     * inCart filters the server's cart items by this owner value, so the test depends on it being
     * the login of the account signed in below.
     */
    private static final String LOGIN_NAME = "13800000001";

    @Test
    public void addToCartAndBuyNow() throws Exception {
        signInAs("m1001");

        Intent intent = new Intent().putExtra(MedicineDetailsActivity.PRODUCT_ID, "100102");
        MedicineDetailsActivity activity = Robolectric.buildActivity(MedicineDetailsActivity.class, intent).setup().get();
        // The name arrives from the server after setup, and the null check covers the view not
        // being found yet.
        waitFor(() -> activity.findViewById(R.id.tv_product_name) != null
                && "布洛芬缓释胶囊".equals(((TextView) activity.findViewById(R.id.tv_product_name)).getText().toString()));
        assertEquals("布洛芬缓释胶囊", ((TextView) activity.findViewById(R.id.tv_product_name)).getText().toString());

        // One tap of llAdd takes the quantity from its starting 1 to 2, as the next assertion
        // shows.
        activity.findViewById(R.id.llAdd).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvNumber)).getText().toString());
        activity.findViewById(R.id.tvAddShoppingCar).performClick();
        // Adding to the cart is a request to the server, so the test polls the stored number
        // rather than reading it at once.
        waitFor(() -> inCart("100102") == 2);
        assertEquals(2, inCart("100102"));
        TextView badge = activity.findViewById(R.id.tvShoppingCarCount);
        waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", badge.getText().toString());

        activity.findViewById(R.id.tvBuyRightNow).performClick();
        // Robolectric records the latest popup shown by the application, which is how the buy-now
        // window is reached without a reference to it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView number = popup.getContentView().findViewById(R.id.tv_buy_now_num);
        assertEquals("2", number.getText().toString());
        // The 2 carried over from the page plus this one tap gives 3, which is checked below as
        // the settled line's Number.
        popup.getContentView().findViewById(R.id.tv_buy_now_add).performClick();
        popup.getContentView().findViewById(R.id.btn_buy_now_confirm).performClick();

        Intent settle = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        // The pay info extra is a JSON array string; only its first element, the product bought
        // now, is checked.
        JSONObject line = new JSONArray(settle.getStringExtra(ShoppingCartFragment.PAGE_VALUE_ALL_ORDER_PAY_INFO)).getJSONObject(0);
        assertEquals("100102", line.getString("pCode"));
        assertEquals("3", line.getString("Number"));
    }

    /**
     * Returns the stored quantity of productCode among this owner's cart items, or 0 when no row
     * matches; if several rows share the code, the first one wins.
     */
    private static int inCart(String productCode) {
        for (JsonObject item : SERVER.store().where("mallCartItems", "owner", LOGIN_NAME)) {
            if (item.get("productCode").getAsString().equals(productCode)) {
                return item.get("number").getAsInt();
            }
        }
        return 0;
    }
}
