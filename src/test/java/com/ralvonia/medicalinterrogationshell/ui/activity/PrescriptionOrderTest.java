package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.activity.payment.PaymentActivity;
import com.ralvonia.medicalinterrogationshell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J13 My prescriptions → buy: each prescription of the list shows its link; one to buy is ordered
 * to the user's default address with a remark and a company's e-invoice, and paying it (no payment
 * app here) leaves the order unpaid and says so; ordering it again opens that order, to pay or
 * cancel, with the invoice; cancelled from 全部订单, the prescription is bought again as a new one
 * whose order opens; a bought one opens its order, sent out later.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderTest extends BackendTest {

    @Test
    public void aPrescriptionIsOrderedCancelledAndBoughtAgain() throws Exception {
        signInAs("m1004");

        MiRecommendedMedicineUsedActivity list = Robolectric.buildActivity(MiRecommendedMedicineUsedActivity.class).setup().get();
        RecyclerView prescriptions = list.findViewById(R.id.presrciptionListRV);
        waitFor(() -> prescriptions.getAdapter().getItemCount() > 0);
        prescriptions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        prescriptions.layout(0, 0, 1080, 1920);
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
        // 发票 opens the invoice page, which hands back the invoice chosen there
        order.findViewById(R.id.fpLL).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), OrderSubmitActivity.RESULT_SURE_INVOICE_RESULT_CODE,
                new Intent().putExtra(OrderSubmitActivity.SURE_INVOICE_BEAN, "{\"ordersInvoiceEntity\": {\"consigneeName\": \"深圳示例科技有限公司\","
                        + " \"consigneeType\": \"2\", \"invoiceType\": \"1\"}}"));
        confirm(order);
        waitFor(order::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject placed = SERVER.store().first("miOrders", "prescriptionCode", "RX2026121500005");
        assertEquals("工作日送达", placed.get("orderNotes").getAsString());
        assertEquals("1", placed.get("payWay").getAsString());

        // ordering it again opens the placed order: to pay or cancel, with the chosen invoice
        MallOrderDetailsActivity unpaid = orderAgain(openDetail(list, prescriptions.getChildAt(0)));
        assertEquals("周敏   13800000004", ((TextView) unpaid.findViewById(R.id.mallReceiverNameTV)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.mallPayBT).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.mallCancelBT).getVisibility());
        assertEquals("电子（企业-深圳示例科技有限公司）", ((TextView) unpaid.findViewById(R.id.mallInvoiceTitleTV)).getText().toString());

        // 全部订单 → the order → 取消订单
        PaymentActivity all = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        LinearLayout rows = all.findViewById(R.id.ll_order_view);
        waitFor(() -> rows.getChildCount() == 1);
        assertNotNull(findText(rows, "订单号：" + placed.get("ordersCode").getAsString()));
        rows.getChildAt(0).findViewById(R.id.rlProductDetail).performClick();
        MallOrderDetailsActivity toCancel = shown(Robolectric.buildActivity(MallOrderDetailsActivity.class,
                next(all, MallOrderDetailsActivity.class)).setup().get());
        toCancel.findViewById(R.id.mallCancelBT).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_confirm_ok).performClick();
        waitFor(toCancel::isFinishing);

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
        return shown(Robolectric.buildActivity(MallOrderDetailsActivity.class, next(again, MallOrderDetailsActivity.class)).setup().get());
    }

    /** The order page once its detail shows. */
    private static MallOrderDetailsActivity shown(MallOrderDetailsActivity details) throws Exception {
        TextView receiver = details.findViewById(R.id.mallReceiverNameTV);
        waitFor(() -> receiver.length() > 0);
        return details;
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
