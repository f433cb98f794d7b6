/*
 * Loads one order by id and fills a details screen with its receiver, product rows with gifts,
 * amounts, times and invoice title, then sets up the bottom buttons according to the order type
 * passed in the launching intent. initViews finds the views and reads the intent extras. The
 * successful load stores the response, and bindOrderDetails fills the views, builds a one-order
 * OrderCommitResponse for the online pay screen, and switches on orderType to pick a show…State
 * method. When the loaded order's originType is 81 or 95, paying, cancelling, buy-again visibility
 * and the installment hint take their own branch through ApiClient and the Alipay/WeChat payers.
 * Other requests go through ApiOrderDetails, signed over a sorted parameter map. After buy-again,
 * shoppingCartChanged is set, and on back it becomes a shared-preference refresh flag.
 */
package com.ralvonia.doctor.activity.settlement;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.ShowMessage;
import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.app.util.CommonData;
import com.app.util.CommonDialogProductStockout;
import com.app.util.LoadingDialogAddShoppingCar;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.draralix.ApiCallback;
import com.draralix.api.ApiOrderDetails;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.BuyAgainResponse;
import com.draralix.httpresponse.IsRxResponse;
import com.draralix.httpresponse.OrderCommitResponse;
import com.draralix.httpresponse.OrderDetailsResponse;
import com.draralix.okhttp.JKOkHttpParamKey;
import com.draralix.okhttp.OkHttpRequestUtils;
import com.draralix.okhttp.RequestUrlManager;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MedicineDetailsActivity;
import com.ralvonia.doctor.activity.ordertrack.OrderTrackActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.fragment.shoppingcart.ShoppingCartDialog;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogationshell.ui.activity.OrderSuccessActivity;
import com.ralvonia.ui.window.ConfirmDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Acts as the click listener only for the views registered in initListeners, and its onClick
 * reacts to btn_back alone. The state methods give the pay and cancel buttons their own listeners,
 * and setOnClickListener replaces the one registered here.
 */
public class OrderDetailsActivity extends BaseActivity implements OnClickListener {

    /**
     * Created in initViews. Every request method checks it for null before building its signed
     * call.
     */
    private ApiOrderDetails apiOrderDetails;

    /**
     * Set to true by each buy-again outcome. Both the back button and the hardware back key turn
     * it into SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true) before finishing.
     */
    private boolean shoppingCartChanged = false;

    /**
     * All five come from the intent extras and stay null if the intent has no extras. orderType
     * selects the state method, orderStatus is shown and searched for PAY_ON_DELIVERY, payWay is
     * shown as is, and trackingNum gates the logistics page.
     */
    private String orderId, orderType, orderStatus, trackingNum, payWay;

    private RelativeLayout dataLayout;
    private TextView orderIdView;
    private TextView orderStateView;
    private TextView receiverView;
    private TextView addressView;
    private LinearLayout productBoard;
    private TextView payWayView;
    private TextView invoiceTitleView;

    private LinearLayout timeInfoLayout;
    private LinearLayout createTimeLayout;
    private TextView createTimeView;
    private LinearLayout payTimeLayout;
    private TextView payTimeView;

    private LinearLayout payInfoLayout;
    private TextView totalAmountView;
    private TextView transportCostView;

    private TextView buildTimeView;
    private TextView totalNumView;
    private LinearLayout buildTimeLayout;
    private LinearLayout totalNumLayout;

    private Button cancelButton;
    private Button payButton;
    private TextView titleView, rightView;
    private LinearLayout outerLayout;
    private TextView priceLimitView;
    private LinearLayout buttonBoard;
    private TextView shouldPayView;
    private TextView realPayView;

    /**
     * Copied from the response only when non-empty. getCancelTips maps it to a cancel prompt and
     * writes "0" back into it when it is empty.
     */
    private String discountType;
    private LinearLayout spareLayout;
    private LinearLayout extraLayout;
    private LayoutInflater inflater;
    private TextView placeholderView;

    /**
     * Assigned only after a successful load. isSpecialOrigin, requestPay and handlePayResult
     * dereference its orderinfo, so they are reached only from views bound after that assignment.
     */
    private OrderDetailsResponse orderDetailsResponse;
    /**
     * Rebuilt on every bind and handed to SCPayConfirmActivity as a Serializable extra when a
     * non-special order is paid online.
     */
    private OrderCommitResponse orderCommitResponse;

    public static final String PAGE_NAME = "订单详情";

    /**
     * Bundle keys the launching screen must use. readIntentExtras reads each with getString, so a
     * missing key yields null.
     */
    public static final String PAGE_PASS_VALUE_ORDER_ID = "page_pass_value_order_id";
    public static final String PAGE_PASS_VALUE_ORDER_TYPE = "page_pass_value_order_type";
    public static final String PAGE_PASS_VALUE_ORDER_STATUS = "page_pass_value_order_status";
    public static final String PAGE_PASS_VALUE_PAY_WAY = "page_pass_value_pay_way";
    public static final String PAGE_PASS_VALUE_TRACKING_NUM = "page_pass_value_tracking_num";

    /**
     * Order type codes, compared as strings with orderType in the switch at the end of
     * bindOrderDetails. A code not listed here matches no case, so no state method runs and the
     * button area keeps its layout defaults.
     */
    public static final String ORDER_TYPE_OBLIGATION_PAY_DELIVERY = "0";
    // 待发货
    public static final String ORDER_TYPE_PAID_WAIT_DELIVER_GOODS = "1";
    // 待签收
    public static final String ORDER_TYPE_SENDED_WAIT_RECEIVE = "2";
    // 已签收
    public static final String ORDER_TYPE_SENDED_RECEIVED = "3";
    // 交易完成，已评论
    public static final String ORDER_TYPE_PAID_COMMITED = "4";
    // 退款审核中
    public static final String ORDER_TYPE_REFUND_AUDIT = "6";
    // 已取消
    public static final String ORDER_TYPE_ORDER_CANCEL = "8";

    /**
     * Button labels written onto payButton or cancelButton by the state methods.
     */
    public static final String BUG_AGAIN = "再次购买";
    public static final String EVALUATE_SHOW_ORDER = "评价晒单";
    public static final String CHECK_LOGISTICS = "查看物流";
    public static final String WAIT_SIGN_FOR = "待签收";
    public static final String CONFIRMED_RECEIVED_GOODS = "确认收货";
    public static final String APPLICATION_FOR_DRAWBACK = "申请退款";
    public static final String REMIND_DELIVERY = "提醒发货";
    public static final String PAY_NOW = "立即支付";
    public static final String SURE_RECEIVE_GOODS_DIALOG_TIPS = "您确定有收到了买的商品了？";

    /**
     * Status texts. Only the cancelled and refund-audit states overwrite the status view with one
     * of these; the other states keep the orderStatus from the intent.
     */
    public static final String ORDER_STATUS_WAIT_PAY = "待付款";
    public static final String ORDER_STATUS_PAID_WAIT_DELIVER_GOODS = "已付款，待发货";
    public static final String ORDER_STATUS_PAY_ON_DELIVERY = "待发货，货到付款";
    public static final String ORDER_STATUS_SENDED_WAIT_RECEIVE = "卖家已发货，待签收";
    public static final String ORDER_STATUS_SENDED_RECEIVED = "卖家已发货,已签收";
    public static final String ORDER_STATUS_PAID_COMMITED = "已付款，已评论";
    public static final String ORDER_STATUS_REFUND_AUDIT = "订单退款审核中";
    public static final String ORDER_STATUS_ORDER_CANCEL = "订单已取消";

    /**
     * Labels for shouldPayView: SHOULD_PAY in the pay-on-delivery state, ORDER_MONEY in the
     * cancelled state.
     */
    public static final String SHOULD_PAY = "应付款：";
    public static final String ORDER_MONEY = "订单金额：";

    /**
     * Matched by substring against orderStatus to split type "0" into the pay-on-delivery and
     * online-pay layouts.
     */
    public static final String PAY_ON_DELIVERY = "货到付款";
    public static final String PAY_ON_LINE = "在线支付";

    public static final String NO_NETWORK = "网络不给力";

    public static final String JOIN_SHOPPING_CART_TIPS = "正在加入购物车,请稍后...";
    public static final int ORDER_DETAILS_BUY_AGAIN_RESULT_CODE = 0x26;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    protected void initViews() {
        // Kept for inflating one row per product and one row per gift in bindOrderDetails.
        inflater = LayoutInflater.from(this);

        dataLayout = (RelativeLayout) findViewById(R.id.rly_has_data);

        orderIdView = (TextView) findViewById(R.id.tvOrderId);
        orderStateView = (TextView) findViewById(R.id.tv_order_state);
        receiverView = (TextView) findViewById(R.id.tv_receiver);
        addressView = (TextView) findViewById(R.id.tv_addr);
        productBoard = (LinearLayout) findViewById(R.id.llProductBoard);
        payWayView = (TextView) findViewById(R.id.tv_pay_way);
        invoiceTitleView = (TextView) findViewById(R.id.tv_invoice_title);

        timeInfoLayout = (LinearLayout) findViewById(R.id.ll_time_info);
        createTimeLayout = (LinearLayout) findViewById(R.id.ll_create_time);
        createTimeView = (TextView) findViewById(R.id.tv_createtime);
        payTimeLayout = (LinearLayout) findViewById(R.id.ll_pay_time);
        payTimeView = (TextView) findViewById(R.id.tv_pay_time);

        payInfoLayout = (LinearLayout) findViewById(R.id.ll_pay_info);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        transportCostView = (TextView) findViewById(R.id.tv_transportation_expense);
        shouldPayView = (TextView) findViewById(R.id.tv_should_pay);
        realPayView = (TextView) findViewById(R.id.tv_real_pay);
        buildTimeLayout = (LinearLayout) findViewById(R.id.ll_build_time);
        buildTimeView = (TextView) findViewById(R.id.tv_create_time);
        totalNumLayout = (LinearLayout) findViewById(R.id.ll_total_num);
        totalNumView = (TextView) findViewById(R.id.tv_total_num);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        payButton = (Button) findViewById(R.id.btn_pay);
        buttonBoard = (LinearLayout) findViewById(R.id.llButtonBoard);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(PAGE_NAME);
        rightView = (TextView) findViewById(R.id.tv_right);
        priceLimitView = (TextView) findViewById(R.id.tvPriceLimit);
        outerLayout = (LinearLayout) findViewById(R.id.ll_outer_layout);
        // Created before readIntentExtras so that both the API object and the order fields exist
        // before any request is issued.
        apiOrderDetails = new ApiOrderDetails();
        // Runs last in initViews, so orderId and the other extras are filled before the views are
        // bound or a request is signed.
        readIntentExtras();
    }

    /**
     * Returns early and leaves all five fields null when there is no intent or no extras.
     * bindOrderDetails switches on orderType and calls contains on orderStatus, so the launcher is
     * expected to pass both.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        orderId = bundle.getString(PAGE_PASS_VALUE_ORDER_ID);
        orderType = bundle.getString(PAGE_PASS_VALUE_ORDER_TYPE);
        orderStatus = bundle.getString(PAGE_PASS_VALUE_ORDER_STATUS);
        payWay = bundle.getString(PAGE_PASS_VALUE_PAY_WAY);
        trackingNum = bundle.getString(PAGE_PASS_VALUE_TRACKING_NUM);
    }

    @Override
    protected void initListeners() {
        // Registers the activity for four views, but its onClick acts only on btn_back. The pay
        // and cancel buttons get working listeners from the state method that bindOrderDetails
        // picks.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadOrderDetails();
    }

    /**
     * Signs the request, shows the shared progress dialog, and fetches the order. A successful
     * response is stored and bound, and the data layout is shown. An unsuccessful response or an
     * error hides the layout as empty, while a network failure hides it as failed. Every callback
     * dismisses the dialog first.
     */
    private void loadOrderDetails() {
        if (apiOrderDetails != null) {
            String loginName = ShoppingCartUtils.getLoginName();
            String timeStamp = ShoppingCartUtils.getTimeStamp();
            // The same literal device type and version code go into the signature map and into the
            // call. Changing one place without the other makes the signature cover different
            // values from the ones sent.
            String deviceType = "5";
            String versionCode = "10";
            String accessToken = CommonData.getAccessToken();
            // TreeMap keeps keys in sorted order, so getSign sees loginName, orderId, timestamp,
            // deviceType and versionCode in a fixed key order no matter how they are put.
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("loginName", loginName);
            treeMap.put("timestamp", timeStamp);
            treeMap.put("versionCode", versionCode);
            treeMap.put("deviceType", deviceType);
            treeMap.put("orderId", orderId);
            String sign = ShoppingCartUtils.getSign(treeMap, accessToken);
            dialogShow();
            apiOrderDetails.getOrderDetials(loginName, deviceType, timeStamp, versionCode, orderId, sign, this, new ApiCallback <OrderDetailsResponse>() {

                @Override
                public void onSuccess(OrderDetailsResponse response) {
                    dialogDismiss();
                    if (response != null && response.isSuccess()) {
                        // Must be stored before bindOrderDetails, because the state methods and
                        // showInstallmentHint reach isSpecialOrigin, which reads this field.
                        orderDetailsResponse = response;
                        bindOrderDetails(response);
                        // Set after binding, so the data layout becomes visible only once its
                        // views are filled.
                        setLoadState(STATE_LOADED);
                    } else {
                        setLoadState(STATE_EMPTY);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    dialogDismiss();
                    ToastUtils.show(OrderDetailsActivity.this, errMsg);
                    // A server-side error counts as empty data. Only onFailure below uses
                    // STATE_FAILED, and setLoadState hides the layout the same way for both.
                    setLoadState(STATE_EMPTY);
                }

                @Override
                public void onFailure() {
                    dialogDismiss();
                    ToastUtils.show(OrderDetailsActivity.this, NO_NETWORK);
                    setLoadState(STATE_FAILED);
                }
            });
        }
    }

    /**
     * If the response or its orderinfo is null, this returns before anything is built, leaving
     * orderCommitResponse unchanged and skipping the state switch. Otherwise it writes each view
     * only when its source value is present. Prices come in cents and are shown in two decimals
     * after dividing by 100. It collects the fields needed to pay again into a single Order and
     * chooses the button state last.
     */
    private void bindOrderDetails(OrderDetailsResponse response) {
        if (response == null || response.orderinfo == null) {
            return;
        }
        // A fresh commit object per bind, holding exactly one Order that is added at the end of
        // this method.
        orderCommitResponse = new OrderCommitResponse();
        ArrayList <OrderCommitResponse.Order> orderLists = new ArrayList <OrderCommitResponse.Order>();
        OrderCommitResponse.Order order = new OrderCommitResponse.Order();

        // The order id comes from the intent, not from the response.
        order.orderId = orderId;
        if (StringUtil.isNotEmpty(orderId)) {
            orderIdView.setText(orderId);
        }

        // The status text also comes from the intent. showCancelledState and showRefundAuditState
        // overwrite it later in this method.
        if (StringUtil.isNotEmpty(orderStatus)) {
            orderStateView.setText(orderStatus);
        }

        if (StringUtil.isNotEmpty(response.orderinfo.discountType)) {
            discountType = response.orderinfo.discountType;
        }

        // 姓名及电话号
        if (StringUtil.isNotEmpty(response.orderinfo.receiverName)) {
            // The phone is appended after three spaces whenever the name is non-empty, even if the
            // phone itself is empty.
            String receiver = response.orderinfo.receiverName + "   " + response.orderinfo.receiverPhone;
            receiverView.setText(receiver);
        }
        if (StringUtil.isNotEmpty(response.orderinfo.receiverAddress)) {
            String addr = "地址：" + response.orderinfo.receiverAddress;
            addressView.setText(addr);
        }

        if (response.priductLists != null && response.priductLists.size() != 0) {
            int productCount = response.priductLists.size();
            ArrayList <OrderCommitResponse.Order.OrderDetails> detailsLists = new ArrayList <OrderCommitResponse.Order.OrderDetails>();
            // Clears earlier rows so that binding again does not duplicate the product list.
            productBoard.removeAllViews();
            for (int index = 0; index < productCount; index++) {
                final OrderDetailsResponse.Product product = response.priductLists.get(index);
                // A details object is created and added for every list entry, including null
                // products. detailsLists therefore has the same length as priductLists, and
                // entries for null products have no fields set.
                OrderCommitResponse.Order.OrderDetails details = new OrderCommitResponse.Order.OrderDetails();
                if (product != null) {
                    View productView = inflater.inflate(R.layout.item_order_details_product_item, null);
                    ImageView productPicView = (ImageView) productView.findViewById(R.id.iv_product_pic);
                    TextView productNameView = (TextView) productView.findViewById(R.id.tv_product_name);
                    TextView productSizeView = (TextView) productView.findViewById(R.id.tv_product_size);
                    TextView productNumView = (TextView) productView.findViewById(R.id.tv_product_num);
                    TextView productPriceView = (TextView) productView.findViewById(R.id.tv_product_price);
                    LinearLayout premiumsLayout = (LinearLayout) productView.findViewById(R.id.ly_premiums);

                    // Opens MedicineDetailsActivity with a productId extra. The id is taken from
                    // productcode, then productCode, then productId, whichever is first non-empty.
                    // If all three are empty, the click does nothing.
                    productView.findViewById(R.id.ly_detail_container).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            String productId = "";

                            if (StringUtil.isNotEmpty(product.productcode)) {
                                productId = product.productcode;
                            } else if (StringUtil.isNotEmpty(product.productCode)) {
                                productId = product.productCode;
                            } else if (StringUtil.isNotEmpty(product.productId)) {
                                productId = product.productId;
                            }
                            if (StringUtil.isNotEmpty(productId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", productId);
                                intent.putExtras(bundle);
                                intent.setClass(OrderDetailsActivity.this, MedicineDetailsActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    // The stored picture path is relative and is joined to the image host constant
                    // to form the URL.
                    if (StringUtil.isNotEmpty(product.productPic)) {
                        String picUrl = RequestUrlsUtils.HOST_MALL_DONGGUAN_IMG + product.productPic;
                        ImageLoader.getInstance().load(OrderDetailsActivity.this, productPicView, picUrl);
                    }

                    // The commit payload checks the id fields in the opposite order to the click
                    // handler: productId first, then productCode, then productcode. If none is
                    // set, productID is left unset.
                    if (StringUtil.isNotEmpty(product.productId)) {
                        details.productID = product.productId;
                    } else if (StringUtil.isNotEmpty(product.productCode)) {
                        details.productID = product.productCode;
                    } else if (StringUtil.isNotEmpty(product.productcode)) {
                        details.productID = product.productcode;
                    }

                    if (StringUtil.isNotEmpty(product.productName)) {
                        productNameView.setText(product.productName);
                        details.productName = product.productName;
                    }
                    if (StringUtil.isNotEmpty(product.productSize)) {
                        String productSize = "规格：" + product.productSize;
                        productSizeView.setText(productSize);
                    }

                    if (StringUtil.isNotEmpty(product.productNum)) {
                        // The count is shown verbatim behind an "x", for example "2" becomes "x2",
                        // and the raw string is kept for the payload.
                        String productNum = "x" + product.productNum;
                        productNumView.setText(productNum);
                        details.procuctNum = product.productNum;
                    }

                    // The price is in cents and shown only if it parses as a number. For example,
                    // "1990" divided by 100.0 gives 19.9, formatted as "¥19.90". The payload keeps
                    // the raw cent string.
                    if (StringUtil.strIsNum(product.productPrice)) {
                        String productPrice = ShoppingCartUtils.doubleTwoDecimal(
                                Double.valueOf(Double.parseDouble(product.productPrice) / 100.0));
                        productPrice = "¥" + productPrice;
                        productPriceView.setText(productPrice);
                        details.productTotalPrice = product.productPrice;
                    }

                    // 赠品
                    if (product.gifts != null && product.gifts.size() != 0) {
                        int premiumsCount = product.gifts.size();
                        // Each non-null gift adds a name/count row to this product's own premiums
                        // layout. Null gifts are skipped without leaving a gap.
                        for (int premiumIndex = 0; premiumIndex < premiumsCount; premiumIndex++) {
                            OrderDetailsResponse.Product.Gifts productGifts = product.gifts.get(premiumIndex);
                            if (productGifts != null) {
                                View premiumsView = inflater.inflate(R.layout.item_premiums, null);
                                TextView premiumName = (TextView) premiumsView.findViewById(R.id.tv_premiums_name);
                                TextView premiumNum = (TextView) premiumsView.findViewById(R.id.tv_premiums_num);

                                if (StringUtil.isNotEmpty(productGifts.ProductName)) {
                                    premiumName.setText(productGifts.ProductName);
                                }
                                if (StringUtil.isNotEmpty(productGifts.ProductNum)) {
                                    String num = "x" + productGifts.ProductNum;
                                    premiumNum.setText(num);
                                }
                                premiumsLayout.addView(premiumsView);
                            }
                        }
                    }
                    // The row is attached after its gift rows are filled. Null products add no row
                    // but still add a details entry below.
                    productBoard.addView(productView);
                }
                detailsLists.add(details);
            }
            // Assigned only when the product list is non-empty. For a null or empty list, this
            // field of the Order is left as constructed.
            order.orderDetails = detailsLists;
        }

        // 支付方式
        if (StringUtil.isNotEmpty(payWay)) {
            payWayView.setText(payWay);
        }

        if (StringUtil.isNotEmpty(response.orderinfo.invoice)) {
            invoiceTitleView.setText(response.orderinfo.invoice);
        }

        if (StringUtil.isNotEmpty(response.orderinfo.createTime)) {
            createTimeView.setText(response.orderinfo.createTime);
        }

        if (StringUtil.isNotEmpty(response.orderinfo.payTime)) {
            payTimeView.setText(response.orderinfo.payTime);
        }

        // The total is shown only when all three cent values are numeric. It is payValue plus
        // returnMoney minus transportValue, divided by 100. For example, 12345 + 500 − 1000 =
        // 11845, shown as "¥118.45". TransportCosts is copied into the payload only in this
        // branch.
        if (StringUtil.strIsNum(response.orderinfo.payValue) && StringUtil.strIsNum(response.orderinfo.returnMoney)
                && StringUtil.strIsNum(response.orderinfo.transportValue)) {
            Double totalPayment = (Double.parseDouble(response.orderinfo.payValue) + Double.parseDouble(
                    response.orderinfo.returnMoney) - Double.parseDouble(
                    response.orderinfo.transportValue)) / 100.0;
            String tp1 = ShoppingCartUtils.doubleTwoDecimal(totalPayment);
            tp1 = "¥" + tp1;
            totalAmountView.setText(tp1);

            order.TransportCosts = response.orderinfo.transportValue;
        }

        // Freight is shown on its own whenever transportValue is numeric, even if the total above
        // was skipped. For example, "1000" becomes "¥10.00".
        if (StringUtil.strIsNum(response.orderinfo.transportValue)) {
            Double transportCost = Double.parseDouble(response.orderinfo.transportValue) / 100.0;
            String tp2 = ShoppingCartUtils.doubleTwoDecimal(transportCost);
            tp2 = "¥" + tp2;
            transportCostView.setText(tp2);
        }

        // payValue, in cents, is stored raw as both totalPay and Sum. The real-pay view shows it
        // divided by 100 with no currency sign, so "11845" appears as "118.45".
        if (StringUtil.strIsNum(response.orderinfo.payValue)) {
            orderCommitResponse.totalPay = response.orderinfo.payValue;
            order.Sum = response.orderinfo.payValue;
            Double realPay = Double.parseDouble(response.orderinfo.payValue) / 100.0;
            realPayView.setText(ShoppingCartUtils.doubleTwoDecimal(realPay));
        }

        // createTime fills two views: createTimeView inside timeInfoLayout and buildTimeView
        // inside buildTimeLayout. Each state method shows only one of these two containers.
        if (StringUtil.isNotEmpty(response.orderinfo.createTime)) {
            buildTimeView.setText(response.orderinfo.createTime);
        }

        if (StringUtil.isNotEmpty(response.orderinfo.totlaCount)) {
            totalNumView.setText(response.orderinfo.totlaCount);

            order.TotalCount = response.orderinfo.totlaCount;
        }

        // Skipped unless payValue is a numeric string. After the / 100 the hint threshold of 10000
        // corresponds to a payValue above 1000000.
        if (StringUtil.strIsNum(response.orderinfo.payValue)) {
            showInstallmentHint(Double.parseDouble(response.orderinfo.payValue) / 100);
        }

        // The commit payload always carries this single order.
        orderLists.add(order);
        orderCommitResponse.orderLists = orderLists;

        // Runs last, so the state methods can overwrite texts bound above, such as the status and
        // shouldPay labels. switch on a String calls orderType.hashCode, so orderType must not be
        // null here.
        switch (orderType) {
            case ORDER_TYPE_OBLIGATION_PAY_DELIVERY:
                // Type "0" covers both unpaid online orders and pay-on-delivery orders. Only a
                // status text that contains the pay-on-delivery phrase selects the delivery
                // layout.
                if (orderStatus.contains(PAY_ON_DELIVERY)) {
                    // 待发货、货到付款
                    showPayOnDeliveryState();
                } else {
                    // 待付款
                    showOnlinePayState();
                }
                break;
            case ORDER_TYPE_PAID_WAIT_DELIVER_GOODS:
                // 申请退款
                showRefundApplyState();
                break;
            case ORDER_TYPE_SENDED_WAIT_RECEIVE:
                // 待签收
                showTrackingState();
                break;
            case ORDER_TYPE_SENDED_RECEIVED:
                // 评价晒单
                showEvaluateState();
                break;
            case ORDER_TYPE_PAID_COMMITED:
                // 交易完成，已评论
                showPaidCommentedState();
                break;
            case ORDER_TYPE_REFUND_AUDIT:
                // 退款审核中
                showRefundAuditState();
                break;
            case ORDER_TYPE_ORDER_CANCEL:
                // 订单已取消
                showCancelledState();
                break;
        }
    }

    /**
     * Shows the order amount label and the cancelled status, hides the payment block, shows the
     * time and count rows, hides cancel, and turns the pay button into buy-again.
     */
    private void showCancelledState() {
        shouldPayView.setText(ORDER_MONEY);
        orderStateView.setText(ORDER_STATUS_ORDER_CANCEL);
        payInfoLayout.setVisibility(View.GONE);
        timeInfoLayout.setVisibility(View.VISIBLE);
        buildTimeLayout.setVisibility(View.GONE);
        totalNumLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        showBuyAgainButton();
    }

    /**
     * Keeps the cancel button visible as a status label with the audit text and hides pay. No new
     * listener is set, so a click reaches this activity's onClick, which reacts only to btn_back.
     */
    private void showRefundAuditState() {
        orderStateView.setText(ORDER_STATUS_REFUND_AUDIT);
        payInfoLayout.setVisibility(View.GONE);
        timeInfoLayout.setVisibility(View.VISIBLE);
        buildTimeLayout.setVisibility(View.GONE);
        totalNumLayout.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
        cancelButton.setText(ORDER_STATUS_REFUND_AUDIT);
    }

    /**
     * Same visibility layout as the cancelled state, without changing the status or amount labels,
     * and ends in buy-again.
     */
    private void showPaidCommentedState() {
        payInfoLayout.setVisibility(View.GONE);
        timeInfoLayout.setVisibility(View.VISIBLE);
        buildTimeLayout.setVisibility(View.GONE);
        totalNumLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        showBuyAgainButton();
    }

    /**
     * Shows the time info and count, hides the payment block and the cancel button, and gives the
     * pay button the buy-again action.
     */
    private void showEvaluateState() {
        payInfoLayout.setVisibility(View.GONE);
        timeInfoLayout.setVisibility(View.VISIBLE);
        buildTimeLayout.setVisibility(View.GONE);
        totalNumLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setText(EVALUATE_SHOW_ORDER);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        showBuyAgainButton();
    }

    /**
     * Tests originType against 81 and 95. It dereferences orderDetailsResponse.orderinfo, so it
     * works only after a successful load.
     */
    private boolean isSpecialOrigin() {
        return orderDetailsResponse.orderinfo.originType == 81 || orderDetailsResponse.orderinfo.originType == 95;
    }

    /**
     * For originType 81 or 95 the outer layout is hidden, otherwise it is shown. The pay button is
     * relabelled and its listener replaced, so it reorders the current orderId.
     */
    private void showBuyAgainButton() {
        outerLayout.setVisibility(isSpecialOrigin() ? View.GONE : View.VISIBLE);
        payButton.setText(BUG_AGAIN);
        payButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buyAgain(orderId);
            }
        });
    }

    /**
     * Sends the same signed parameter set as the details load to the buy-again endpoint, under its
     * own loading dialog. Any onSuccess callback, whatever the response content, marks the cart
     * changed and calls gotoShoppingCart. Errors and failures only show a toast and keep the page
     * open.
     */
    private void buyAgain(String orderId) {
        if (apiOrderDetails != null) {
            String loginName = ShoppingCartUtils.getLoginName();
            String timeStamp = ShoppingCartUtils.getTimeStamp();
            String deviceType = "5";
            String versionCode = "10";
            String accessToken = CommonData.getAccessToken();
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("loginName", loginName);
            treeMap.put("timestamp", timeStamp);
            treeMap.put("versionCode", versionCode);
            treeMap.put("deviceType", deviceType);
            treeMap.put("orderId", orderId);
            String sign = ShoppingCartUtils.getSign(treeMap, accessToken);
            // The dialog is a final local so each callback can close it. The isShowing check skips
            // dismissing a dialog that is already closed.
            final Dialog loadingDialog = LoadingDialogAddShoppingCar.createLoadingDialog(OrderDetailsActivity.this, JOIN_SHOPPING_CART_TIPS);
            loadingDialog.show();
            apiOrderDetails.bugAgain(loginName, deviceType, timeStamp, versionCode, orderId, sign, this, new ApiCallback <BuyAgainResponse>() {

                @Override
                public void onSuccess(BuyAgainResponse response) {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // The three outcomes in this block — some products out of stock, none out of
                    // stock, or an unsuccessful response — all end by marking the cart changed and
                    // opening it.
                    if (response != null && response.isSuccess()) {
                        if (response.invalidProducts != null && response.invalidProducts.size() != 0) {
                            CommonDialogProductStockout dialog = new CommonDialogProductStockout(OrderDetailsActivity.this);
                            dialog.setPositiveListener(new CommonDialogProductStockout.DialogPositiveProductListener() {

                                @Override
                                public void onClick() {
                                    shoppingCartChanged = true;
                                    gotoShoppingCart();
                                }
                            });

                            String tip = "<font color='#444444'><b>成功加入购物车！</b></font>" + "<br/>" + "<font color='##999999'>以下产品或赠品暂时无货，不能加入购物车</font>";
                            JSONArray productIds = new JSONArray();
                            for (BuyAgainResponse.InvalidProducts products : response.invalidProducts) {
                                productIds.put(products);
                            }
                            shoppingCartChanged = true;
                            gotoShoppingCart();
                        } else {
                            shoppingCartChanged = true;
                            gotoShoppingCart();
                        }
                    } else {
                        shoppingCartChanged = true;
                        gotoShoppingCart();
                    }
                }

                @Override
                public void onError(String errMsg) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(OrderDetailsActivity.this, errMsg);
                }

                @Override
                public void onFailure() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(OrderDetailsActivity.this, NO_NETWORK);
                }
            });
        }
    }

    /**
     * Shows the pay time inside the time info, turns cancel into a logistics link and pay into a
     * receipt confirmation.
     */
    private void showTrackingState() {
        payInfoLayout.setVisibility(View.GONE);
        timeInfoLayout.setVisibility(View.VISIBLE);
        buildTimeLayout.setVisibility(View.GONE);
        totalNumLayout.setVisibility(View.VISIBLE);
        payTimeLayout.setVisibility(View.VISIBLE);
        cancelButton.setText(CHECK_LOGISTICS);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or null tracking number only shows a toast. Otherwise the order id and
                // tracking number go to OrderTrackActivity.
                if (TextUtils.isEmpty(trackingNum)) {
                    ShowMessage.showToast(OrderDetailsActivity.this, "暂无物流信息");
                } else {
                    OrderTrackActivity.startOrderTrackActivity(OrderDetailsActivity.this, orderId, trackingNum);
                }
            }
        });
        payButton.setText(CONFIRMED_RECEIVED_GOODS);
        payButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmReceipt(orderId);
            }
        });
    }

    /**
     * Does nothing for an empty orderId or a missing API object. Otherwise it GETs the
     * prescription flags for the order, tagged "request_id_three", and passes the parsed
     * IsRxResponse to handleRxResponse. An error or failure finishes the current activity through
     * AppManager.
     */
    private void checkPrescriptionRx(String orderId) {
        if (!StringUtil.isNotEmpty(orderId) || apiOrderDetails == null) {
            return;
        }
        dialogShow();
        OkHttpRequestUtils.getInstance().requestByGet(RequestUrlManager.IS_RX_URL, OkHttpRequestUtils.JkRequestParameters(JKOkHttpParamKey.IS_RX_PARAM, orderId), IsRxResponse.class, "request_id_three", this, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                dialogDismiss();
                handleRxResponse(o);
            }

            @Override
            public void onError(String s) {
                dialogDismiss();
                AppManager.getInstance().finishActivity();
            }

            @Override
            public void onFailure() {
                dialogDismiss();
                ToastUtils.show(OrderDetailsActivity.this, NO_NETWORK);
                AppManager.getInstance().finishActivity();
            }
        });
    }

    /**
     * For each info entry whose isRx is "1" and whose pid is non-empty, it starts a sync with type
     * "3", then finishes the activity. A null object or an empty info list returns early without
     * finishing.
     */
    private void handleRxResponse(Object o) {
        if (o == null) {
            return;
        }
        IsRxResponse isRx = (IsRxResponse) o;
        if (isRx.info == null || isRx.info.size() == 0) {
            return;
        }
        for (int i = 0; i < isRx.info.size(); i++) {
            IsRxResponse.Info info = isRx.info.get(i);
            if (info != null && "1".equals(info.isRx)) {
                if (StringUtil.isNotEmpty(info.pid)) {
                    syncPrescription(info.pid, "3");
                }
            }
        }
        AppManager.getInstance().finishActivity();
    }

    /**
     * Posts one prescription sync with pid and type. The callbacks only write to standard output,
     * so the result never reaches the screen.
     */
    private void syncPrescription(String pid, String type) {
        OkHttpRequestUtils.getInstance().requestByPost(RequestUrlManager.PRESCRIPTION_SYNC_URL, OkHttpRequestUtils.JkRequestParameters(JKOkHttpParamKey.PRESCRIPTION_SYNC_PARAM, pid, type), String.class, "request_id_one", this, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                System.out.println("xxxxxxxxxxxxxx  prescriptionSync onSuccess");
            }

            @Override
            public void onError(String s) {
                System.out.println("xxxxxxxxxxxxxx  prescriptionSync onError");
            }

            @Override
            public void onFailure() {
                System.out.println("xxxxxxxxxxxxxx  prescriptionSync");
            }
        });
    }

    /**
     * Asks for confirmation before signing and sending the receipt request. The activity finishes
     * only when the response succeeds with a non-empty message. A successful response with an
     * empty message leaves the page as it is, with no toast.
     */
    private void confirmReceipt(final String orderId) {
        final ShoppingCartDialog dialog = new ShoppingCartDialog(this);
        dialog.setPromptMsgTv(SURE_RECEIVE_GOODS_DIALOG_TIPS);
        dialog.setDialogCallBackListener(new ShoppingCartDialog.DialogCallBackListener() {

            @Override
            public void cancal() {
                dialog.dismiss();
            }

            @Override
            public void ok() {
                dialog.dismiss();
                if (apiOrderDetails != null) {
                    String loginName = ShoppingCartUtils.getLoginName();
                    String timeStamp = ShoppingCartUtils.getTimeStamp();
                    String deviceType = "5";
                    String versionCode = "10";
                    String accessToken = CommonData.getAccessToken();
                    TreeMap<String, String> treeMap = new TreeMap<String, String>();
                    treeMap.put("loginName", loginName);
                    treeMap.put("timestamp", timeStamp);
                    treeMap.put("versionCode", versionCode);
                    treeMap.put("deviceType", deviceType);
                    treeMap.put("orderId", orderId);
                    String sign = ShoppingCartUtils.getSign(treeMap, accessToken);
                    dialogShow();
                    apiOrderDetails.sureReceiverOrder(loginName, deviceType, timeStamp, versionCode, orderId, sign, OrderDetailsActivity.this, new ApiCallback <BaseResponse>() {

                        @Override
                        public void onSuccess(BaseResponse response) {
                            dialogDismiss();
                            if (response != null && response.isSuccess() && StringUtil.isNotEmpty(response.getMsgs())) {
                                ToastUtils.show(OrderDetailsActivity.this, response.getMsgs());
                                AppManager.getInstance().finishActivity();
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            dialogDismiss();
                            ToastUtils.show(OrderDetailsActivity.this, errMsg);
                        }

                        @Override
                        public void onFailure() {
                            dialogDismiss();
                            ToastUtils.show(OrderDetailsActivity.this, NO_NETWORK);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Hides the outer layout and both buttons. The cancel button still gets a label and a
     * listener, but it stays hidden.
     */
    private void showRefundApplyState() {
        outerLayout.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setText(APPLICATION_FOR_DRAWBACK);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows the payable amount block and build time, and hides the time info and count. Pay sends
     * a delivery reminder. Cancel calls cancelOrder2 directly, without the confirmation prompt
     * used by the online-pay state.
     */
    private void showPayOnDeliveryState() {
        shouldPayView.setText(SHOULD_PAY);
        payInfoLayout.setVisibility(View.VISIBLE);
        timeInfoLayout.setVisibility(View.GONE);
        buildTimeLayout.setVisibility(View.VISIBLE);
        totalNumLayout.setVisibility(View.GONE);
        payButton.setText(REMIND_DELIVERY);
        payButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                remindDelivery(orderId);
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelOrder2(orderId);
            }
        });
    }

    /**
     * Same signing scheme as the other requests plus a clientId from shared preferences. On
     * success with a message it only shows a toast and stays on the page.
     */
    private void remindDelivery(String orderId) {
        if (apiOrderDetails != null) {
            String loginName = ShoppingCartUtils.getLoginName();
            String timeStamp = ShoppingCartUtils.getTimeStamp();
            String deviceType = "5";
            String versionCode = "10";
            String accessToken = CommonData.getAccessToken();
            String clientId = SharedPreferencesUtil.getClientId();
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("loginName", loginName);
            treeMap.put("timestamp", timeStamp);
            treeMap.put("versionCode", versionCode);
            treeMap.put("deviceType", deviceType);
            // clientId must be in the signed map as well as in the call arguments. The TreeMap
            // ordering means where it is put here does not change the signature.
            treeMap.put("clientId", clientId);
            treeMap.put("orderId", orderId);
            String sign = ShoppingCartUtils.getSign(treeMap, accessToken);
            dialogShow();
            apiOrderDetails.remindSendGoods(loginName, deviceType, timeStamp, versionCode, orderId, clientId, sign, this, new ApiCallback <BaseResponse>() {

                @Override
                public void onSuccess(BaseResponse response) {
                    dialogDismiss();
                    if (response != null && response.isSuccess() && StringUtil.isNotEmpty(response.getMsgs())) {
                        ToastUtils.show(OrderDetailsActivity.this, response.getMsgs());
                    }
                }

                @Override
                public void onError(String errMsg) {
                    dialogDismiss();
                    ToastUtils.show(OrderDetailsActivity.this, errMsg);
                }

                @Override
                public void onFailure() {
                    dialogDismiss();
                    ToastUtils.show(OrderDetailsActivity.this, NO_NETWORK);
                }
            });
        }
    }

    /**
     * Shows the payable block and build time. The pay button keeps its layout label, and the
     * cancel button opens a confirmation before cancelling.
     */
    private void showOnlinePayState() {
        payInfoLayout.setVisibility(View.VISIBLE);
        timeInfoLayout.setVisibility(View.GONE);
        buildTimeLayout.setVisibility(View.VISIBLE);
        totalNumLayout.setVisibility(View.GONE);

        payButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPayClicked();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPayConfirmClicked();
            }
        });
    }

    /**
     * Orders with originType 81 or 95 go straight to the payment request. Other orders open
     * SCPayConfirmActivity with the commit object built in bindOrderDetails under the
     * "page_pass_value_order_confirm" key.
     */
    private void onPayClicked() {
        if (isSpecialOrigin()) {
            prepareOrderPay(orderId);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("page_pass_value_order_confirm", orderCommitResponse);
            openActivity(SCPayConfirmActivity.class, bundle);
        }
    }

    /**
     * The prompt text depends on discountType. After OK, orders with originType 81 or 95 are
     * cancelled through the prescription API and others through cancelOrder2.
     */
    private void onPayConfirmClicked() {
        final ShoppingCartDialog dialog = new ShoppingCartDialog(this);
        dialog.setPromptMsgTv(getCancelTips());
        dialog.setDialogCallBackListener(new ShoppingCartDialog.DialogCallBackListener() {

            @Override
            public void cancal() {
                dialog.dismiss();
            }

            @Override
            public void ok() {
                dialog.dismiss();
                if (isSpecialOrigin()) {
                    cancelPrescriptionOrder();
                } else {
                    cancelOrder2(orderId);
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the product code for an order payment. If the result is empty or the fetch fails, it
     * falls back to the ORDER enum's own type string, so requestPay is called once in each case.
     */
    private void prepareOrderPay(String orderId) {
        String productCode = PayUtils.ProductCode.ORDER.getType();
        PayUtils.getProductCode(PayUtils.ProductCode.ORDER).subscribe(new CallBack <String>() {
            @Override
            public void onNext(String s) {
                if (!TextUtils.isEmpty(s)) {
                    requestPay(s, orderId);
                } else {
                    requestPay(productCode, orderId);
                }
            }

            @Override
            public void onError(Throwable e) {
                requestPay(productCode, orderId);
            }
        });
    }

    /**
     * The pay type comes from the loaded order's paymentType and is converted to the payment API's
     * code. The pretreated result string is handed to handlePayResult. The progress dialog is
     * dismissed both after onNext and on completion.
     */
    private void requestPay(String productCode, String orderId) {
        String token = CommonData.getAccessToken();
        String payType = PayUtils.payType2OrderPayType(PayUtils.PayType.valueFor(orderDetailsResponse.orderinfo.paymentType));
        dialogShow();
        ApiClient.getMedicalInterrogationApi().orderPay(token, orderId, "示例商城", "", "", payType, productCode).map(Pretreat::pretreat).subscribe(new CallBack <String>() {
            @Override
            public void onNext(String result) {
                handlePayResult(orderId, result);
                dialogDismiss();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dialogDismiss();
            }
        });
    }

    /**
     * Builds the bean that is shown after a successful payment. paymentType must be an integer
     * string for parseInt. Alipay receives the raw result string. WeChat receives the result
     * URL-decoded and parsed as JSON into OrderPayBean. Any other pay type starts no payment.
     */
    private void handlePayResult(String orderId, String result) {
        PayUtils.PayType payType = PayUtils.PayType.valueFor(orderDetailsResponse.orderinfo.paymentType);

        PlaceOrderBean orderBean = new PlaceOrderBean();
        orderBean.setOrdersCode(orderId);
        orderBean.setPaymentType(Integer.parseInt(orderDetailsResponse.orderinfo.paymentType));
        orderBean.setOrderStatus(orderStatus);
        orderBean.setOrdersType(orderDetailsResponse.orderType);
        if (PayUtils.PayType.PAY_ALI == payType) {
            AlipayEx.toALiPay(OrderDetailsActivity.this, result, buildPayListener(orderBean));
        } else if (PayUtils.PayType.PAY_WECHAT == payType) {
            OrderPayBean payBean = JSON.parseObject(URLDecoder.decode(result), OrderPayBean.class);
            WxPayEx wxPayEx = new WxPayEx(this);
            wxPayEx.sendToWeixin(payBean, buildPayListener(orderBean));
        }
    }

    /**
     * Only success has an effect: a toast, then the order success screen. Failure and waiting
     * callbacks do nothing, leaving the user on this page.
     */
    @NonNull
    private PayListener buildPayListener(PlaceOrderBean orderBean) {
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtils.show(OrderDetailsActivity.this, "支付成功");
                goToOrderSuccess(orderBean);
            }

            @Override
            public void onPayFailure(String code, String message) {
            }

            @Override
            public void onWaiting() {

            }
        };
    }

    private void goToOrderSuccess(PlaceOrderBean orderBean) {
        // The bean travels as the "ORDER_BEAN" extra. finish then removes this page, so back from
        // the success screen does not return here.
        Intent intent = new Intent(this, OrderSuccessActivity.class);
        intent.putExtra("ORDER_BEAN", orderBean);
        startActivity(intent);
        finish();
    }

    /**
     * Cancels through the prescription API. On success it shows a toast, raises the three
     * payment-list refresh flags, and 1500 ms later sets result code 0x21 and finishes through
     * AppManager.
     */
    private void cancelPrescriptionOrder() {
        ApiClient.getPrescriptionApi().cancelOrder(orderId).map(Pretreat::pretreat).subscribe(new CallBack <PlaceOrderBean>() {
            @Override
            public void onNext(PlaceOrderBean orderBean) {
                ToastUtils.show(OrderDetailsActivity.this, "取消成功");
                SharedPreferencesUtil.setIsNeedUpdateAllPayment(true);
                SharedPreferencesUtil.setIsNeedUpdatePayPayment(true);
                SharedPreferencesUtil.setIsNeedUpdateReceivePayment(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        OrderDetailsActivity.this.setResult(0x21);
                        AppManager.getInstance().finishActivity();
                    }
                }, 1500);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dialogDestroy();
            }
        });
    }

    /**
     * Signed cancel through ApiOrderDetails. Only a successful response with a non-empty message
     * raises the three refresh flags and closes the page 1500 ms later with result 0x21. Errors
     * and failures show a toast and stay.
     */
    private void cancelOrder2(String orderId) {
        if (apiOrderDetails != null) {
            String loginName = ShoppingCartUtils.getLoginName();
            String timeStamp = ShoppingCartUtils.getTimeStamp();
            String deviceType = "5";
            String versionCode = "10";
            String accessToken = CommonData.getAccessToken();
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("loginName", loginName);
            treeMap.put("timestamp", timeStamp);
            treeMap.put("versionCode", versionCode);
            treeMap.put("deviceType", deviceType);
            treeMap.put("orderId", orderId);
            String sign = ShoppingCartUtils.getSign(treeMap, accessToken);
            dialogShow();
            apiOrderDetails.cancleOrderById(loginName, deviceType, timeStamp, versionCode, orderId, sign, this, new ApiCallback <BaseResponse>() {

                @Override
                public void onSuccess(BaseResponse response) {
                    dialogDismiss();
                    if (response != null && response.isSuccess() && StringUtil.isNotEmpty(response.getMsgs())) {
                        ToastUtils.show(OrderDetailsActivity.this, response.getMsgs());
                        SharedPreferencesUtil.setIsNeedUpdateAllPayment(true);
                        SharedPreferencesUtil.setIsNeedUpdatePayPayment(true);
                        SharedPreferencesUtil.setIsNeedUpdateReceivePayment(true);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                OrderDetailsActivity.this.setResult(0x21);
                                AppManager.getInstance().finishActivity();
                            }
                        }, 1500);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    dialogDismiss();
                    ToastUtils.show(OrderDetailsActivity.this, errMsg);
                }

                @Override
                public void onFailure() {
                    dialogDismiss();
                    ToastUtils.show(OrderDetailsActivity.this, NO_NETWORK);
                }
            });
        }
    }

    /**
     * Only btn_back is handled. It carries the cart-changed flag into shared preferences before
     * finishing, the same as the hardware back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (shoppingCartChanged) {
                    SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);
                }
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    /**
     * Maps discountType "0", "1" and "2" to three string resources. Any other value falls back to
     * the "0" prompt. An empty value is first rewritten to "0" in the field itself.
     */
    private String getCancelTips() {
        String tips = "";
        if (StringUtil.isEmpty(discountType)) {
            discountType = "0";
        }
        switch (discountType) {
            case "0":
                tips = BaseApplication.getInstance().getResources().getString(R.string.no_discount_order_cancel_tips);
                break;
            case "1":
                tips = BaseApplication.getInstance().getResources().getString(R.string.first_single_order_cancel_tips);
                break;
            case "2":
                tips = BaseApplication.getInstance().getResources().getString(R.string.preferential_activities_order_cancel_tips);
                break;
            default:
                tips = BaseApplication.getInstance().getResources().getString(R.string.no_discount_order_cancel_tips);
                break;
        }
        return tips;
    }

    /**
     * The empty and failed states hide the data layout the same way. An unknown state changes
     * nothing.
     */
    private void setLoadState(int state) {
        switch (state) {
            case STATE_LOADED:
                dataLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                dataLayout.setVisibility(View.GONE);
                break;
            case STATE_FAILED:
                dataLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The back key finishes through AppManager after flagging a cart refresh when needed. Every
     * key, back included, returns false, so the event is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shoppingCartChanged) {
                SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);
            }
            AppManager.getInstance().finishActivity();
        }
        return false;
    }

    /**
     * Codes for setLoadState. Only their distinctness matters.
     */
    private static final int STATE_LOADED = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_FAILED = 2;

    /**
     * Takes the amount in yuan. Above 10000, and only for originType 81 or 95, it shows the limit
     * notice and the button board. For example, a payValue of 1500000 gives 15000 and shows the
     * notice. A click on the notice asks before opening the dialer.
     */
    private void showInstallmentHint(double payAmount) {
        if (payAmount > 10000 && isSpecialOrigin()) {
            priceLimitView.setVisibility(View.VISIBLE);
            buttonBoard.setVisibility(View.VISIBLE);

            SpannableStringBuilder limitSelection = new SpannableStringBuilder("如果您无法一次性线上付款，超出了您银行卡支付限额，请联系客服，我们为您提供拆分支付服务。联系电话：400-000-0000（工作日：9:00~20:30，节假日：9:00~18:30）");
            final String phone = "400-000-0000";
            // underline the phone number in the hint
            limitSelection.setSpan(new UnderlineSpan(), 49, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceLimitView.setText(limitSelection);
            priceLimitView.setOnClickListener(view -> callPhone(phone));
        }
    }
    /**
     * Required by BaseActivity. Loading is driven by dialogShow/dialogDismiss in the request
     * callbacks instead.
     */
    @Override
    protected void onLoadStart() {

    }

    @Override
    protected void onLoadEnd() {

    }

    /**
     * The deleteItem override dismisses the dialog and starts ACTION_DIAL with a tel: URI. That
     * opens the dialer with the number filled in rather than placing the call.
     */
    private void callPhone(String phone) {
        new ConfirmDialog(OrderDetailsActivity.this, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }.show();
    }

}
