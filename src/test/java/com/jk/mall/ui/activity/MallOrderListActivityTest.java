package com.jk.mall.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.R;
import com.jk.mall.utils.MallLoginUtils;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J21 My orders: the order list shows the signed-in user's stored orders, newest first, with 立即付款
 * only on the unpaid online one; a row opens the order's details with its receiver, goods and total.
 */
@RunWith(RobolectricTestRunner.class)
public class MallOrderListActivityTest extends BackendTest {

    @Test
    public void theListOpensAnOrdersDetails() throws Exception {
        JsonObject token = new JsonObject();
        token.addProperty("token", "orders-test-token");
        token.addProperty("userId", "m1001");
        SERVER.store().add("userTokens", token);
        UserInfo user = new UserInfo();
        user.setAccessToken("orders-test-token");
        user.setUserid("m1001");
        AccountService.getInstance().login(user);
        MallLoginUtils.loginName = "13800000001";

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
        assertEquals("王明   13800000001", receiver.getText().toString());
        assertEquals("M100001", ((TextView) details.findViewById(R.id.mallOrderIdTV)).getText().toString());
        assertEquals("在线支付", ((TextView) details.findViewById(R.id.mallPaymentTypeTV)).getText().toString());
        assertEquals(1, ((android.widget.ListView) details.findViewById(R.id.productsSLV)).getAdapter().getCount());
    }
}
