package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogationshell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J13 My prescriptions → buy: each prescription of the list shows its link; one to buy is ordered
 * to the user's default address with a remark, and paying it (no payment app here) leaves the
 * order unpaid and says so, and ordering it again opens that order; an expired one is bought
 * again as a new prescription to order; a bought one opens its order.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderTest extends BackendTest {

    @Test
    public void aPrescriptionIsOrderedUnpaidAndAnExpiredOneBoughtAgain() throws Exception {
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
        Intent submit = shadowOf(detail).getNextStartedActivity();
        assertEquals("p005", submit.getStringExtra("prescriptionId"));
        OrderSubmitActivity order = Robolectric.buildActivity(OrderSubmitActivity.class, submit).setup().get();
        TextView address = order.findViewById(R.id.tv_addr);
        RecyclerView goods = order.findViewById(R.id.recyclerview);
        waitFor(() -> address.length() > 0 && goods.getAdapter().getItemCount() > 0);
        assertEquals("广东省深圳市南山区高新南一道8号", address.getText().toString());
        ((EditText) order.findViewById(R.id.orderRemarkET)).setText("工作日送达");
        confirm(order);
        waitFor(order::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject placed = SERVER.store().first("miOrders", "prescriptionCode", "RX2026121500005");
        assertEquals("工作日送达", placed.get("orderNotes").getAsString());
        assertEquals("待付款", placed.get("statusTips").getAsString());

        // ordering it again opens the placed order in the mall's order detail
        OrderSubmitActivity again = Robolectric.buildActivity(OrderSubmitActivity.class,
                shadowOf(openDetail(list, prescriptions.getChildAt(0))).getNextStartedActivity()).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        confirm(again);
        MallOrderDetailsActivity placedOrder = Robolectric.buildActivity(MallOrderDetailsActivity.class,
                next(again, MallOrderDetailsActivity.class)).setup().get();
        TextView receiver = placedOrder.findViewById(com.jk.mall.R.id.mallReceiverNameTV);
        waitFor(() -> receiver.length() > 0);
        assertEquals("周敏   13800000004", receiver.getText().toString());

        // the expired one: 再次购买 orders a copy of it
        detail = openDetail(list, prescriptions.getChildAt(1));
        submit = shadowOf(detail).getNextStartedActivity();
        String copy = submit.getStringExtra("prescriptionId");
        assertNotEquals("p006", copy);
        assertEquals("奥美拉唑肠溶胶囊", SERVER.store().first("miPrescriptions", "id", copy)
                .getAsJsonArray("drugList").get(0).getAsJsonObject().get("productName").getAsString());

        // a bought one: 查看订单 opens its order, with its lines
        signInAs("m1001");
        PrescriptionDetailActivity bought = Robolectric.buildActivity(PrescriptionDetailActivity.class, new Intent()
                .putExtra(PrescriptionDetailActivity.PRESCRIPTIONID, "p003")).setup().get();
        Button view = bought.findViewById(R.id.btn_confirm_pay);
        waitFor(() -> "查看订单".contentEquals(view.getText()));
        view.performClick();
        Intent toOrder = next(bought, MallOrderDetailsActivity.class);
        assertEquals("D202612100003", toOrder.getStringExtra(MallOrderDetailsActivity.EXTRA_ORDER_ID));
        View lines = Robolectric.buildActivity(MallOrderDetailsActivity.class, toOrder).setup().get().getWindow().getDecorView();
        waitFor(() -> findText(lines, "小儿氨酚黄那敏颗粒") != null);
        assertNotNull(findText(lines, "小儿氨酚黄那敏颗粒"));
    }

    /** Pays the order by Alipay. */
    private static void confirm(OrderSubmitActivity order) {
        order.findViewById(R.id.rly_pay_ali).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        order.findViewById(R.id.btn_confirm_pay).performClick();
    }

    /** Taps the row's link, opens the detail and taps its button once the server's answer shows. */
    private static PrescriptionDetailActivity openDetail(MiRecommendedMedicineUsedActivity list, View row) throws Exception {
        row.findViewById(R.id.tv_to_detail).performClick();
        PrescriptionDetailActivity detail = Robolectric
                .buildActivity(PrescriptionDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Button button = detail.findViewById(R.id.btn_confirm_pay);
        waitFor(() -> button.length() > 0);
        button.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return detail;
    }
}
