/*
 * Lets the user pay for one or more submitted orders with Alipay or WeChat Pay. loadOrderData
 * reads an OrderCommitResponse from the intent extras into orderCommitResponse and builds one
 * foldable card per order plus the grand total. Amounts arrive in cents and are shown divided by
 * 100. On confirm, submitPayment turns that stored response into order ids and calls requestAlipay
 * or requestWxPay. Each sends a GET request and passes the server payload to AlipayEx or WxPayEx,
 * and one shared PayListener reports the result. The back button and the back key both open an
 * exit dialog.
 */
package com.ralvonia.doctor.activity.settlement;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.httpresponse.AliPayResponse;
import com.draralix.httpresponse.MindPayWeixinResponse;
import com.draralix.httpresponse.OrderCommitResponse;
import com.draralix.okhttp.OkHttpRequestUtils;
import com.draralix.okhttp.RequestUrlManager;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.prescription.dialog.ConfirmDialog;
import com.ralvonia.view.ListViewInScrollView;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付订单
 */

public class SCPayConfirmActivity extends BaseActivity implements View.OnClickListener{

    public static final String PAGE_TITLE = "确认支付";
    /**
     * Extra key under which the caller puts the serializable OrderCommitResponse.
     */
    public static final String PAGE_PASS_VALUE_ORDER_CONFIRM = "page_pass_value_order_confirm";

    /**
     * The strings below are the toast and message texts: pay succeeded, pay failed, result being
     * confirmed, poor network, choose a payment method.
     */
    public static final String PAY_SUCCESSFUL = "支付成功";
    public static final String PAY_FAILED = "支付失败";
    public static final String PAY_RESULT_CONFIRMING = "支付结果确认中";
    public static final String NOT_NETWORK = "网络不给力";
    public static final String PLEASE_SELECT_A_PAYMENT_METHOD = "请选择一种支付方式";

    private TextView titleView;
    private TextView totalMoneyView;
    private TextView totalMoneyAdditionView;
    private ScrollView scrollView;
    private LinearLayout orderContainer;
    private CheckBox alipayCheckBox;
    private CheckBox wxPayCheckBox;
    private LinearLayout receiverPayboard;
    private Button payConfirmButton;

    /**
     * Set only by loadOrderData and read by submitPayment. It stays null when the intent carries
     * no extras or no payload.
     */
    private OrderCommitResponse orderCommitResponse;

    private LayoutInflater inflater;

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected void onPostCreate() {

    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_scpay_confirm);
    }

    @Override
    protected void initView() {
        // The inflater is created before loadOrderData, which uses it for every order card.
        inflater = LayoutInflater.from(this);
        totalMoneyView = (TextView) findViewById(R.id.tv_pay_confirm_total_money);
        totalMoneyAdditionView = (TextView) findViewById(R.id.tv_pay_confirm_total_money_addition);
        scrollView = (ScrollView) findViewById(R.id.sv_online_payboard);
        orderContainer = (LinearLayout) findViewById(R.id.ly_order_container);
        alipayCheckBox = (CheckBox) findViewById(R.id.cb_alipay);
        wxPayCheckBox = (CheckBox) findViewById(R.id.cb_wxpay);
        receiverPayboard = (LinearLayout) findViewById(R.id.ly_receiver_payboard);
        payConfirmButton = (Button) findViewById(R.id.btn_pay_confirm);
        titleView = (TextView) findViewById(R.id.tvTitle);
        //设置默认支付方式
        wxPayCheckBox.setChecked(true);
        alipayCheckBox.setChecked(false);
        // Runs after all views are found, since it fills orderContainer and the total views.
        loadOrderData();
    }

    @Override
    protected void initListener(){
        // All five clickable views share onClick and are told apart by id.
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_pay_confirm).setOnClickListener(this);
        findViewById(R.id.btn_go_home).setOnClickListener(this);
        findViewById(R.id.rly_wxpay).setOnClickListener(this);
        findViewById(R.id.rly_alipay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // The on-screen back button opens the same exit dialog as the hardware back key.
                showExitDialog();
                break;
            case R.id.btn_go_home:
                // Result code 25 marks leaving through go-home; the exit dialog sets 32 instead.
                setResult(25);
                AppManager.getInstance().finishActivity(OrderDetailsActivity.class);
                AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                break;
            case R.id.btn_pay_confirm:
                try {
                    // The tracking event is logged before submitting. A JSONException from either
                    // call is only printed.
                    SensorsDataUtils.sensorsAppConfirmPayPage(this,com.ralvonia.doctor.R.string.confirm_pay_b,"确认支付");
                    submitPayment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rly_alipay:
                // Tapping a payment row checks its box and clears the other, so only one method is
                // selected.
                wxPayCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                break;
            case R.id.rly_wxpay:
                wxPayCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the stored order ids two ways and sends them to the selected payment channel. For
     * orders A1 and B2, orderJsonList becomes ["A1","B2"] and orderIds becomes A1,B2.
     */
    private void submitPayment() throws JSONException {
        // Disabling prevents a second submission while a request is in flight; each network
        // callback enables it again.
        payConfirmButton.setEnabled(false);
        String orderJsonList = "";
        String orderIds = "";
        //避免该情况出现orderCommitResponse的orderLists是非null但是为空
        if(orderCommitResponse != null
                &&  orderCommitResponse.orderLists != null
                && orderCommitResponse.orderLists.size() != 0){
            // Skipped when the response is null or has no orders, so both id strings stay empty.
            JSONArray array = new JSONArray();
            int orderListsSize = orderCommitResponse.orderLists.size();
            for(int i = 0; i < orderListsSize; i++) {
                OrderCommitResponse.Order order = orderCommitResponse.orderLists.get(i);
                array.put(order.orderId.toString());
                // Each id is followed by a comma, for example A1,B2, before the trim below.
                orderIds += order.orderId.toString() + ",";
            }
            orderJsonList = array.toString();
            if(StringUtil.isNotEmpty(orderIds)){
                // Drops the final comma, turning A1,B2, into A1,B2.
                orderIds = orderIds.substring(0,orderIds.length()-1);
            }
        }

        // Either channel runs only when the JSON list is non-empty. Alipay gets the JSON array and
        // WeChat gets the comma-joined ids.
        if(alipayCheckBox.isChecked() || wxPayCheckBox.isChecked()){
            //支付宝
            if(alipayCheckBox.isChecked() && StringUtil.isNotEmpty(orderJsonList)){
                requestAlipay(orderJsonList,orderIds);
                //微信
            }else if(wxPayCheckBox.isChecked() && StringUtil.isNotEmpty(orderJsonList)){
                requestWxPay(orderIds);
            }
        }else{
            // Reached only when neither box is checked. The button is enabled again so the user
            // can choose and retry.
            ToastUtils.show(this,PLEASE_SELECT_A_PAYMENT_METHOD);
            payConfirmButton.setEnabled(true);
        }
    }

    /**
     * 支付宝支付
     * @param orderJsonList
     */
    private void requestAlipay(final String orderJsonList, final String orderIds) {
        // A TreeMap keeps the keys in alphabetical order for the sign computed from it.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uniquedid", ShoppingCartUtils.getUniqueId(this));
        params.put("loginName", ShoppingCartUtils.getLoginName());
        params.put("versionCode", "10");
        params.put("deviceType", "5");
        params.put("orderIds", orderJsonList);

        // The sign covers these five parameters and uses the access token as its key.
        String sign = ShoppingCartUtils.getSign(params,CommonData.getAccessToken());

        // The request repeats the same five values the sign was built from and adds the sign. A
        // change to one map must be matched in the other.
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("uniquedid", ShoppingCartUtils.getUniqueId(this));
        httpParams.put("loginName", ShoppingCartUtils.getLoginName());
        httpParams.put("versionCode", "10");
        httpParams.put("deviceType", "5");
        httpParams.put("orderIds", orderJsonList);
        httpParams.put("sign",sign);

        // Every callback below closes the loading animation and enables the confirm button again.
        showLoadingAnim();
        OkHttpRequestUtils.getInstance().requestByGet(RequestUrlManager.ALIPAY_REQUEST_URL,
                httpParams, AliPayResponse.class,this, new ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissLoadingAnim();
                        payConfirmButton.setEnabled(true);
                        AliPayResponse response = (AliPayResponse)object;
                        if(response != null){
                            // Alipay is launched only with a non-empty order string. Otherwise the
                            // screen just returns to its idle state.
                            if(StringUtil.isNotEmpty(response.parames.params)){
                                launchAlipay(response.parames.params);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        dismissLoadingAnim();
                        payConfirmButton.setEnabled(true);
                        // Shows the server's error text as it is.
                        ToastUtils.show(SCPayConfirmActivity.this,errorMessage);
                    }

                    @Override
                    public void onFailure() {
                        dismissLoadingAnim();
                        payConfirmButton.setEnabled(true);
                        ToastUtils.show(SCPayConfirmActivity.this,NOT_NETWORK);
                    }
                });
    }

    /**
     * 显示收货方等待支付完成页
     */
    private void showReceiverPayboard() {
        // After a successful payment the order form is hidden and the receiver's waiting board is
        // shown.
        scrollView.setVisibility(View.GONE);
        receiverPayboard.setVisibility(View.VISIBLE);
    }

    /**
     * 微信支付
     * @param orderId
     */
    private void requestWxPay(String orderId){
        // WeChat takes one JSON body with the token, login name, timestamp and comma-joined ids,
        // and has no separate sign parameter. A JSONException leaves out the fields not yet added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accesstoken", CommonData.getAccessToken());
            jsonObject.put("loginName", ShoppingCartUtils.getLoginName());
            jsonObject.put("timestamp", ShoppingCartUtils.getTimeStamp());
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("body", body);

        showLoadingAnim();
        OkHttpRequestUtils.getInstance().requestByGet(RequestUrlManager.WX_PAY_REQUEST_URL,
                params, MindPayWeixinResponse.class,this, new ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissLoadingAnim();
                        payConfirmButton.setEnabled(true);
                        MindPayWeixinResponse response = (MindPayWeixinResponse)object;
                        // The parsed response goes straight to launchWxPay, which copies its
                        // fields into the pay request.
                        launchWxPay(response);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        dismissLoadingAnim();
                        payConfirmButton.setEnabled(true);
                        ToastUtils.show(SCPayConfirmActivity.this, errorMessage);
                    }

                    @Override
                    public void onFailure() {
                        dismissLoadingAnim();
                        payConfirmButton.setEnabled(true);
                        ToastUtils.show(SCPayConfirmActivity.this,NOT_NETWORK);
                    }
                });
    }

    /**
     * Returns early when the intent has no extras or no payload, leaving the order area empty and
     * orderCommitResponse null.
     */
    private void loadOrderData() {
        if(getIntent() == null) return;
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) return;
        orderCommitResponse = (OrderCommitResponse) bundle.getSerializable(PAGE_PASS_VALUE_ORDER_CONFIRM);
        if(orderCommitResponse == null)return;

        if(orderCommitResponse.orderLists != null && orderCommitResponse.orderLists.size() != 0){
            View orderView;
            int orderSize = orderCommitResponse.orderLists.size();
            // Clearing first keeps cards from duplicating if the data is loaded again.
            orderContainer.removeAllViews();
            // Freight total in cents across all orders, used to decide whether the freight note is
            // shown.
            double totalTransportation = 0;
            for(int i = 0; i < orderSize; i++){
                OrderCommitResponse.Order order = orderCommitResponse.orderLists.get(i);
                if(order != null){
                    // Each order gets its own card view, so its listeners capture that card's
                    // checkbox and list.
                    orderView = inflater.inflate(R.layout.item_order_detail, null);
                    TextView orderNumView = (TextView) orderView.findViewById(R.id.tv_order_num);
                    final CheckBox hideCheckBox = (CheckBox) orderView.findViewById(R.id.cb_hide);
                    final ListViewInScrollView productListView = (ListViewInScrollView) orderView.findViewById(R.id.lv_shopped_products);
                    TextView totalNumView = (TextView) orderView.findViewById(R.id.tv_total_num);
                    TextView transportView = (TextView) orderView.findViewById(R.id.tv_transportation_expense);
                    TextView sectionMoneyView = (TextView) orderView.findViewById(R.id.tv_section_money);
                    View orderInfoRelativeLayout = orderView.findViewById(R.id.rly_order_info);
                    // Tapping the order header flips the checkbox, and the checkbox listener shows
                    // or hides that order's product list.
                    orderInfoRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(hideCheckBox.isChecked()){
                                hideCheckBox.setChecked(false);
                            }else{
                                hideCheckBox.setChecked(true);
                            }
                        }
                    });
                    hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if(isChecked){
                                productListView.setVisibility(View.VISIBLE);
                            }else{
                                productListView.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Each value is parsed only when strIsNum accepts it. Otherwise the view keeps
                    // its layout text; the count reads like "共3件商品" (3 items in total).
                    if(StringUtil.strIsNum(order.TotalCount)){
                        totalNumView.setText("共" + order.TotalCount + "件商品");
                    }
                    if(StringUtil.isNotEmpty(order.orderId)){
                        orderNumView.setText(order.orderId);
                    }

                    if(StringUtil.strIsNum(order.TransportCosts)){
                        // Freight is in cents. TransportCosts "800" adds 800 to the total and
                        // shows ¥8.00.
                        double transportCosts = Double.parseDouble(order.TransportCosts);
                        totalTransportation += transportCosts;
                        String transportCost = ShoppingCartUtils.doubleTwoDecimal(transportCosts / 100);
                        transportView.setText("¥" + transportCost);
                    }
                    if(StringUtil.strIsNum(order.Sum)){
                        double sectionMoney = Double.parseDouble(order.Sum);
                        // Order subtotal, also in cents. Sum "4550" shows ¥45.50.
                        String sectionMoneyStr = ShoppingCartUtils.doubleTwoDecimal(sectionMoney / 100);
                        sectionMoneyView.setText("¥" + sectionMoneyStr);
                    }

                    if(order.orderDetails != null && order.orderDetails.size() != 0){
                        // Each order gets its own adapter over its product lines. With no details
                        // the list has no adapter.
                        SCPayOrdersItemAdapter adapter = new SCPayOrdersItemAdapter(this,order.orderDetails);
                        productListView.setAdapter(adapter);
                    }
                    orderContainer.addView(orderView);
                }
            }
            if(StringUtil.strIsNum(orderCommitResponse.totalPay)){
                // The grand total comes from the response, not from adding up the order sums.
                // totalPay "12345" shows ¥123.45.
                double totalPay = Double.parseDouble(orderCommitResponse.totalPay);
                String totalMoney = ShoppingCartUtils.doubleTwoDecimal(totalPay / 100);
                totalMoneyView.setText("¥" + totalMoney);
            }
            // The freight note is hidden when no order had numeric freight or all freight was
            // zero.
            if(totalTransportation == 0){
                totalMoneyAdditionView.setVisibility(View.GONE);
            }else{
                // Two decimals like the total: 1250 cents shows as 12.50.
                totalMoneyAdditionView.setText("(包含运费" + ShoppingCartUtils.doubleTwoDecimal(totalTransportation / 100) + "元)");
                totalMoneyAdditionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the server's field names into OrderPayBean: nonce_str to noncestr, packages to
     * packageX, mch_id to partnerid, prepay_id to prepayid.
     */
    private void launchWxPay(MindPayWeixinResponse mindPayWeixinResponse){
        OrderPayBean orderPayBean = new OrderPayBean();
        orderPayBean.setAppid(mindPayWeixinResponse.appid);
        orderPayBean.setNoncestr(mindPayWeixinResponse.nonce_str);
        orderPayBean.setPackageX(mindPayWeixinResponse.packages);
        orderPayBean.setPartnerid(mindPayWeixinResponse.mch_id);
        orderPayBean.setPrepayid(mindPayWeixinResponse.prepay_id);
        orderPayBean.setSign(mindPayWeixinResponse.sign);
        orderPayBean.setTimestamp(mindPayWeixinResponse.timeStamp);
        WxPayEx wxPayEx = new WxPayEx(this);
        // A new WxPayEx is made for each payment and reports through the shared listener.
        wxPayEx.sendToWeixin(orderPayBean,createPayListener());
    }

    private void launchAlipay(String orderResult){
        AlipayEx.toALiPay(this,orderResult,createPayListener());
    }

    @NonNull
    private PayListener createPayListener() {
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                //支付成功
                showPayMessage(PAY_SUCCESSFUL);
                // Runs after the success message, replacing the form with the waiting board.
                showReceiverPayboard();
            }

            @Override
            public void onPayFailure(String errCode, String errMsg) {
                //支付失败
                showPayMessage(PAY_FAILED);
            }

            @Override
            public void onWaiting() {
                //支付中
                showPayMessage(PAY_RESULT_CONFIRMING);
            }
        };
    }

    private void showExitDialog() {
        // The message asks whether to leave before finishing payment, with the labels Exit and
        // Continue paying.
        ConfirmDialog exitSystemDialog = new ConfirmDialog(this,"您还未完成支付，是否要退出？","退出","继续支付") {
            @Override
            public void onCancel(Dialog dialog) {
                // On this path the result code is 32 and the cart is marked for reload before the
                // current activity closes. deleteItem is empty.
                SCPayConfirmActivity.this.setResult(32);
                SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);//用户购物车数据脏处理
                AppManager.getInstance().finishActivity();
            }

            @Override
            public void deleteItem(Dialog dialog) {

            }
        };
        exitSystemDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of closing the screen. Every key returns
        // false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }
}
