/*
 * Follows the points flow of one member. The points page waits for the server's balance of 1200,
 * and its exchange entry starts the exchange screen, which shows the same balance. Offers costing
 * more than the balance are hidden, with a not-enough label shown instead. Exchanging one offer
 * lowers the balance, hides any offer the rest no longer reaches and adds the coupon to the grid.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 我的积分 shows the server's balance; 积分兑换 offers only the coupons the points reach, and
 * exchanging one takes its points and lists the coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest extends BackendTest {

    @Test
    public void balanceShownAndPointsExchangedForACoupon() throws Exception {
        signInAs("m1003");

        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        TextView balance = points.findViewById(R.id.tvMyIntegralCount);
        waitFor(() -> "1200".equals(balance.getText().toString()));
        assertEquals("1200", balance.getText().toString());

        points.findViewById(R.id.llIntegralChange).performClick();
        ExchangeIntegralActivity exchange = Robolectric.buildActivity(ExchangeIntegralActivity.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        assertEquals("1200", ((TextView) exchange.findViewById(R.id.tvMyIntegralCount)).getText().toString());
        // 2000 and 5000 points are out of reach
        assertEquals(View.GONE, exchange.findViewById(R.id.btnExchange20).getVisibility());
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.tvNotEnough2000).getVisibility());

        // The balance falls from 1200 to 200, so this offer costs 1000 points.
        exchange.findViewById(R.id.btnExchange10).performClick();
        TextView left = exchange.findViewById(R.id.tvMyIntegralCount);
        GridView coupons = exchange.findViewById(R.id.gvCouponItems);
        waitFor(() -> "200".equals(left.getText().toString()) && coupons.getAdapter() != null);
        assertEquals("200", left.getText().toString());
        // At 200 points left, the btnExchange5 offer is out of reach as well.
        assertEquals(View.GONE, exchange.findViewById(R.id.btnExchange5).getVisibility());
        // The first item in the grid is the coupon just received.
        View coupon = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("10", ((TextView) coupon.findViewById(R.id.tvCouponMoney)).getText().toString());
        assertEquals("10元购药券", ((TextView) coupon.findViewById(R.id.tvCouponName)).getText().toString());
    }
}
