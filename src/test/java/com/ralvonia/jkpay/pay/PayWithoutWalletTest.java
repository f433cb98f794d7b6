package com.ralvonia.jkpay.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** With no wallet app on the device, a payment attempt reaches the caller's listener as a failure, never as paid. */
@RunWith(RobolectricTestRunner.class)
public class PayWithoutWalletTest {

    private final List<String> results = new ArrayList<>();

    private final PayListener listener = new PayListener() {
        @Override
        public void onPaySuccess() {
            results.add("success");
        }

        @Override
        public void onPayFailure(String code, String msg) {
            results.add("failure " + code + " " + msg);
        }

        @Override
        public void onWaiting() {
            results.add("waiting");
        }
    };

    @Test
    public void alipayWithoutTheAlipayAppFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AlipayEx.toALiPay(activity, "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%2210001%22%7D&sign=x", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("failure 4000 未安装支付宝", results.get(0));
    }

    @Test
    public void weChatPayWithoutWeChatFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPayBean bean = new OrderPayBean();
        bean.setAppid("wx0000000000000000");
        bean.setPartnerid("1900000109");
        bean.setPrepayid("wx201410272009395522657a690389285100");
        bean.setNoncestr("5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        bean.setTimestamp("1412000000");
        bean.setPackageX("Sign=WXPay");
        bean.setSign("C380BEC2BFD727A4B6845133519F3AD6");

        new WxPayEx(activity).sendToWeixin(bean, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("failure -5 未安装微信", results.get(0));
    }
}
