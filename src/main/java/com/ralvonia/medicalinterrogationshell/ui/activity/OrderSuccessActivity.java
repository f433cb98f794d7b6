/*
 * Shows the order-confirmation page after an order is placed. It reads the order code and payment
 * type from the launching intent, prints the code, and turns the trailing customer-service phone
 * number into a link that opens a dial prompt. Two views bound through ButterKnife either open the
 * mall order detail route or leave the page, and the back key takes the same exit path. initData
 * must run before lookOrder, since paymentType and orderCode are only set there.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.ui.activity.FZBaseActivity;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 提交订单成功页
 */
@Route(path = "/medicalinterrogationshell/OrderSuccess")
public class OrderSuccessActivity extends FZBaseActivity {

    /**
     * Intent extra keys that initData reads only when no ORDER_BEAN extra is present.
     */
    public final static String EXTRA_ORDER_ID = "orderId";
    public final static String EXTRA_ORDER_ORDERTYPE = "orderType";
    /**
     * Number shown at the end of the customer-service text and used in the dial intent; its length
     * decides where the link span starts.
     */
    public static final String PHONE = "000-000-0000";

    @BindView(R.id.tv_order_customer_service)
    TextView mTvOrderCustomerService;
    @BindView(R.id.tv_order_info)
    TextView mTvOrderInfo;

    private String orderCode;
    private String paymentType;
    private PlaceOrderBean orderBean;

    @Override
    protected void initData() {
        // A serialized PlaceOrderBean takes priority; only when it is absent are the two string
        // extras read, and either of them may then be null.
        orderBean = (PlaceOrderBean) getIntent().getSerializableExtra("ORDER_BEAN");
        if (orderBean == null) {
            orderCode = getIntent().getStringExtra(EXTRA_ORDER_ID);
            paymentType = getIntent().getStringExtra(EXTRA_ORDER_ORDERTYPE);
        } else {
            orderCode = orderBean.getOrdersCode();
            // Concatenating with an empty string turns the payment type into text, e.g. 0 becomes
            // "0", which is the form lookOrder compares against.
            paymentType = orderBean.getPaymentType() + "";
        }

        // The span draws the number in the blue button colour with no underline and opens the dial
        // confirmation when tapped.
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文字颜色
                ds.setColor(getResources().getColor(R.color.mi_color_blue_btn));
                // 去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                setupProgressBar();
            }
        };
        String text = getResources().getString(R.string.mi_submit_order_customer_service) + PHONE;
        SpannableString spanString = new SpannableString(text);
        // The span covers the last PHONE.length() characters, which is exactly the appended
        // number: PHONE has 12 characters, so if the string resource had 8, text would have 20 and
        // the span would run from index 8 to 20.
        spanString.setSpan(span, text.length() - PHONE.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderCustomerService.setText(spanString);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the number would be
        // styled but do nothing.
        mTvOrderCustomerService.setMovementMethod(LinkMovementMethod.getInstance());
        mTvOrderCustomerService.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮

        // orderCode fills the format placeholder of the mi_submit_order_info string.
        mTvOrderInfo.setText(String.format(getResources().getString(R.string.mi_submit_order_info), orderCode));
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter backs this page.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_activity_order_success;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_submit_success;
    }

    @OnClick(R.id.tv_look_order)
    public void lookOrder() {
        String orderStatus;
        // Only payment type "0" counts as cash on delivery. Any other value, including null, is
        // treated as paid, and paymentType is then overwritten with "1", so the detail route
        // receives "1" and later taps see that same value.
        if ("0".equals(paymentType))
            orderStatus = "待发货，货到付款";
        else {
            orderStatus = "已付款，待发货";
            paymentType = "1";
        }

        ARouter.getInstance().build("/mall/MallOrderDetails")
                .withString("orderId", orderCode)
                .withString("orderStatus", orderStatus)
                .withString("mallOrderType", paymentType)
                .navigation();
    }

    /**
     * Shows a cancelable dialog asking whether to call PHONE; confirming sends ACTION_DIAL, which
     * opens the dialer with the number filled in rather than placing the call, and cancelling only
     * dismisses the dialog.
     */
    private void setupProgressBar() {
        new AlertDialog.Builder(this).setMessage("是否要拨打：" + PHONE + " ？")
                .setCancelable(true)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + PHONE));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() and true is returned to consume the event, so the
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_back)
    public void back() {
        // Pops the current activity, then the OrderSubmitActivity by class, through the shared
        // ActivityManagerUtils; both the tv_back view and the back key end here.
        ActivityManagerUtils.getInstance().popActivity();
        ActivityManagerUtils.getInstance().popSpecialActivity(OrderSubmitActivity.class);
    }
}
