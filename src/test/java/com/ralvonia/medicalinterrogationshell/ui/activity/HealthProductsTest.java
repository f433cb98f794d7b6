package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.ui.window.ShowProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The doctor's 健康产品 card: two of its products are ordered to the default address for the
 * total the page shows (post free, as it says), and paid (left unpaid); placing it again is refused
 * and leaves the page free.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthProductsTest extends BackendTest {

    @Test
    public void twoRecommendedProductsAreOrderedAndLeftUnpaid() throws Exception {
        signInAs("m1001");

        // the card as the doctor sends it in the chat
        ActivitySvc.startHealthProduct(new Gson().fromJson("{\"activityCode\":\"HA2001\",\"drugList\":[{\"productId\":\"200101\","
                + "\"symptomatic\":\"增强抵抗力\"},{\"productId\":\"200102\",\"symptomatic\":\"每日测量血压\"},{\"productId\":\"200103\"}]}", HealthProductsMessage.class));
        HealthProductsActivity list = Robolectric.buildActivity(HealthProductsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> list.recyclerview.getAdapter().getItemCount() == 4);
        list.recyclerview.measure(0, 0);
        list.recyclerview.layout(0, 0, 1080, 1920);
        // the blood pressure monitor is not wanted
        list.recyclerview.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cbProduct).performClick();
        assertEquals("¥63.00 (已包邮)", list.tvRmb.getText().toString());
        list.findViewById(R.id.btn_confirm_pay).performClick();

        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        HealthProductsOrderSubmitActivity submit = Robolectric.buildActivity(HealthProductsOrderSubmitActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> submit.mTvAddr.getText().length() > 0);
        assertEquals("广东省深圳市南山区科技园路1号", submit.mTvAddr.getText().toString());
        assertEquals("¥63.00 (已包邮)", submit.mTvRmb.getText().toString());
        submit.findViewById(R.id.rly_pay_ali).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        submit.findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // 提交 once more: the order was placed already, the server refuses it and the page is free again
        shadowOf(android.os.Looper.getMainLooper()).idle();
        submit.findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(() -> "订单已失效，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShowProgressDialog.isDialogShowing());

        JsonObject order = SERVER.store().first("miOrders", "activityCode", "HA2001");
        assertEquals(2, order.getAsJsonArray("productList").size());
        // what pay asks is the page's total
        assertEquals(6300, order.get("sum").getAsLong());
        assertEquals("a501", order.get("deliveryAddressId").getAsString());
        assertEquals("m1001", order.get("customerId").getAsString());
    }
}
