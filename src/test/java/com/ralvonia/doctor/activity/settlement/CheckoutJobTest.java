/*
 * Drives checkout under Robolectric: a cart payload goes into SettlementActivity by intent, the
 * shown total and address are checked, and 提交订单 is pressed. Each test then reads mallOrders in
 * SERVER.store() by owner to check that exactly one new order was stored with the right sum. The
 * second test also goes through SelectShopCouponActivity and hands its result back with
 * receiveResult, as Android would on return. The coupon record it uses is reset in a finally
 * block, because the store behind the static SERVER outlives a single test.
 */
package com.ralvonia.doctor.activity.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.coupon.activity.SelectShopCouponActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.payment.PaymentActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order confirmation shows the goods' total with the post cost and the default
 * address; "提交订单" makes an unpaid online order on the server, the pay page follows, and the order
 * is listed under 我的订单. A usable shop coupon the user chooses comes off the total.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest extends BackendTest {

    /**
     * Owner value by which both tests filter mallOrders after signing in as m1001.
     */
    private static final String LOGIN_NAME = "13800000001";

    @Test
    public void submittedOrderIsListedInMyOrders() throws Exception {
        signInAs("m1001");

        // The payload is a JSON array with one cart line: product 100101 with Number 2.
        Intent intent = new Intent().putExtra(ShoppingCartFragment.PAGE_VALUE_ALL_ORDER_PAY_INFO,
                "[{\"pCode\":\"100101\",\"mark\":\"0\",\"Number\":\"2\",\"ShopCartType\":\"2\"}]");
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        TextView total = settlement.findViewById(R.id.tv_order_confirm_total_expense1);
        // 2 × 15.80 + 6.00 post (free only from 99.00)
        waitFor(() -> "¥37.60".equals(total.getText().toString()));
        assertEquals("¥37.60", total.getText().toString());
        assertEquals("广东省深圳市南山区科技园路1号", ((TextView) settlement.findViewById(R.id.tv_addr)).getText().toString());

        // The count taken before submitting lets the test prove that exactly one order was added.
        int before = SERVER.store().where("mallOrders", "owner", LOGIN_NAME).size();
        settlement.findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(() -> shadowOf(settlement).peekNextStartedActivity() != null);
        Intent pay = shadowOf(settlement).getNextStartedActivity();
        // Submitting an online order leads straight to the pay page, SCPayConfirmActivity.
        assertEquals(SCPayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        java.util.List<JsonObject> mine = SERVER.store().where("mallOrders", "owner", LOGIN_NAME);
        assertEquals(before + 1, mine.size());
        // The last entry for this owner is taken as the order just made.
        JsonObject order = mine.get(mine.size() - 1);
        // sum is stored in hundredths of a yuan, so ¥37.60 becomes 3760.
        assertEquals(3760, order.get("sum").getAsLong());

        PaymentActivity orders = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // orderRow returns null until a row exists, so it can serve as the wait condition; row 0
        // must be the new order, as the number check confirms.
        waitFor(() -> orderRow(orders) != null);
        TextView number = orderRow(orders).findViewById(R.id.tvtrackingNum);
        assertEquals("订单号：" + order.get("orderId").getAsString(), number.getText().toString());
        assertEquals("订单总价：¥37.60", ((TextView) orderRow(orders).findViewById(R.id.tvorderPrice)).getText().toString());
    }

    @Test
    public void chosenCouponComesOffTheTotal() throws Exception {
        signInAs("m1001");

        // Same product, now 7 units, which brings the goods over both the free-post limit and the
        // coupon threshold.
        Intent intent = new Intent().putExtra(ShoppingCartFragment.PAGE_VALUE_ALL_ORDER_PAY_INFO,
                "[{\"pCode\":\"100101\",\"mark\":\"0\",\"Number\":\"7\",\"ShopCartType\":\"2\"}]");
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        TextView total = settlement.findViewById(R.id.tv_order_confirm_total_expense1);
        // 7 × 15.80, post free from 99.00
        waitFor(() -> "¥110.60".equals(total.getText().toString()));
        assertEquals("¥110.60", total.getText().toString());

        settlement.findViewById(R.id.rl_coupon).performClick();
        // The started intent is kept as choose, because receiveResult must be given the same
        // request intent.
        Intent choose = next(settlement, SelectShopCouponActivity.class);
        SelectShopCouponActivity coupons = Robolectric.buildActivity(SelectShopCouponActivity.class, choose).setup().get();
        ListView list = coupons.findViewById(R.id.lv_shop_coupon);
        // 满100减20; the user's other coupon is out of date
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        coupons.findViewById(R.id.btn_coupon_confirm).performClick();
        // receiveResult delivers the coupon screen's result code and intent to the settlement as
        // if that screen had finished.
        shadowOf(settlement).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 110.60 − 20.00 = 90.60, the coupon's deduction taken from a total above its threshold of
        // 100.
        assertEquals("¥90.60", total.getText().toString());

        // Fetched before submitting; the check after submitting sees useTime set on this same
        // object, so it is the record the store holds.
        JsonObject coupon = SERVER.store().first("shopCoupons", "couponSn", "SC1001");
        try {
            settlement.findViewById(R.id.btn_confirm_pay).performClick();
            waitFor(() -> shadowOf(settlement).peekNextStartedActivity() != null);
            java.util.List<JsonObject> mine = SERVER.store().where("mallOrders", "owner", LOGIN_NAME);
            // ¥90.60 is stored as 9060, the discounted sum.
            assertEquals(9060, mine.get(mine.size() - 1).get("sum").getAsLong());
            assertNotEquals(0, coupon.get("useTime").getAsLong());
        } finally {
            // Setting useTime back to 0 in finally leaves SC1001 usable for later tests on the
            // shared store, even when an assertion above fails.
            coupon.addProperty("useTime", 0);
        }
    }

    private static android.view.View orderRow(PaymentActivity orders) {
        LinearLayout list = orders.findViewById(R.id.ll_order_view);
        // Returns null while the list is absent or empty, so the caller can poll it before the
        // orders arrive.
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }
}
