package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.coupon.jsbridge.TbsBridgeWebView;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.activity.payment.PaymentActivity;
import com.ralvonia.medicalinterrogationshell.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My prescriptions → buy: each prescription of the list shows its link; one to buy is ordered
 * to the user's default address with a remark and a company's e-invoice (chosen on the invoice
 * page, with its tax number), and paying it (no payment app here) leaves the order unpaid and says
 * so; the success page offers 查看订单 and 返回, and its back leaves it; ordering it again opens that
 * order, with the invoice, as an internet hospital's: paid by WeChat, which hands it back unpaid, and
 * cancelled from 全部订单 by the hospital's order service, it offers no 再次购买; the prescription is
 * bought again as a new one whose order opens; a bought one opens its order, sent out later.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderTest extends BackendTest {

    @Test
    public void aPrescriptionIsOrderedCancelledAndBoughtAgain() throws Exception {
        signInAs("m1004");

        MiRecommendedMedicineUsedActivity list = Robolectric.buildActivity(MiRecommendedMedicineUsedActivity.class).setup().get();
        RecyclerView prescriptions = list.findViewById(R.id.presrciptionListRV);
        waitFor(() -> prescriptions.getAdapter().getItemCount() > 0);
        layoutRecyclerView(prescriptions);
        assertEquals(2, prescriptions.getChildCount());
        assertEquals("查看处方", ((TextView) prescriptions.getChildAt(1).findViewById(R.id.tv_to_detail)).getText().toString());

        // the one to buy: 立即购买 opens the order, which ships to the default address
        PrescriptionDetailActivity detail = openDetail(list, prescriptions.getChildAt(0));
        assertEquals("满99.00元包邮", ((TextView) detail.findViewById(R.id.rmbHintTV)).getText().toString());
        Intent submit = shadowOf(detail).getNextStartedActivity();
        assertEquals("p005", submit.getStringExtra("prescriptionId"));
        OrderSubmitActivity order = Robolectric.buildActivity(OrderSubmitActivity.class, submit).setup().get();
        TextView address = order.findViewById(R.id.tv_addr);
        RecyclerView goods = order.findViewById(R.id.recyclerview);
        waitFor(() -> address.length() > 0 && goods.getAdapter().getItemCount() > 0);
        assertEquals("广东省深圳市南山区高新南一道8号", address.getText().toString());
        ((EditText) order.findViewById(R.id.orderRemarkET)).setText("工作日送达");
        // 发票 opens the invoice page on the patient's e-invoice; its 确定 (no JS runs here: the message its
        // script sends to the bridge) hands back a company's, with the tax number
        order.findViewById(R.id.fpLL).performClick();
        Intent edit = next(order, WebviewActivity.class);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, edit).setup().get();
        WebView page = (WebView) ((TbsBridgeWebView) web.findViewById(R.id.webViewWV)).getView();
        Object bridge = shadowOf(page).getJavascriptInterface(TbsBridgeWebView.NATIVE_NAME);
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\": \"sureInvoice\", \"data\": " + new JsonPrimitive("{\"ordersInvoiceEntity\": {\"consigneeName\": "
                + "\"深圳示例科技有限公司\", \"consigneeType\": \"2\", \"invoiceType\": \"1\", \"taxPayerNumber\": \"91440300MA5G8K2X1Q\"}}") + "}");
        waitFor(web::isFinishing);
        shadowOf(order).receiveResult(edit, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("电子（企业-深圳示例科技有限公司）", ((TextView) order.findViewById(R.id.fpDetailTV)).getText().toString());
        confirm(order);
        waitFor(order::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject placed = SERVER.store().first("miOrders", "prescriptionCode", "RX2026121500005");
        assertEquals("工作日送达", placed.get("orderNotes").getAsString());
        assertEquals("1", placed.get("payWay").getAsString());
        assertEquals("91440300MA5G8K2X1Q", placed.get("taxPayerNumber").getAsString());

        // paid (a payment app's answer, which none gives here), the success page opens: its back leaves it
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, new Intent()
                .putExtra(OrderSuccessActivity.EXTRA_ORDER_ID, placed.get("ordersCode").getAsString())).setup().get();
        assertEquals("查看订单", ((TextView) success.findViewById(R.id.tv_look_order)).getText().toString());
        assertEquals("返回", ((TextView) success.findViewById(R.id.tv_back)).getText().toString());
        success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(success.isFinishing());

        // ordering it again opens the placed order: to pay or cancel, with the chosen invoice
        MallOrderDetailsActivity unpaid = orderAgain(openDetail(list, prescriptions.getChildAt(0)));
        assertEquals("周敏   13800000004", ((TextView) unpaid.findViewById(R.id.mallReceiverNameTV)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.mallPayBT).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.mallCancelBT).getVisibility());
        assertEquals("电子（企业-深圳示例科技有限公司）", ((TextView) unpaid.findViewById(R.id.mallInvoiceTitleTV)).getText().toString());
        // 立即付款 (WeChat) hands WeChat the order's pay request; WeChat answers it unpaid, and the page says so
        installWeChat();
        ShadowToast.reset();
        unpaid.findViewById(R.id.mallPayBT).performClick();
        waitFor(() -> shadowOf(unpaid).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(unpaid).getNextStartedActivity().getComponent().getPackageName());
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // 全部订单 → the order → 取消订单
        PaymentActivity all = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        LinearLayout rows = all.findViewById(R.id.ll_order_view);
        waitFor(() -> rows.getChildCount() == 1);
        assertNotNull(findText(rows, "订单号：" + placed.get("ordersCode").getAsString()));
        rows.getChildAt(0).findViewById(R.id.rlProductDetail).performClick();
        MallOrderDetailsActivity toCancel = openOrderDetail(next(all, MallOrderDetailsActivity.class));
        toCancel.findViewById(R.id.mallCancelBT).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_confirm_ok).performClick();
        waitFor(toCancel::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // the cancelled order offers no 再次购买
        PaymentActivity after = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        LinearLayout closed = after.findViewById(R.id.ll_order_view);
        waitFor(() -> closed.getChildCount() == 1);
        closed.getChildAt(0).findViewById(R.id.rlProductDetail).performClick();
        MallOrderDetailsActivity cancelled = openOrderDetail(next(after, MallOrderDetailsActivity.class));
        assertEquals("订单已取消", ((TextView) cancelled.findViewById(R.id.mallOrderTypeTV)).getText().toString());
        assertEquals(View.GONE, cancelled.findViewById(R.id.mallBottomLL).getVisibility());

        // the prescription is bought again: a new one, whose order is placed and opens
        detail = openDetail(list, prescriptions.getChildAt(0));
        assertEquals("再次购买", ((Button) detail.findViewById(R.id.btn_confirm_pay)).getText().toString());
        OrderSubmitActivity second = Robolectric.buildActivity(OrderSubmitActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> ((RecyclerView) second.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        confirm(second);
        waitFor(second::isFinishing);
        String copy = second.getIntent().getStringExtra("prescriptionId");
        MallOrderDetailsActivity reopened = orderAgain(openDetail(Robolectric.buildActivity(PrescriptionDetailActivity.class,
                new Intent().putExtra(PrescriptionDetailActivity.PRESCRIPTIONID, copy)).setup().get()));
        assertEquals(SERVER.store().first("miOrders", "prescriptionId", copy).get("ordersCode").getAsString(),
                ((TextView) reopened.findViewById(R.id.mallOrderIdTV)).getText().toString());

        // a bought one: 查看订单 opens its order, with its lines, waiting to be sent (nothing to confirm yet)
        signInAs("m1001");
        PrescriptionDetailActivity bought = Robolectric.buildActivity(PrescriptionDetailActivity.class, new Intent()
                .putExtra(PrescriptionDetailActivity.PRESCRIPTIONID, "p003")).setup().get();
        Button view = bought.findViewById(R.id.btn_confirm_pay);
        waitFor(() -> "查看订单".contentEquals(view.getText()));
        view.performClick();
        View sending = Robolectric.buildActivity(MallOrderDetailsActivity.class, next(bought, MallOrderDetailsActivity.class))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> findText(sending, "小儿氨酚黄那敏颗粒") != null);
        assertNotNull(findText(sending, "小儿氨酚黄那敏颗粒"));
        assertEquals(View.GONE, sending.findViewById(R.id.mallPayBT).getVisibility());
    }

    /** 立即购买 once more: the order page refuses a second order and opens the prescription's order. */
    private static MallOrderDetailsActivity orderAgain(PrescriptionDetailActivity detail) throws Exception {
        OrderSubmitActivity again = Robolectric.buildActivity(OrderSubmitActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        confirm(again);
        return openOrderDetail(next(again, MallOrderDetailsActivity.class));
    }

    /** Pays the order by Alipay (once an earlier tap's debounce is over). */
    private static void confirm(OrderSubmitActivity order) {
        shadowOf(Looper.getMainLooper()).idle();
        order.findViewById(R.id.rly_pay_ali).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        order.findViewById(R.id.btn_confirm_pay).performClick();
    }

    /** Taps the row's link, opens the detail and taps its button once the server's answer shows. */
    private static PrescriptionDetailActivity openDetail(MiRecommendedMedicineUsedActivity list, View row) throws Exception {
        row.findViewById(R.id.tv_to_detail).performClick();
        return openDetail(Robolectric.buildActivity(PrescriptionDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get());
    }

    /** Taps the detail's button once the server's answer shows, until it starts the next page. */
    private static PrescriptionDetailActivity openDetail(PrescriptionDetailActivity detail) throws Exception {
        Button button = detail.findViewById(R.id.btn_confirm_pay);
        waitFor(() -> button.length() > 0);
        button.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return detail;
    }
}
