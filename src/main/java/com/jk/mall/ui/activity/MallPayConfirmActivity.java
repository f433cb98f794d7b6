/*
 * Confirms and pays for a committed order. startPayConfirmActivity passes a MallOrderCommit as a
 * serializable extra, and initData reads it back. initViews adds one item view per order and shows
 * the total and the summed freight, each divided by 100 for display. The chosen payment method
 * lives only in the two check boxes, which selectPayMethod keeps opposite to each other. The
 * confirm button asks the presenter for Alipay or WeChat pay parameters. The presenter's callback
 * passes them to the matching pay SDK with a shared listener, and on success the page opens
 * PaymentOnArrivalActivity and closes.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.model.MallAliPayBean;
import com.jk.mall.model.MallOrder;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallWeixinBean;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallPayConfirmContract;
import com.jk.mall.ui.presenter.MallPayConfirmPresenter;
import com.jk.mall.utils.MallSensorsDataUtils;
import com.jk.mall.utils.ShopCarUtils;
import com.jk.mall.view.MallPayConfirmItemView;

import java.util.ArrayList;

/**
 * description：支付订单确认activity
 */
public class MallPayConfirmActivity extends BaseActivity implements MallPayConfirmContract.IView {
    @BindView(R2.id.mallAlipayCB)
    public CheckBox       mallAlipayCB;
    @BindView(R2.id.mallWxpayCB)
    public CheckBox       mallWxpayCB;
    @BindView(R2.id.mallAlipayRL)
    public RelativeLayout mallAlipayRL;
    @BindView(R2.id.mallWxpayRL)
    public RelativeLayout mallWxpayRL;
    @BindView(R2.id.mallTitleTV)
    public TextView       mallTitleTV;
    @BindView(R2.id.mallOrderListsLL)
    public LinearLayout   mallOrderListsLL;
    @BindView(R2.id.mallTotalPayTV)
    public TextView       mallTotalPayTV;
    @BindView(R2.id.mallTransportCostsTV)
    public TextView       mallTransportCostsTV;

    /**
     * The same key is used by startPayConfirmActivity to store the commit and by initData to read
     * it.
     */
    private static String         orderCommitKey = "mall_order_commit";

    private             MallOrderCommit orderCommit;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void startPayConfirmActivity(Activity activity, MallOrderCommit orderCommit) {
        Intent intent = new Intent(activity, MallPayConfirmActivity.class);
        intent.putExtra(orderCommitKey, orderCommit);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_pay_confirm;
    }

    @Override
    protected void initData() {
        // initViews dereferences orderCommit without a check, so the page must be started with a
        // non-null commit under this key.
        orderCommit = (MallOrderCommit) getIntent().getSerializableExtra(orderCommitKey);
    }

    @Override
    protected void initViews() {
        mallTitleTV.setText("确认支付");

        //默认微信支付
        selectPayMethod(false);

        // When orderLists is null or empty, the order list, total and freight views are not
        // touched and keep their layout defaults.
        ArrayList<MallOrder> orderLists = orderCommit.getOrderLists();
        if (orderLists != null && orderLists.size() > 0) {
            // Clears the container first so that it holds only the current orders' item views.
            mallOrderListsLL.removeAllViews();
            double transportCostsNum = 0;
            for (MallOrder order : orderLists) {
                // Each freight string is parsed on its own, and a non-numeric value throws
                // NumberFormatException. For example, "500" and "350" sum to 850.
                transportCostsNum += Double.parseDouble(order.getTransportCosts());
                MallPayConfirmItemView itemView = new MallPayConfirmItemView(context, order);
                mallOrderListsLL.addView(itemView);
            }
            // totalPay is a string in hundredths: "12345" parses to 12345, divides to 123.45 and
            // shows as ¥123.45.
            double totalPayNum = Double.parseDouble(orderCommit.getTotalPay()) / 100;
            mallTotalPayTV.setText("¥" + ShopCarUtils.doubleTwoDecimal(totalPayNum));
            // A freight sum of zero hides the note rather than showing a zero amount.
            if(transportCostsNum == 0) {
                mallTransportCostsTV.setVisibility(View.GONE);
            } else {
                double transportCostsNumDisplay = transportCostsNum / 100;
                // Formatted like the total, so 850 gives 8.5 and shows as 8.50元.
                mallTransportCostsTV.setText("(包含运费" + ShopCarUtils.doubleTwoDecimal(transportCostsNumDisplay) + "元)");
                mallTransportCostsTV.setVisibility(View.VISIBLE);
            }
        }

        // Records a visit to this page through the analytics helper, using the page's string
        // resource and name.
        MallSensorsDataUtils
                .sensorsAppSkip(this, R.string.confirm_pay_page_b, "确认支付页面");
    }

    @OnClick({R2.id.mallBackIV, R2.id.mallAlipayRL, R2.id.mallWxpayRL, R2.id.mallPayConfirmBT})
    public void switchPayMethod(View v) {
        // The handler is bound through R2 ids but compares against R ids; both name the same
        // views.
        int resId = v.getId();
        if (resId == R.id.mallBackIV) {
            finish();
        } else if (resId == R.id.mallAlipayRL) {
            selectPayMethod(true);
        } else if (resId == R.id.mallWxpayRL) {
            selectPayMethod(false);
        } else if (resId == R.id.mallPayConfirmBT) {
            submitPay();
        }
    }

    private void submitPay() {
        // Alipay is tested first, so if both boxes were ever checked the Alipay request would be
        // sent.
        boolean alipaySelected = isAlipaySelected();
        boolean wxpaySelected = isWxpaySelected();
        if (alipaySelected || wxpaySelected) {
            if (alipaySelected) {
                ((MallPayConfirmPresenter) presenter).getAliPayInfo(orderCommit);
            } else if (wxpaySelected) {
                ((MallPayConfirmPresenter) presenter).getWxPayInfo(orderCommit);
            }
        } else {
            // Shown only when neither box is checked, and no presenter request is made in that
            // case.
            ToastUtil.showShort(ContextManager.getContext(), "请选择支付方式");
        }
    }

    /**
     * 支付成功后打开 PaymentOnArrivalActivity 并关闭当前页面
     */
    private void startPaymentOnArrival() {
        // finish runs after startActivity, so pressing back from the next page does not return to
        // this paid order.
        Intent intent = new Intent(context, PaymentOnArrivalActivity.class);
        startActivity(intent);
        finish();
    }

    private void selectPayMethod(boolean isAliPay) {
        // Always sets the two boxes to opposite states, so after this call exactly one method is
        // selected.
        mallAlipayCB.setChecked(isAliPay);
        mallWxpayCB.setChecked(!isAliPay);
    }

    //判断是否支付宝支付
    private boolean isAlipaySelected() {
        return mallAlipayCB.isChecked();
    }

    //判断是否微信支付
    private boolean isWxpaySelected() {
        return mallWxpayCB.isChecked();
    }

    protected MallPayConfirmPresenter createPresenter() {
        return new MallPayConfirmPresenter(this);
    }

    @Override
    public void aliPayResult(MallAliPayBean aliPayBean) {
        // Passes the params from the presenter's bean unchanged to AlipayEx, together with the
        // same listener used for WeChat.
        AlipayEx.toALiPay(context, aliPayBean.parames.params, createPayListener());
    }

    @Override
    public void wxPayResult(MallWeixinBean wxPayBean) {
        if (wxPayBean == null) {
            ToastUtil.showLong(ContextManager.getContext(), "支付错误");
            return;
        }
        // Copies the server's field names onto the SDK bean: nonce_str goes to noncestr, packages
        // to packageX, mch_id to partnerid and prepay_id to prepayid.
        OrderPayBean orderPayBean = new OrderPayBean();
        orderPayBean.setAppid(wxPayBean.appid);
        orderPayBean.setNoncestr(wxPayBean.nonce_str);
        orderPayBean.setPackageX(wxPayBean.packages);
        orderPayBean.setPartnerid(wxPayBean.mch_id);
        orderPayBean.setPrepayid(wxPayBean.prepay_id);
        orderPayBean.setSign(wxPayBean.sign);
        orderPayBean.setTimestamp(wxPayBean.timeStamp);
        WxPayEx wxPayEx = new WxPayEx(context);
        wxPayEx.sendToWeixin(orderPayBean, createPayListener());
    }

    @NonNull
    private PayListener createPayListener() {
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                startPaymentOnArrival();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onPayFailure(String retCode, String retMsg) {
                ToastUtil.showShort(ContextManager.getContext(), "支付失败");
            }
        };
    }
}
