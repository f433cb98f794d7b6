/*
 * Drives payment choices under Robolectric: an online order reaches the pay page, where Alipay and
 * WeChat each fail with a 支付失败 toast while the stored order keeps its unpaid values. A second
 * checkout picks 货到付款 on SCPayConfirmPayWaySelectActivity, hands the choice back with
 * receiveResult, and fills invoice title and remark before submitting. The stored cash-on-delivery
 * order is then opened and its 提醒发货 button must set remindedAt on the server record. The settle
 * and newestOrder helpers share the LOGIN_NAME owner filter.
 */
package com.ralvonia.doctor.activity.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.SCPayConfirmPayWaySelectActivity;
import com.ralvonia.doctor.activity.shoppingcart.SCOrderGenerateSuccessActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An online order paid with Alipay, then WeChat, stays unpaid and the page says so; 货到付款
 * chosen in the confirmation makes a cash-on-delivery order with the invoice title and remark typed
 * there, whose 提醒发货 reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWayJobTest extends BackendTest {

    /**
     * Owner value by which newestOrder filters mallOrders after the m1001 sign-in.
     */
    private static final String LOGIN_NAME = "13800000001";

    @Test
    public void onlineOrderStaysUnpaidAndCashOnDeliveryIsReminded() throws Exception {
        signInAs("m1001");

        // A one-unit order of product 100103; the settlement is ready once its address has loaded.
        SettlementActivity online = settle("100103");
        online.findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        SCPayConfirmActivity pay = Robolectric.buildActivity(SCPayConfirmActivity.class,
                shadowOf(online).getNextStartedActivity()).setup().get();
        // Taken before paying; the server updates this stored object, so the checks after both
        // failures read its current state.
        JsonObject order = newestOrder();
        for (int way : new int[]{R.id.rly_alipay, R.id.rly_wxpay}) {
            // Clearing toasts keeps the previous method's 支付失败 from satisfying this method's wait.
            ShadowToast.reset();
            pay.findViewById(way).performClick();
            pay.findViewById(R.id.btn_pay_confirm).performClick();
            waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        }
        // After both failures the order still holds state 1 and paymentType 2, the values of an
        // unpaid online order.
        assertEquals("1", order.get("state").getAsString());
        assertEquals("2", order.get("paymentType").getAsString());

        // cash on delivery is offered for goods that need no prescription
        SettlementActivity cash = settle("100102");
        cash.findViewById(R.id.rly_pay_way).performClick();
        // The intent is kept as select, because receiveResult needs the same request intent.
        Intent select = shadowOf(cash).getNextStartedActivity();
        SCPayConfirmPayWaySelectActivity ways = Robolectric.buildActivity(SCPayConfirmPayWaySelectActivity.class, select).setup().get();
        View offline = ways.findViewById(R.id.rl_pay_way_offline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.performClick();
        // Choosing the way of payment must not finish the settlement page, which has to take the
        // result.
        assertFalse(cash.isFinishing());
        shadowOf(cash).receiveResult(select, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        assertEquals("货到付款", ((TextView) cash.findViewById(R.id.tv_pay_way)).getText().toString());
        // The invoice-title checkbox is switched on before the title is typed, so that the title
        // is sent with the order.
        cash.findViewById(R.id.ly_bill_head_cb).performClick();
        ((TextView) cash.findViewById(R.id.edt_bill_head)).setText("王明");
        ((TextView) cash.findViewById(R.id.edt_order_tip)).setText("工作日送货");
        cash.findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null);
        // Cash on delivery goes to the order-success screen instead of the pay page.
        assertEquals(SCOrderGenerateSuccessActivity.class.getName(),
                shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        JsonObject cod = newestOrder();
        // paymentType 1 marks cash on delivery, set against 2 for the online order above.
        assertEquals("1", cod.get("paymentType").getAsString());
        assertEquals("王明", cod.get("invoice").getAsString());
        assertEquals("工作日送货", cod.get("remark").getAsString());

        TextView remind = openOrderDetail(cod.get("orderId").getAsString(), "待付款(货到付款)", "0").findViewById(com.jk.mall.R.id.mallPayBT);
        assertEquals("提醒发货", remind.getText().toString());
        remind.performClick();
        // The server sets remindedAt on the stored order, so the wait reads cod directly until the
        // field appears.
        waitFor(() -> cod.has("remindedAt"));
        assertFalse(cod.get("remindedAt").getAsString().isEmpty());
    }

    /**
     * Buys one unit of the given product; the wait on a non-empty address means the settlement
     * data has loaded before any click.
     */
    private static SettlementActivity settle(String product) throws Exception {
        Intent intent = new Intent().putExtra(ShoppingCartFragment.PAGE_VALUE_ALL_ORDER_PAY_INFO,
                "[{\"pCode\":\"" + product + "\",\"mark\":\"0\",\"Number\":\"1\",\"ShopCartType\":\"2\"}]");
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        TextView address = settlement.findViewById(R.id.tv_addr);
        waitFor(() -> address.length() > 0);
        return settlement;
    }

    private static JsonObject newestOrder() {
        java.util.List<JsonObject> orders = SERVER.store().where("mallOrders", "owner", LOGIN_NAME);
        // Takes the last order of LOGIN_NAME as the newest; with no orders, get(-1) throws
        // IndexOutOfBoundsException.
        return orders.get(orders.size() - 1);
    }
}
