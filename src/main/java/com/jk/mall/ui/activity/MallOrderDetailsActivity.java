/*
 * Shows one mall order. The intent supplies the order id, a status label and a status code, and
 * every onResume asks MallOrderDetailsPresenter for the details; the success callback fills the
 * receiver, payment, invoice, money, time and product list views. The status code then selects one
 * of the show* methods, which toggle panels and rebind the two bottom buttons to pay, cancel,
 * remind shipment, confirm receipt, view logistics or buy again. Each action goes through the
 * presenter, and its result returns through a view* callback that toasts and sometimes finishes
 * the screen. The last loaded orderDetail is shared state that payment, invoice clicks,
 * cancellation and isInternetHospitalOrder all read, so they depend on a load having finished.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.StringUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.bj.network.remoteconstant.RemoteConfigApi;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.x5.DocReaderActivity;
import com.ralvonia.x5.DocReaderInfo;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallGetInvoicesUrl;
import com.jk.mall.model.MallInvoicesSendEmail;
import com.jk.mall.model.MallOrder;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallOrderDetailNew;
import com.jk.mall.model.MallOrderDetailsItem;
import com.jk.mall.ui.adapter.MallOrderDetailsAdapter;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallOrderDetailsContract;
import com.jk.mall.ui.presenter.MallOrderDetailsPresenter;
import com.jk.mall.utils.MallDateUtils;
import com.jk.mall.utils.MallLoginUtils;
import com.jk.mall.utils.MallSensorsDataUtils;
import com.jk.mall.utils.PayUtils;
import com.jk.mall.view.MallConfirmDialog;
import com.jk.mall.view.MallSendEmailDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情Activity
 */

@Route(path = "/mall/MallOrderDetails")
public class MallOrderDetailsActivity extends BaseActivity implements MallOrderDetailsAdapter.OnItemClickListener, MallOrderDetailsContract.IView {
    /**
     * Intent extra keys read in initData. startOrderDetailActivity never sets
     * EXTRA_ISFROM_PAYMENTFRAGMENT, so on that path the flag stays false.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_ORDER_STATUS = "orderStatus";
    public static final String EXTRA_MALL_ORDER_TYPE = "mallOrderType";
    public static final String EXTRA_ISFROM_PAYMENTFRAGMENT = "isFromPaymentFragment";
    /**
     * Compared with orderDetail.getType() to pick the invoice visibility rule, the invoice request
     * tag and the local error text key.
     */
    private static final String INTERNET_HOSPITAL_ORDER_TYPE = "101";   //问诊订单类型,为了区分普通订单和问诊订单
    /**
     * Matched against getPaymentType() to label cash on delivery, and also against
     * getConsigneeType() in the invoice title, where it gives the same personal prefix as the
     * default case.
     */
    private static final String PAYMENT_TYPE_ON_DELIVERY = "1";

    private static final String CONSIGNEE_TYPE_ENTERPRISE = "2"; //企业

    private static final String ORDER_TYPE_CODE_THREE = "3";
    private static final String ORDER_TYPE_CODE_FOUR = "4";

    /**
     * Keys into the remote configuration maps. The two common codes also match a server status
     * code, alongside 2 and 3. The local codes only choose which local text to show for other
     * failures.
     */
    private static final int COMMON_REMOTE_CODE_TWO = 100002;//错误码
    private static final int COMMON_REMOTE_CODE_THREE = 100003;//错误码
    private static final int LOCAL_REMOTE_CODE_ONE = 1000001;//错误码
    private static final int LOCAL_REMOTE_CODE_TWO = 1000002;//错误码

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 订单状态
     */
    private String orderStatus;
    /**
     * Status code from the intent that drives applyOrderStatus and the invoice panel rule. The
     * handled values are "0", "1", "2", "3", "4", "6" and "8". The orderStatus field above is
     * display text instead.
     */
    private String mallOrderType;

    @BindView(R2.id.mallTitleTV)
    TextView mallTitleTV;//标题文本控件
    @BindView(R2.id.mallOrderIdTV)
    TextView mallOrderIdTV;//订单号文本控件
    @BindView(R2.id.mallOrderTypeTV)
    TextView mallOrderTypeTV;//订单状态文本控件
    //待支付、待发货、已发货、已取消、已完成
    @BindView(R2.id.mallPayInfoLL)
    View mallPayInfoLL;//待支付模块(包含的是应付款，订单时间，立即支付按钮模块)
    @BindView(R2.id.mallPayNameTV)
    TextView mallPayNameTV;//实付款等应付款文本控件
    @BindView(R2.id.mallPayValueTV)
    TextView mallPayValueTV;//应付模块
    @BindView(R2.id.mallTimeInfoLL)
    View mallTimeInfoLL;//时间模块（已发货、已完成）
    @BindView(R2.id.mallTotlaCountTV)
    TextView mallTotlaCountTV;//已选商品数量文本控件
    @BindView(R2.id.mallPayTimeLL)
    View mallPayTimeLL;//包含的是支付时间模块，在下方显示待签收、退款审核中文本空间
    @BindView(R2.id.mallPayTimeTV)
    TextView mallPayTimeTV;//待签收、退款审核中文本空间
    @BindView(R2.id.mallCreateTimeLL)
    View mallCreateTimeLL;//包含的是创建时间模块
    @BindView(R2.id.createtimeTV)
    TextView createtimeTV;//创建时间
    @BindView(R2.id.mallCreateTimeTV)
    TextView mallCreateTimeTV;//创建时间
    @BindView(R2.id.mallTotalCountLL)
    View mallTotalCountLL;//已选商品
    @BindView(R2.id.mallCancelBT)
    Button mallCancelBT;//取消按钮
    @BindView(R2.id.mallBottomLL)
    LinearLayout mallBottomLL;//底部操作栏
    @BindView(R2.id.mallTotalMoneyTV)
    TextView mallTotalMoneyTV;//订单总额文本控件

    @BindView(R2.id.couponValueLL)
    View couponValueLL;//抵扣

    @BindView(R2.id.couponValueTV)
    TextView couponValueTV;//抵扣

    @BindView(R2.id.mallTransportValueTV)
    TextView mallTransportValueTV;//运费
    @BindView(R2.id.mallPayBT)
    Button mallPayBT;//支付按钮

    @BindView(R2.id.priceLimit)
    TextView priceLimit;//拆分支付文本控件

    @BindView(R2.id.productsSLV)
    ListView productsSLV;//商品列表
    /**
     * Created empty in initViews and given the product list on every successful load.
     */
    private MallOrderDetailsAdapter orderProductsAdapter;

    @BindView(R2.id.mallReceiverNameTV)
    TextView mallReceiverNameTV;//收货人姓名
    @BindView(R2.id.mallReceiverAddressTV)
    TextView mallReceiverAddressTV;//收货地址文本控件
    @BindView(R2.id.mallPaymentTypeTV)
    TextView mallPaymentTypeTV;//支付方式文本控件

    @BindView(R2.id.fpCheckTV)
    TextView fpCheckTV;//发票查看
    @BindView(R2.id.fpSendEmailTV)
    TextView fpSendEmailTV;//发票
    @BindView(R2.id.fpRL)
    RelativeLayout fpRL;//发票部分
    @BindView(R2.id.fpHeadLL)
    LinearLayout fpHeadLL;//发票部分的头部

    @BindView(R2.id.mallInvoiceTitleTV)
    TextView mallInvoiceTitleTV;//发票抬头文件控件

    @BindView(R2.id.orderCancelTV)
    TextView orderCancelTV;


    /**
     * Sum of product amounts from the latest load. It is reset before each recount and reused by
     * startPayment as the order's total count.
     */
    private int productCount = 0;//已选商品总数
    private boolean fromPaymentFragment = false;//是否是从支付Fragment进入的订单详情

    /**
     * Latest response, stored even when null. While it is null, isInternetHospitalOrder returns
     * false and startPayment does nothing for ordinary orders.
     */
    private MallOrderDetailNew orderDetail;

    /**
     * Returns a new presenter from createPresenter on each call. Later handlers cast the inherited
     * presenter field to MallOrderDetailsPresenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    //***********************************Activity 第一组 （跳转方法）
    public static void startOrderDetailActivity(Activity activity, String orderId, String orderStatus, String mallOrderType) {
        // Passes only the three basic extras, so fromPaymentFragment reads false for screens
        // opened this way and OnItemClick never navigates.
        Intent intent = new Intent(activity, MallOrderDetailsActivity.class);
        intent.putExtra(MallOrderDetailsActivity.EXTRA_ORDER_ID, orderId);
        intent.putExtra(MallOrderDetailsActivity.EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(MallOrderDetailsActivity.EXTRA_MALL_ORDER_TYPE, mallOrderType);
        activity.startActivity(intent);
    }
    //***********************************Activity 第二组 （setContentView）

    @Override
    protected int getLayoutId() {
        // Sets the inherited isImmersionBar flag as a side effect of supplying the layout id.
        isImmersionBar = true;
        return R.layout.mall_activity_order_details;
    }

    //***********************************Activity 第三组 （数据初始化）
    @Override
    protected void initData() {
        // applyOrderStatus switches on mallOrderType, and its case "0" calls contains on
        // orderStatus, so callers are expected to supply both extras.
        Intent intent = getIntent();
        this.orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        this.orderStatus = intent.getStringExtra(EXTRA_ORDER_STATUS);
        this.mallOrderType = intent.getStringExtra(EXTRA_MALL_ORDER_TYPE);
        fromPaymentFragment = intent.getBooleanExtra(EXTRA_ISFROM_PAYMENTFRAGMENT, false);
    }

    //***********************************Activity 第四组 （界面初始换） 初始化控件，点击事件等
    @Override
    protected void initViews() {
        mallTitleTV.setText("订单详情");
        // Starts with no data; viewGetOrderDetialsSuccess supplies the list, and row taps come
        // back to this activity through OnItemClick.
        orderProductsAdapter = new MallOrderDetailsAdapter(null);
        orderProductsAdapter.setOnItemClickListener(this);
        productsSLV.setAdapter(orderProductsAdapter);
        // Records the page-view analytics event once, at view setup, not on each reload.
        MallSensorsDataUtils.sensorsAppSkip(this, R.string.order_details_page_b, "订单详情页");
    }
    //***********************************Activity 第五组 （访问网络请求数据）

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so after payment confirmation,
        // logistics or the dialer the status and buttons reflect the server again.
        getDataFromServer(true);
    }

    public void getDataFromServer(boolean showLoading) {
        // The base class loadData takes a listener whose fullViewLoading issues the actual details
        // request; the detail success and failure callbacks below handle the outcome.
        loadData(showLoading, new FullViewLoadingListener() {
            @Override
            public void fullViewLoading() {
                ((MallOrderDetailsPresenter) presenter).getOrderDetials(orderId);
            }
        });
    }

    //***********************************Activity 第六组 （网络请求回调数据处理）

    @Override
    public void viewGetOrderDetialsSuccess(MallOrderDetailNew orderDetail) {
        // Ends the loading state before the null check, so an empty response still clears loading
        // but leaves every field as it was.
        loadingView.loadSuccess();
        this.orderDetail = orderDetail;
        if (orderDetail == null) return;
        mallOrderIdTV.setText(orderId);
        // The status label comes from the intent text, not from the response. showRefundReview and
        // showCancelledState overwrite it right after.
        mallOrderTypeTV.setText(orderStatus);

        // Runs before the fields are filled. The show* methods set visibility, button texts and
        // listeners, plus the status and pay label texts in a few states.
        applyOrderStatus(mallOrderType);
        if (orderDetail != null) {//订单基本信息
            mallReceiverNameTV.setText(orderDetail.getConsignee() + "   " + orderDetail.getConsigneePhone());
            mallReceiverAddressTV.setText(orderDetail.getDeliveryAddress());
            if (PAYMENT_TYPE_ON_DELIVERY.equals(orderDetail.getPaymentType())) {
                mallPaymentTypeTV.setText("货到付款");
            } else {
                mallPaymentTypeTV.setText("在线支付");
            }

            // Title format is a prefix by consignee type, then a wrapper by invoice type. For
            // example, consignee type "2", invoice type "1" and invoice "ABC" give 电子（企业-ABC）. An
            // unknown invoice type drops the medium word and keeps only the brackets.
            if (!TextUtils.isEmpty(orderDetail.getInvoice())) {
                String mInvoice;
                if (CONSIGNEE_TYPE_ENTERPRISE.equals(orderDetail.getConsigneeType())) {
                    mInvoice = "企业-" + orderDetail.getInvoice();
                } else if (PAYMENT_TYPE_ON_DELIVERY.equals(orderDetail.getConsigneeType())) {
                    mInvoice = "个人-" + orderDetail.getInvoice();
                } else {
                    mInvoice = "个人-" + orderDetail.getInvoice();
                }


                if ("1".equals(orderDetail.getInvoiceType())) {
                    mallInvoiceTitleTV.setText("电子（" + mInvoice + "）");
                } else if ("2".equals(orderDetail.getInvoiceType())) {
                    mallInvoiceTitleTV.setText("纸质（" + mInvoice + "）");
                } else {
                    mallInvoiceTitleTV.setText("（" + mInvoice + "）");
                }
            } else {
                mallInvoiceTitleTV.setText("不开发票");
            }

            // The invoice panel is changed only for orders that pass isInternetHospitalOrder and
            // have an invoice; other orders keep the visibility the layout gives it. Prescription
            // orders (type 101) show it for status codes 1 to 4, others only for 3 and 4.
            if (isInternetHospitalOrder() && !TextUtils.isEmpty(orderDetail.getInvoice())) {
                if (INTERNET_HOSPITAL_ORDER_TYPE.equals(orderDetail.getType())) {//增加判断是否是处方订单
                    if (("1".equals(mallOrderType) || "2".equals(mallOrderType) || "3".equals(mallOrderType) || "4".equals(mallOrderType))) {

                        fpRL.setVisibility(View.VISIBLE);
                    } else {
                        fpRL.setVisibility(View.GONE);
                    }

                } else {
                    if ("3".equals(mallOrderType) || "4".equals(mallOrderType)) {
                        fpRL.setVisibility(View.VISIBLE);
                    } else {
                        fpRL.setVisibility(View.GONE);
                    }
                }
            }

            // Preset so that a parse failure below still leaves a zero total on screen.
            mallTotalMoneyTV.setText("¥0.00");
            try {//处理总额
                // Total = sum + coupon − transport. Each term counts only when its string is
                // non-empty and digits only, else it adds 0. Example: sum "5000", coupon "300" and
                // transport "800" give 4500, which is shown via formatPrice and passed on as 45.0.
                // A value such as "12.5" is not digits only and counts as 0.
                double sum = (TextUtils.isEmpty(orderDetail.getSum()) ? 0 : (TextUtils.isDigitsOnly(orderDetail.getSum()) ? Double.parseDouble(orderDetail.getSum()) : 0.0))
                        + (TextUtils.isEmpty(orderDetail.getCouponValue()) ? 0 : (TextUtils.isDigitsOnly(orderDetail.getCouponValue()) ? Double.parseDouble(orderDetail.getCouponValue()) : 0.0))
                        - (TextUtils.isEmpty(orderDetail.getTransportCosts()) ? 0 : (TextUtils.isDigitsOnly(orderDetail.getTransportCosts()) ? Double.parseDouble(orderDetail.getTransportCosts()) : 0.0));
                mallTotalMoneyTV.setText(StringUtils.formatPrice("¥", sum + ""));
                // The division by 100 scales the total before the 10000 threshold check in
                // showPriceLimit.
                showPriceLimit(sum / 100);
            } catch (Exception e) {
                //如果转换异常，即格式不正确，不需要进行处理
            }
            // The coupon, transport and pay fields below format the raw strings directly,
            // independent of the parsing above.
            if (!TextUtils.isEmpty(orderDetail.getCouponValue())) {
                couponValueTV.setText(StringUtils.formatPrice("¥", orderDetail.getCouponValue()));
            } else {
                couponValueTV.setText("¥0.00");
            }

            if (!TextUtils.isEmpty(orderDetail.getTransportCosts())) {
                mallTransportValueTV.setText(StringUtils.formatPrice("¥", orderDetail.getTransportCosts()));
            } else {
                mallTransportValueTV.setText("¥0.00");
            }
            if (!TextUtils.isEmpty(orderDetail.getSum())) {
                mallPayValueTV.setText(StringUtils.formatPrice(orderDetail.getSum()));
            } else {
                mallPayValueTV.setText("0.00");
            }
            String dateTime = "";
            // orderTime is read as epoch milliseconds. A non-numeric value leaves both time labels
            // empty instead of aborting the whole update.
            if (!TextUtils.isEmpty(orderDetail.getOrderTime())) {
                try {
                    dateTime = MallDateUtils.getDateTimeFromMillisecond(Long.parseLong(orderDetail.getOrderTime()));
                } catch (Exception e) {
                    dateTime = "";
                }
            }
            createtimeTV.setText(dateTime);
            mallCreateTimeTV.setText(dateTime);
            // Reset because onResume reloads repeatedly and the loop adds into this field.
            productCount = 0;
            // A non-integer amount stops the loop and keeps the count of the items before it.
            try {
                if (this.orderDetail.getOrderProducts() != null) {
                    for (MallOrderDetailNew.OrderProductsBean orderProduct : this.orderDetail.getOrderProducts()) {
                        productCount += Integer.parseInt(orderProduct.getAmount());
                    }
                }
            } catch (Exception e) {
                //如果转换异常，即格式不正确，不需要进行处理
            }
            // With a zero count, the label keeps its previous text.
            if (productCount > 0) {
                mallTotlaCountTV.setText(String.valueOf(productCount));
            }

        }

        // orderDetail is non-null here because of the early return above.
        List<MallOrderDetailNew.OrderProductsBean> orderProductsBeans = this.orderDetail.getOrderProducts();
        orderProductsAdapter.setData(orderProductsBeans);

    }

    /**
     * 根据订单状态切换界面显示
     */
    private void applyOrderStatus(String orderStatus) {
        // Codes not listed, such as "5" or "7", fall to default and leave the layout unchanged.
        // Code "0" covers both unpaid and cash-on-delivery orders. The two are told apart by
        // whether the intent status text contains 货到付款.
        switch (orderStatus) {
            case "0":
                if (this.orderStatus.contains("货到付款")) {
                    showAwaitingShipment();
                } else {
                    showPayableState();
                }
                break;
            case "1":
                // Code "1" leaves the screen without any actions.
                hideBottomBar();
                break;
            case "2":
                showAwaitingReceipt();
                break;
            case "3":
                showReviewedState();
                break;
            case "4":
                showCompletedState();
                break;
            case "6":
                showRefundReview();
                break;
            case "8":
                showCancelledState();
                break;
            default:
                break;
        }
    }

    //***********************************Activity 第七组 （点击事件）
    @OnClick({
            R2.id.mallBackIV, R2.id.fpCheckTV, R2.id.fpSendEmailTV
    })
    public void onClick(View view) {
        // At most one branch acts, since a view has one id; the email check is only written as a
        // separate if.
        int viewId = view.getId();

        if (viewId == R.id.mallBackIV) {
            finish();
        } else if (viewId == R.id.fpCheckTV) {
            //发票查看
            MallSensorsDataUtils.sensorsAppOrderDetailsPage(ContextManager.getContext(), R.string.check_invoice_b, "查看发票");
            // Prescription orders (type 101) pass the InternetHospitalOrder tag. The false flag
            // makes viewGetInvoicesUrlSuccess open the URL for viewing.
            if (INTERNET_HOSPITAL_ORDER_TYPE.equals(orderDetail.getType())) {
                ((MallOrderDetailsPresenter) presenter).getInvoicesUrl(orderId, "InternetHospitalOrder", false);
            } else {
                ((MallOrderDetailsPresenter) presenter).getInvoicesUrl(orderId, "", false);
            }
        }
        if (viewId == R.id.fpSendEmailTV) {
            MallSensorsDataUtils.sensorsAppOrderDetailsPage(ContextManager.getContext(), R.string.sendmail_b, "发送邮箱");
            // Same request as viewing, but true makes the success callback open the email dialog
            // instead of the reader.
            if (INTERNET_HOSPITAL_ORDER_TYPE.equals(orderDetail.getType())) {
                ((MallOrderDetailsPresenter) presenter).getInvoicesUrl(orderId, "InternetHospitalOrder", true);
            } else {
                ((MallOrderDetailsPresenter) presenter).getInvoicesUrl(orderId, "", true);
            }
        }
    }

    //***********************************Activity 第八组 （业务方法）

    /**
     * 待发货
     */
    //待支付、待发货、已发货、已取消、已完成，分别调用这几个方法显示不同的状态
    private void showAwaitingShipment() {
        // Cash-on-delivery order awaiting shipment: the pay button is relabelled to send a
        // shipment reminder, and cancel stays available.
        mallPayNameTV.setText("应付款：");
        mallPayInfoLL.setVisibility(View.VISIBLE);
        mallTimeInfoLL.setVisibility(View.GONE);

        mallCreateTimeLL.setVisibility(View.VISIBLE);
        mallTotalCountLL.setVisibility(View.GONE);
        mallPayBT.setText("提醒发货");
        mallPayBT.setOnClickListener(new View.OnClickListener() {//提醒发货
            @Override
            public void onClick(View view) {
                ((MallOrderDetailsPresenter) presenter).remindSendGoods(MallLoginUtils.loginName, MallLoginUtils.accessToken, orderId, "");
                MallSensorsDataUtils.sensorsAppOrderDetailsPage(ContextManager.getContext(), R.string.buy_now_b, "立即支付");
            }
        });
        mallCancelBT.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                MallSensorsDataUtils.sensorsAppOrderDetailsPage(ContextManager.getContext(), R.string.cancel_order_b, "取消订单");
                // The cancel request is sent only from the dialog's confirm callback, not on this
                // tap.
                showCancelConfirm();
            }
        });
    }

    /**
     * 待支付
     */
    private void showPayableState() {
        // Unlike showAwaitingShipment, this leaves button texts as the layout sets them. The pay
        // button starts payment and cancel asks for confirmation.
        mallPayInfoLL.setVisibility(View.VISIBLE);

        mallTimeInfoLL.setVisibility(View.GONE);

        mallCreateTimeLL.setVisibility(View.VISIBLE);

        mallTotalCountLL.setVisibility(View.GONE);

        mallPayBT.setOnClickListener(new View.OnClickListener() {//订单支付
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });
        mallCancelBT.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                showCancelConfirm();
            }
        });

    }

    private void startPayment() {
        // Orders passing isInternetHospitalOrder pay through the presenter's pay-detail request.
        // Other orders build a MallOrderCommit and open MallPayConfirmActivity. Before any details
        // have loaded, nothing happens.
        if (isInternetHospitalOrder()) {
            requestPayDetail();
        } else if (orderDetail != null) {
            // The commit wraps exactly one MallOrder for this order id, and both totalPay and the
            // order sum take the raw sum string.
            MallOrderCommit mallOrderCommit = new MallOrderCommit();
            mallOrderCommit.setTotalPay(orderDetail.getSum());

            ArrayList<MallOrder> mallOrders = new ArrayList<>();

            MallOrder mallOrder = new MallOrder();
            mallOrder.setOrderId(orderId);
            mallOrder.setTransportCosts(orderDetail.getTransportCosts());
            mallOrder.setSum(orderDetail.getSum());
            // Uses the count from the last load, which is 0 when the amounts failed to parse.
            mallOrder.setTotalCount(String.valueOf(productCount));

            ArrayList<MallOrderDetailsItem> mallOrderDetailsItems = new ArrayList<>();
            List<MallOrderDetailNew.OrderProductsBean> list = orderDetail.getOrderProducts();
            // With a null product list, the order is sent without details.
            if (list != null) {
                for (MallOrderDetailNew.OrderProductsBean orderProductsBean : list) {
                    MallOrderDetailsItem mallOrderDetailsItem = new MallOrderDetailsItem();
                    mallOrderDetailsItem.setProductID(orderProductsBean.getProductCode());
                    mallOrderDetailsItem.setProductName(orderProductsBean.getProductName());
                    mallOrderDetailsItem.setProcuctNum(orderProductsBean.getAmount());
                    mallOrderDetailsItem.setProductTotalPrice(orderProductsBean.getActualPrice());
                    mallOrderDetailsItems.add(mallOrderDetailsItem);
                }
                mallOrder.setOrderDetails(mallOrderDetailsItems);
            }
            mallOrders.add(mallOrder);

            mallOrderCommit.setOrderLists(mallOrders);

            MallPayConfirmActivity.startPayConfirmActivity(activity, mallOrderCommit);
        }
    }

    /**
     * Reads orderDetail without a null check. It is reached only from startPayment after
     * isInternetHospitalOrder returned true, which requires a loaded order.
     */
    private void requestPayDetail() {
        ((MallOrderDetailsPresenter) presenter).getOrderPayDetail(orderId, orderDetail.getPaymentType());
    }

    /**
     * 显示取消确认对话框
     */
    private void showCancelConfirm() {
        // ConfirmDialog calls deleteItem on confirm. The cancel request passes
        // isInternetHospitalOrder() together with the login name, token and order id.
        new ConfirmDialog(activity, getCancelMessage()) {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                ((MallOrderDetailsPresenter) presenter).cancleOrderById(isInternetHospitalOrder(), MallLoginUtils.loginName, MallLoginUtils.accessToken, orderId);
            }
        }.show();
    }

    private void hideBottomBar() {
        // Hides the bar and both buttons, so the order offers no actions.
        mallBottomLL.setVisibility(View.GONE);

        mallPayBT.setVisibility(View.GONE);
        mallCancelBT.setVisibility(View.GONE);
    }

    /**
     * 待签收
     */
    private void showAwaitingReceipt() {
        // Awaiting receipt: the cancel button is reused to open logistics, and the pay button
        // confirms receipt after a dialog.
        mallPayInfoLL.setVisibility(View.GONE);

        mallTimeInfoLL.setVisibility(View.VISIBLE);

        mallCreateTimeLL.setVisibility(View.GONE);

        mallTotalCountLL.setVisibility(View.VISIBLE);
        mallPayTimeTV.setText("待签收");
        mallPayTimeLL.setVisibility(View.VISIBLE);

        mallCancelBT.setVisibility(View.VISIBLE);
        mallCancelBT.setText("查看物流");
        mallCancelBT.setOnClickListener(new View.OnClickListener() {//查看物流
            @Override
            public void onClick(View view) {
                MallOrderLogisticsActivity.enterLogisticsActivity(activity, orderId, "");
            }
        });
        mallPayBT.setText("确认收货");
        mallPayBT.setOnClickListener(new View.OnClickListener() {//确认收货
            @Override
            public void onClick(View view) {
                // The receipt request is sent only from ConfirmDialog's deleteItem callback, after
                // the user agrees.
                new ConfirmDialog(activity, "您确定有收到了买的商品了？") {
                    @Override
                    public void deleteItem(Dialog dialog) {
                        dialog.dismiss();
                        ((MallOrderDetailsPresenter) presenter).sureReceiverOrder(MallLoginUtils.loginName, MallLoginUtils.accessToken, orderId);
                    }
                }.show();
            }
        });

    }

    /**
     * 已签收
     */
    private void showReviewedState() {
        // Signed state: the cancel button is hidden, and showBuyAgainButton turns the pay button
        // into buy again.
        mallPayInfoLL.setVisibility(View.GONE);

        mallTimeInfoLL.setVisibility(View.VISIBLE);

        mallCreateTimeLL.setVisibility(View.GONE);

        mallTotalCountLL.setVisibility(View.VISIBLE);
        mallCancelBT.setVisibility(View.GONE);
        mallCancelBT.setText("评价晒单");
        showBuyAgainButton();
    }

    private void showBuyAgainButton() {
        // Orders passing isInternetHospitalOrder get no bottom bar, so buy again shows only for
        // ordinary orders. The listener is bound either way.
        mallBottomLL.setVisibility(isInternetHospitalOrder() ? View.GONE : View.VISIBLE);
        mallPayBT.setText("再次购买");
        mallPayBT.setOnClickListener(new View.OnClickListener() {//再次购买
            @Override
            public void onClick(View view) {
                ((MallOrderDetailsPresenter) presenter).buyAgain(MallLoginUtils.loginName, MallLoginUtils.accessToken, orderId);
            }
        });
    }


    /**
     * 是否为问诊订单（来源类型为81或95）
     */
    private boolean isInternetHospitalOrder() {
        // Depends on the loaded details, and reports false before the first successful load.
        // startPayment, showBuyAgainButton, showPriceLimit and the cancel request all read it.
        if (orderDetail != null) {
            return "81".equals(orderDetail.getOriginType()) || "95".equals(orderDetail.getOriginType());
        } else {
            return false;
        }
    }

    /**
     * 已完成
     */
    private void showCompletedState() {
        // Completed: same panels as the signed state, with cancel hidden and buy again shown.
        mallPayInfoLL.setVisibility(View.GONE);

        mallTimeInfoLL.setVisibility(View.VISIBLE);

        mallCreateTimeLL.setVisibility(View.GONE);

        mallTotalCountLL.setVisibility(View.VISIBLE);
        mallCancelBT.setVisibility(View.GONE);
        showBuyAgainButton();
    }

    /**
     * 退款审核中
     */
    private void showRefundReview() {
        // Refund review: overrides the intent status text and hides the pay button. The cancel
        // button keeps its visibility and gets the review text, with no listener bound here.
        mallOrderTypeTV.setText("订单退款审核中");
        mallPayInfoLL.setVisibility(View.GONE);

        mallTimeInfoLL.setVisibility(View.VISIBLE);

        mallCreateTimeLL.setVisibility(View.GONE);
        mallTotalCountLL.setVisibility(View.VISIBLE);
        mallPayBT.setVisibility(View.GONE);
        mallCancelBT.setText("订单退款审核中");
    }

    /**
     * 已取消
     */
    private void showCancelledState() {
        // Cancelled: relabels the amount and the status text, hides cancel and offers buy again.
        mallPayNameTV.setText("订单金额：");
        mallOrderTypeTV.setText("订单已取消");
        mallPayInfoLL.setVisibility(View.GONE);
        mallTimeInfoLL.setVisibility(View.VISIBLE);

        mallCreateTimeLL.setVisibility(View.GONE);
        mallTotalCountLL.setVisibility(View.VISIBLE);
        mallCancelBT.setVisibility(View.GONE);
        showBuyAgainButton();
    }


    @Override
    public void viewGetOrderDetialsFailure(String msg) {
        // Shows the failure in the loading view; repeatLoadData below reloads with the full
        // loading state.
        loadingView.loadFail(msg);
    }


    @Override
    public void viewRemindSendGoodsSuccess(String msg) {
        ShowMessage.showToast(activity, msg);
    }

    @Override
    public void viewRemindSendGoodsFailure(String msg) {
        ShowMessage.showToast(activity, msg);
    }

    @Override
    public void viewBuyAgainSuccess(String msg) {
        ShowMessage.showToast(activity, msg);
    }

    @Override
    public void viewBuyAgainFailure(String msg) {
        ShowMessage.showToast(activity, msg);
    }

    @Override
    public void viewSureReceiverOrderSuccess(String msg) {
        // Shows a fixed text instead of the server message, then closes the screen.
        ShowMessage.showToast(activity, "确认收货成功");
        finish();
    }

    @Override
    public void viewSureReceiverOrderFailure(String msg) {
        ShowMessage.showToast(activity, msg);
    }

    @Override
    public void viewCancleOrderByIdSuccess(String msg) {
        // Closes the screen once the cancellation toast is shown.
        ShowMessage.showToast(activity, msg);
        finish();
    }

    @Override
    public void viewCancleOrderByIdFailure(String msg) {
        ShowMessage.showToast(activity, msg);
    }

    @Override
    public void viewToPayBj(String orderPayInfoBj, PayUtils.PayType payType) {
        // An empty pay string stops here with an error toast.
        if (TextUtils.isEmpty(orderPayInfoBj)) {
            ToastUtil.showShort(ContextManager.getContext(), "支付错误");
            return;
        }
        // PAY_ALI passes the string as it is. PAY_WECHAT first URL-decodes it and parses the JSON
        // into an OrderPayBean. Any other pay type does nothing.
        if (PayUtils.PayType.PAY_ALI == payType) {
            AlipayEx.toALiPay(activity, orderPayInfoBj, createPayListener());
        } else if (PayUtils.PayType.PAY_WECHAT == payType) {
            OrderPayBean orderPayBean = JSON.parseObject(URLDecoder.decode(orderPayInfoBj), OrderPayBean.class);
            new WxPayEx(this).sendToWeixin(orderPayBean, createPayListener());
        }
    }

    @NonNull
    private PayListener createPayListener() {
        // A new listener is built for each payment. On success it toasts, routes to the order
        // success page and finishes. On failure it only toasts and keeps the screen open for
        // another attempt. Waiting is ignored.
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtil.showShort(ContextManager.getContext(), "支付成功");
                navigateToOrderSuccess();
                finish();
            }

            @Override
            public void onPayFailure(String errorCode, String errorMsg) {
                ToastUtil.showShort(ContextManager.getContext(), "支付失败");
            }

            @Override
            public void onWaiting() {

            }
        };
    }

    private void navigateToOrderSuccess() {
        // Passes this order id with orderType "1".
        ARouter.getInstance().build("/medicalinterrogationshell/OrderSuccess")
                .withString("orderId", orderId)
                .withString("orderType", "1")
                .navigation(this);
    }

    //***********************************Activity 第九组 （接口回调）
    @Override
    public void repeatLoadData() {
        // Reloads exactly as onResume does, with the loading view shown.
        getDataFromServer(true);
    }
    //***********************************Activity 第十组 （其他方法）

    protected MallOrderDetailsPresenter createPresenter() {
        // Binds the presenter to this activity as its view.
        return new MallOrderDetailsPresenter(this);
    }

    private void showPriceLimit(double price) {
        // The panel is made visible here and never hidden again in this class. Example: a total of
        // 1,200,000 arrives as 12000.0 and shows the panel for an order passing
        // isInternetHospitalOrder. A total of 1,000,000 gives exactly 10000, which is not above
        // the limit.
        if (price > 10000 && isInternetHospitalOrder()) {
            priceLimit.setVisibility(View.VISIBLE);
            final String text = "如果您无法一次性线上付款，超出了您银行卡支付限额，请联系客服，我们为您提供拆分支付服务。联系电话：400-000-0000（工作日：9:00~20:30，节假日：9:00~18:30）";
            final SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            // The underline covers characters 49 up to 61, end exclusive, of the fixed text. These
            // indices must be updated whenever the text changes.
            ssb.setSpan(new UnderlineSpan(), 49, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置下划线文字
            priceLimit.setText(ssb);
            // Tapping the text opens the dial confirmation.
            priceLimit.setOnClickListener(view -> {
                callPhone("400-000-0000");
            });
        }
    }

    private void callPhone(final String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
        // the call.
        new ConfirmDialog(activity, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }.show();
    }


    @Override
    public void OnItemClick(MallOrderDetailNew.OrderProductsBean orderProductsBean) {
        // Navigates to product detail only when the screen was opened from the payment fragment
        // and the row has a product code. Otherwise row taps do nothing.
        if (fromPaymentFragment && orderProductsBean != null && !TextUtils.isEmpty(orderProductsBean.getProductCode())) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", orderProductsBean.getProductCode());
            ARouter.getInstance().build("/doctor/ProductDetail")
                    .with(bundle)
                    .navigation(this);
        }
    }


    @Override
    public void viewGetInvoicesUrlSuccess(BaseResponse<MallGetInvoicesUrl> mallGetInvoicesUrl, boolean sendEmail) {
        if (mallGetInvoicesUrl != null) {
            // All four checks must pass: a message object, code 0, data and a non-empty URL. A
            // non-null response that fails any of them shows nothing at all.
            if (mallGetInvoicesUrl.getMsg() != null && mallGetInvoicesUrl.getMsg().getCode() == 0 && mallGetInvoicesUrl.getData() != null && !TextUtils.isEmpty(mallGetInvoicesUrl.getData().getUrl())) {
                if (sendEmail) {
                    MallSendEmailDialog sendEmailDialog = new MallSendEmailDialog(this) {
                        @Override
                        public void send(String email) {
                            // An empty address keeps the dialog open with a toast. A filled one
                            // sends the request with a Bearer token from AccountService and closes
                            // the dialog.
                            if (!TextUtils.isEmpty(email)) {
                                ((MallOrderDetailsPresenter) presenter).invoicesSendEmail("Bearer " + AccountService.getInstance().getUserInfo().getAccessToken(), orderId, email);
                                dismiss();
                            } else {
                                ToastUtil.showShort(ContextManager.getContext(), R.string.mall_email_empty);
                            }
                        }
                    };
                    sendEmailDialog.show();
                } else {
                    // Viewing opens the URL in the document reader as a pdf titled 电子发票, with null
                    // as the first argument.
                    DocReaderActivity.startDocReaderActivity(null, new DocReaderInfo(mallGetInvoicesUrl.getData().getUrl(), "pdf", "电子发票"));
                }

            }
        } else {
            showContactDialog("返回数据错误，无法查看发票");
        }
    }

    @Override
    public void viewGetInvoicesUrlFail(ResponseException responseException) {
        // Error texts are looked up in this order. Status 2 or 100002 uses the common remote text
        // under key 100002, and 3 or 100003 uses key 100003. Any other code uses local remote
        // text: key 1000002 for prescription orders, 1000001 otherwise. If that text is empty,
        // showInvoiceError falls back to the status info, then to a fixed message.
        if (responseException != null && responseException.getStatus() != null) {
            if (responseException.getStatus().getCode() == 2 || COMMON_REMOTE_CODE_TWO == responseException.getStatus().getCode()) {
                if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getCommonData().get(String.valueOf(COMMON_REMOTE_CODE_TWO)))) {
                    showContactDialog((String) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getCommonData().get(String.valueOf(COMMON_REMOTE_CODE_TWO)));
                } else {
                    showInvoiceError(responseException);
                }
            } else if (responseException.getStatus().getCode() == 3 || COMMON_REMOTE_CODE_THREE == responseException.getStatus().getCode()) {
                if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getCommonData().get(String.valueOf(COMMON_REMOTE_CODE_THREE)))) {
                    showContactDialog((String) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getCommonData().get(String.valueOf(COMMON_REMOTE_CODE_THREE)));
                } else {
                    showInvoiceError(responseException);
                }
            } else {//本地错误码
                // Reads orderDetail.getType(), so this branch assumes the details were loaded
                // before the invoice tap.
                if (INTERNET_HOSPITAL_ORDER_TYPE.equals(orderDetail.getType())) {//处方订单
                    if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(String.valueOf(LOCAL_REMOTE_CODE_TWO)))) {
                        showContactDialog((String) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(String.valueOf(LOCAL_REMOTE_CODE_TWO)));
                    } else {
                        showInvoiceError(responseException);
                    }
                } else {//普通订单
                    if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(String.valueOf(LOCAL_REMOTE_CODE_ONE)))) {
                        showContactDialog((String) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(String.valueOf(LOCAL_REMOTE_CODE_ONE)));
                    } else {
                        showInvoiceError(responseException);
                    }
                }
            }
        } else {
            showContactDialog("返回数据错误，无法查看发票");
        }
    }

    private void showInvoiceError(ResponseException e) {
        // Example: a status info of "pending" becomes the dialog text, while a null status or
        // empty info gives the fixed message.
        if (e != null && e.getStatus() != null && !TextUtils.isEmpty(e.getStatus().getInfo())) {
            showContactDialog(e.getStatus().getInfo());
        } else {
            showContactDialog("返回数据错误，无法查看发票");
        }
    }


    private void showContactDialog(String msg) {
        // Every invoice error path ends here. The confirm callback dismisses the dialog and opens
        // the dialer with a fixed number.
        new MallConfirmDialog(this, msg, "确定", "联系客服", "提示") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                MallOrderDetailsActivity.this.startActivity(intent);
            }
        }.show();
    }

    @Override
    public void viewInvoiceSendEmailSuccess(MallInvoicesSendEmail mallInvoicesSendEmail) {
        if (mallInvoicesSendEmail != null && !TextUtils.isEmpty(mallInvoicesSendEmail.getResult())) {
            // The result is compared with "true" after lowercasing. Both branches show info if
            // present, otherwise msg. An empty result shows nothing.
            if ("true".equals(mallInvoicesSendEmail.getResult().toLowerCase())) {//成功 true or false
                if (!TextUtils.isEmpty(mallInvoicesSendEmail.getInfo())) {
                    ToastUtil.showShort(this, mallInvoicesSendEmail.getInfo());
                } else if (!TextUtils.isEmpty(mallInvoicesSendEmail.getMsg())) {
                    ToastUtil.showShort(this, mallInvoicesSendEmail.getMsg());
                }
            } else {
                if (!TextUtils.isEmpty(mallInvoicesSendEmail.getInfo())) {
                    ToastUtil.showShort(this, mallInvoicesSendEmail.getInfo());
                } else if (!TextUtils.isEmpty(mallInvoicesSendEmail.getMsg())) {
                    ToastUtil.showShort(this, mallInvoicesSendEmail.getMsg());
                }
            }
        }
    }

    @Override
    public void viewInvoiceSendEmailFail(String errorMessage) {
        // Shows the error text passed in, unchanged.
        ToastUtil.showShort(this, errorMessage);
    }

    private String getCancelMessage() {
        // Fixed prompt used by showCancelConfirm.
        return "您确定取消该订单？";
    }
}
