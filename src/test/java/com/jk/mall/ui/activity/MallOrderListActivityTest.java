package com.jk.mall.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.R;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21 My orders: the order list shows the signed-in user's stored orders, newest first, with 立即付款
 * only on the unpaid online one; a row opens the order's details with its receiver, goods and total.
 * On the details of an unpaid order, 取消订单 (after the confirmation) closes the order on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MallOrderListActivityTest extends BackendTest {

    @Test
    public void theListOpensAnOrdersDetails() throws Exception {
        signInAs("m1003");

        MallOrderListActivity list = Robolectric.buildActivity(MallOrderListActivity.class).setup().get();
        ViewPager pager = list.findViewById(R.id.fish);
        RecyclerView orders = pager.getChildAt(0).findViewById(R.id.order_list_recyclerview);
        waitFor(() -> orders.getAdapter().getItemCount() > 0);
        assertEquals(2, orders.getAdapter().getItemCount());
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 1920);
        View unpaid = orders.getChildAt(0);
        assertEquals("订单号：M100001", ((TextView) unpaid.findViewById(R.id.mallOrderIdTV)).getText().toString());
        assertEquals("待付款(在线支付)", ((TextView) unpaid.findViewById(R.id.mallOrderStateTV)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.mallPayNotBT).getVisibility());
        assertEquals(View.GONE, orders.getChildAt(1).findViewById(R.id.mallPayNotBT).getVisibility());

        unpaid.findViewById(R.id.mallDetailsRL).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MallOrderDetailsActivity.class.getName(), open.getComponent().getClassName());

        MallOrderDetailsActivity details = Robolectric.buildActivity(MallOrderDetailsActivity.class, open).setup().get();
        TextView receiver = details.findViewById(R.id.mallReceiverNameTV);
        waitFor(() -> receiver.length() > 0);
        assertEquals("李强   13800000003", receiver.getText().toString());
        assertEquals("M100001", ((TextView) details.findViewById(R.id.mallOrderIdTV)).getText().toString());
        assertEquals("在线支付", ((TextView) details.findViewById(R.id.mallPaymentTypeTV)).getText().toString());
        assertEquals(1, ((android.widget.ListView) details.findViewById(R.id.productsSLV)).getAdapter().getCount());
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        JsonObject order = com.google.gson.JsonParser.parseString("{\"orderId\": \"M200001\", \"owner\": \"13800000002\","
                + " \"state\": \"1\", \"paymentType\": \"2\", \"time\": \"2026-12-02 08:00:00\", \"pic\": \"\", \"sum\": 1890,"
                + " \"transport\": 600, \"count\": 1, \"details\": [{\"productID\": \"100103\", \"productName\": \"阿莫西林胶囊\","
                + " \"procuctNum\": \"1\", \"productTotalPrice\": \"1290\"}], \"consignee\": \"李红\","
                + " \"consigneePhone\": \"13800000002\", \"deliveryAddress\": \"北京市北京市海淀区中关村1号\"}").getAsJsonObject();
        SERVER.store().add("mallOrders", order);
        signInAs("m1002");

        Intent open = new Intent().putExtra(MallOrderDetailsActivity.EXTRA_ORDER_ID, "M200001")
                .putExtra(MallOrderDetailsActivity.EXTRA_ORDER_STATUS, "待付款(在线支付)")
                .putExtra(MallOrderDetailsActivity.EXTRA_MALL_ORDER_TYPE, "0");
        MallOrderDetailsActivity details = Robolectric.buildActivity(MallOrderDetailsActivity.class, open).setup().get();
        TextView receiver = details.findViewById(R.id.mallReceiverNameTV);
        waitFor(() -> receiver.length() > 0);
        details.findViewById(R.id.mallCancelBT).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.ralvonia.ui.R.id.ui_confirm_ok).performClick();
        waitFor(details::isFinishing);
        assertTrue(details.isFinishing());
        assertEquals("6", order.get("state").getAsString());
    }
}
