/*
 * Drives the 我的订单 screens under Robolectric against the server that BackendTest supplies. Each
 * test signs in, builds PaymentActivity or an order detail from the intent the previous screen
 * started, clicks through, and checks both the shown texts and the records in SERVER.store(). Two
 * tests copy the seeded order M100001 into a new order so that the seed stays as the other tests
 * expect it. Content fetched from the server arrives after setup, so each check of it follows a
 * waitFor on the same view state.
 */
package com.ralvonia.doctor.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.jk.mall.ui.activity.MallOrderLogisticsActivity;
import com.jk.mall.view.MallSendEmailDialog;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.settlement.SCPayConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的订单 opens an order's detail, with each line's unit price; 立即付款 on an unpaid order
 * opens its pay page; a sent order's 查看物流 shows the stored logistics; a finished order's
 * e-invoice goes to an e-mail address (an empty or malformed one is refused with a message); an
 * unpaid order's 取消订单 (after the confirmation) closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobTest extends BackendTest {

    @Test
    public void payNowOpensTheUnpaidOrdersPayPage() throws Exception {
        signInAs("m1003");
        PaymentActivity orders = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        LinearLayout list = orders.findViewById(R.id.ll_order_view);
        // Account m1003 lists two orders; waiting for both rows means the first child is read only
        // once the list is complete, and it must be the unpaid M100001.
        waitFor(() -> list.getChildCount() == 2);
        View unpaid = list.getChildAt(0);
        assertEquals("订单号：M100001", ((TextView) unpaid.findViewById(R.id.tvtrackingNum)).getText().toString());
        // The product area starts the detail screen; the started intent is built into a real
        // MallOrderDetailsActivity so that its first product line can be read.
        unpaid.findViewById(R.id.rlProductDetail).performClick();
        assertEquals("板蓝根颗粒 ¥15.80 x2", firstLine(Robolectric.buildActivity(MallOrderDetailsActivity.class,
                next(orders, MallOrderDetailsActivity.class)).setup().get()));
        unpaid.findViewById(R.id.pay_now).performClick();
        // peekNextStartedActivity waits without taking the intent, and getNextStartedActivity
        // below then takes it to build the pay page.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        SCPayConfirmActivity pay = Robolectric.buildActivity(SCPayConfirmActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("M100001", ((TextView) pay.findViewById(R.id.tv_order_num)).getText().toString());
        // The pay page shows the whole order, not the line: 2 × 15.80 = 31.60 plus 6.00 post gives
        // ¥37.60, the same sum the checkout test builds.
        assertEquals("¥37.60", ((TextView) pay.findViewById(R.id.tv_pay_confirm_total_money)).getText().toString());
    }

    @Test
    public void aSentOrderShowsItsLogistics() throws Exception {
        signInAs("m1003");
        // On the detail of sent order M100002, the button with the mallCancelBT id opens the
        // logistics page instead of cancelling.
        MallOrderDetailsActivity details = openOrderDetail("M100002", "已发货", "2");
        details.findViewById(com.jk.mall.R.id.mallCancelBT).performClick();
        MallOrderLogisticsActivity logistics = Robolectric.buildActivity(MallOrderLogisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView number = logistics.findViewById(com.jk.mall.R.id.mallExpressNumberTV);
        // The express number is filled in after a fetch, so the wait is on its text length
        // becoming non-zero.
        waitFor(() -> number.length() > 0);
        assertEquals("SF1029384756", number.getText().toString());
        assertEquals("顺丰速运", ((TextView) logistics.findViewById(com.jk.mall.R.id.mallLogisticsCompanyTV)).getText().toString());
    }

    @Test
    public void theInvoiceIsMailedToAnAddress() throws Exception {
        signInAs("m1002");
        MallOrderDetailsActivity details = openOrderDetail("M100003", "完成交易", "4");
        assertEquals("电子（个人-李红）", ((TextView) details.findViewById(com.jk.mall.R.id.mallInvoiceTitleTV)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(com.jk.mall.R.id.fpRL).getVisibility());
        // One toast text is kept per attempt so that the order of the two refusals and the success
        // is checked by a single assertion.
        java.util.List<String> said = new java.util.ArrayList<>();
        for (String email : new String[]{"", "li.example.org", "li@example.org"}) {
            // The dialog left over from the previous attempt is remembered, so the wait passes
            // only when a new MallSendEmailDialog is shown.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            details.findViewById(com.jk.mall.R.id.fpSendEmailTV).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MallSendEmailDialog && ShadowDialog.getLatestDialog() != before);
            // The dialog's content holds one form; by position, child 1 is the address field and
            // child 2 the send button.
            ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(1)).setText(email);
            // Clearing the toasts makes the wait below see only the message this attempt produces.
            ShadowToast.reset();
            form.getChildAt(2).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            said.add(ShadowToast.getTextOfLatestToast());
        }
        // Empty input, then text without an @, then a valid address: only the third attempt is
        // accepted, and its message names the address.
        assertEquals(java.util.Arrays.asList("请输入邮箱地址", "邮箱格式不正确", "发票已发送到li@example.org"), said);
        // Only the accepted address leaves a record, so exactly one invoiceEmails entry exists for
        // M100003.
        assertEquals(1, SERVER.store().where("invoiceEmails", "ordersCode", "M100003").size());
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        // deepCopy leaves the seeded M100001 unchanged for the pay-now test; the copy gets its own
        // id and the owner 13800000002.
        JsonObject order = SERVER.store().first("mallOrders", "orderId", "M100001").deepCopy();
        order.addProperty("orderId", "M200001");
        order.addProperty("owner", "13800000002");
        SERVER.store().add("mallOrders", order);
        signInAs("m1002");
        MallOrderDetailsActivity details = openOrderDetail("M200001", "待付款(在线支付)", "0");
        assertEquals("在线支付", ((TextView) details.findViewById(com.jk.mall.R.id.mallPaymentTypeTV)).getText().toString());
        details.findViewById(com.jk.mall.R.id.mallCancelBT).performClick();
        // The cancel button first shows a confirmation dialog; only its OK button closes the order
        // and finishes the detail screen.
        ShadowDialog.getLatestDialog().findViewById(com.ralvonia.ui.R.id.ui_confirm_ok).performClick();
        waitFor(details::isFinishing);
        assertTrue(details.isFinishing());
        // 我的订单 lists it closed
        LinearLayout list = Robolectric.buildActivity(PaymentActivity.class).setup().get().findViewById(R.id.ll_order_view);
        waitFor(() -> findText(list, "订单号：M200001") != null);
        // findText yields the order-number view; its parent is the row, and that row holds the
        // order's state label.
        assertEquals("订单关闭", ((TextView) ((View) findText(list, "订单号：M200001").getParent()).findViewById(R.id.orderState)).getText().toString());
    }

    @Test
    public void aLineWithoutPackingStillShowsItsPrice() throws Exception {
        JsonObject order = SERVER.store().first("mallOrders", "orderId", "M100001").deepCopy();
        order.addProperty("orderId", "M200002");
        order.addProperty("owner", "13800000002");
        // The first line's packing is blanked, yet the expected text equals the seed line's, so an
        // empty packing must leave name, price and amount as they were.
        order.getAsJsonArray("details").get(0).getAsJsonObject().addProperty("packing", "");
        SERVER.store().add("mallOrders", order);
        signInAs("m1002");
        assertEquals("板蓝根颗粒 ¥15.80 x2", firstLine(openOrderDetail("M200002", "待付款(在线支付)", "0")));
    }

    /** The detail's first product line as it shows: name, price, amount. */
    private static String firstLine(MallOrderDetailsActivity details) throws Exception {
        // The wait covers an adapter set with at least one item; row 0 is then built straight from
        // the adapter, not taken from ListView children, which need not be laid out.
        ListView products = details.findViewById(com.jk.mall.R.id.productsSLV);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        View line = products.getAdapter().getView(0, null, products);
        return ((TextView) line.findViewById(com.jk.mall.R.id.mallProductNameTV)).getText() + " "
                + ((TextView) line.findViewById(com.jk.mall.R.id.mallProductPriceTV)).getText() + " "
                + ((TextView) line.findViewById(com.jk.mall.R.id.mallProductNumTV)).getText();
    }
}
