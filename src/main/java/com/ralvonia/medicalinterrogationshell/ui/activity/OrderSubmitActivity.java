/*
 * Drives the order-submission screen for a prescription: it loads the order and delivery address
 * through the presenter, shows drugs, price, coupon and invoice, then places the order and hands
 * payment to the Alipay or WeChat SDK. The presenter calls back into updateUi, updateAddress,
 * placeOrderSuccess, toPay and startOrderDetail, so data flows from the presenter, into the view
 * fields, and back out as placeOrder and createOrder calls. Fields such as receiveAddress,
 * couponSn, couponUnused and invoiceBean hold the user's current choices and are re-sent whenever
 * the order is recalculated. Payment has a fixed order: placeOrder succeeds, then getPayInfo, then
 * toPay, then a PayListener decides between the success page and finishing.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.remoteconstant.RemoteConfigApi;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.medicalinterrogation.MIRequestUrl;
import com.ralvonia.medicalinterrogation.entity.MallReceiveAddress;
import com.ralvonia.medicalinterrogation.entity.SureInvoiceBean;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.ManagerAddress;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.OrderDrugsAdapter;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.CouponBottomDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.MiOrderConfirmDialog;
import com.ralvonia.medicalinterrogation.utils.MiSession;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.OrderSubmitContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.OrderSubmitPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交
 */
public class OrderSubmitActivity extends MiBaseActivity implements CouponBottomDialog.OnDialogDismissListener,
        OrderSubmitContract.View
{
    /**
     * Supplies the base activity's presenter by delegating to createPresenter, which builds a new
     * OrderSubmitPresenter bound to this view on each call.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @BindView(R.layout.activity_search_doctor)
    Button mBtnConfirmPay;//确认支付
    @BindView(R.layout.women_back_new)
    TextView mTvAddr;//地址
    @BindView(R.layout.my_doctor_list_item_layout)
    RelativeLayout mRlyPayAli;//支付宝选择
    @BindView(R.layout.my_help_feedback)
    RelativeLayout mRlyPayWx;//微信选择
    @BindView(R.layout.activity_webview)
    CheckBox mCbPayWx;//微信选中
    @BindView(R.layout.activity_test)
    CheckBox mCbPayAli;//支付宝选中
    @BindView(R.layout.search_layout)
    ScrollView mSvMain;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.layout_classic_header)
    LinearLayout mLyAddrInfo;//显示地址消息
    @BindView(R.layout.layout_common_dialog_product_stockout)
    LinearLayout mLyAddrReceive;
    @BindView(R.layout.common_similar_problem_without_margin)
    TextView discountNumTV;//优惠券
    @BindView(R.layout.activity_doctor_tips)
    LinearLayout addrReceiveDetailLL;//收货地址
    @BindView(R.layout.my_consulting_history)
    RelativeLayout mRlyAddrInfo;//显示地址消息
    @BindView(R.layout.mi_recycle_item_resume_pre)
    RelativeLayout remarkRL;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.mi_activity_history_condition)
    EditText orderRemarkET;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.mi_activity_internet_hos_doclist)
    TextView orderTipsTV;
    @BindView(R.layout.fragment_my_doctor)
    LinearLayout fpLL;//发票
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.fragment_patient_conversation)
    TextView fpTitleTV; //发票标题
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.wb_recorder_dialog_select_photo)
    TextView priceLimit;
    @BindView(R.layout.fragment_mall_product_detail)
    TextView fpDesTV; //发票描述
    @BindView(R.layout.fragment_mall_shop_car)
    TextView fpDetailTV; //发票详情
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.mi_layout_search_other_doctor)
    TextView receiverTitleTV;
    //收货地址
    private ManagerAddress receiveAddress;
    //提交订单初始化带出来的信息
    private InitOrderBean initOrderBean;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.layout_prescription_text_line_view)
    LinearLayout mLyOrderBody;//订单信息
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.mi_prescription_sign_list_item)
    RecyclerView recyclerview;
    @BindView(2131493951)
    TextView mTvSumMoney;
    @BindView(2131493939)
    TextView mTvRmb;
    @BindView(2131493936)
    TextView mTvReceiver;
    @BindView(2131493888)
    TextView mTvDefaultAddr;
    @BindView(2131493924)
    TextView mTvPayWx;
    @BindView(2131493921)
    TextView mTvPayAli;
    //商品信息
    private List<InitOrderBean.ProductListBean> productList = new ArrayList<>();
    private OrderDrugsAdapter drugsAdapter;
    //订单所需字段
    private String prescriptionId, couponSn;//处方id，优惠券sn
    /**
     * True only when the user explicitly chose "no coupon" in the dialog, so a recalculation can
     * tell an opt-out apart from simply having no coupon selected.
     */
    private boolean couponUnused = false;//是否不使用优惠券
    private CouponBottomDialog couponDialog;
    private static final int ORDER_DETAIL_REQUEST_CODE = 120;
    public static final String EXTRA_COUPONSN = "EXTRA_COUPONSN";//优惠券号
    public static final String EXTRA_DOCTOR_ID = "extra_doctor_id";//医生id
    public static final String EXTRA_PRESCRIPTION_PATIENT_NAME = "extra_prescription_patient_name";//开发票
    public static final int GOTO_ADDRESS_SELECT_REQUEST_CODE = 100;//去选择地址
    private static final int ORDER_DELETE_RESULT_CODE = 11050;//订单详情更新地址
    public static final int STAR_EDIT_INVOICE_REQUEST_CODE = 124;  //请求发票回调
    public static final int RESULT_SURE_INVOICE_RESULT_CODE = 122;  //请求回调识别码
    public static final String SURE_INVOICE_BEAN = "SURE_INVOICE_BEAN";//开发票对象
    /**
     * Keys looked up in the remote-config local data map; when the value there is empty, the
     * related description or tip is hidden or replaced by a built-in text.
     */
    private static final String REMOTE_KEY_INVOICE_DESC_PRESCRIPTION = "1000003";  //含有处方药订单还是发票描述提醒
    private static final String REMOTE_KEY_INVOICE_DESC_OTHER = "1000004";       //不含有处方药。发票描述提醒
    private static final String REMOTE_KEY_INVOICE_CONFIRM_TIP = "1000005";       //发票信息确认提醒
    /**
     * Orders whose type equals this value get a default electronic invoice and need the extra
     * invoice confirmation dialog before submitting.
     */
    private static final String ORDER_TYPE_PRESCRIPTION = "101";                        //含有处方药订单类型
    private SureInvoiceBean invoiceBean;//上传发票对象
    /**
     * Set only when updateUi creates the default invoice for a prescription order; commitData then
     * requires invoiceConfirmed before placing the order.
     */
    private boolean needInvoiceConfirm = false;//是否需要二次弹窗提示
    private boolean invoiceConfirmed = false;//是否提示过发票信息正确弹窗信息
    private String patientName, doctorId;//患者姓名，医生id

    @Override
    protected void initData() {
        // These extras feed the initial order request, the default invoice consignee name and the
        // doctor page opened when the prescription is void.
        prescriptionId = getIntent().getStringExtra("prescriptionId");
        patientName = getIntent().getStringExtra(EXTRA_PRESCRIPTION_PATIENT_NAME);
        doctorId = getIntent().getStringExtra(EXTRA_DOCTOR_ID);
    }

    @Override
    protected int getLayoutResId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_activity_order_submit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A coupon number passed in by the caller is sent with the first order request; it is
        // later replaced by whatever coupon the server marks valid.
        this.couponSn = getIntent().getStringExtra(EXTRA_COUPONSN);

        // The link-aware movement method is what lets the ClickableSpan on the phone number
        // receive taps; without it the span would render but never fire.
        orderTipsTV.setMovementMethod(ExpandableTextView.LinkTouchMovementMethod.getInstance());
        orderTipsTV.setText(buildClickableTips(
                getString(com.ralvonia.medicalinterrogation.R.string.mi_order_submit_tips),
                new ClickableSpan() {
                    @Override
                    public void onClick(View arg0) {
                        showCallConfirmDialog("123-456-7890");
                        // Clears the highlight drawn behind the span after the tap so the number
                        // does not stay tinted.
                        orderTipsTV.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }));

        drugsAdapter = new OrderDrugsAdapter(this, productList);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // A 1dp divider in the base background color is drawn between drug rows.
        recyclerview.addItemDecoration(new CustomerDecoration(this, 0, DensityUtil.dip2px(this, 1.0F),
                ContextCompat.getColor(this, com.ralvonia.medicalinterrogation.R.color.base_bg_color)));

        recyclerview.setAdapter(drugsAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The first order request uses prescriptionId and couponSn, so it relies on initData and
        // initViews having stored them before this call; the presenter answers through
        // updateAddress and updateUi.
        super.onCreate(savedInstanceState);
        //初始化提交订单
        ((OrderSubmitContract.Presenter) presenter).getReceiveAddressAndCreateOrder(prescriptionId,
                couponSn);
    }

    @Override
    protected int getTitleResId() {
        return com.ralvonia.medicalinterrogation.R.string.mi_order_submit;
    }

    protected OrderSubmitContract.Presenter createPresenter() {
        return new OrderSubmitPresenter(this);
    }

    @Override
    public void updateUi(InitOrderBean initOrderBean) {
        // Called again after each coupon or address change, so the list is cleared before
        // refilling to avoid duplicated drug rows.
        this.initOrderBean = initOrderBean;

        productList.clear();
        productList.addAll(initOrderBean.getProductList());
        drugsAdapter.notifyDataSetChanged();

        // The invoice is set up only while none exists yet, so later recalculations keep whatever
        // the user chose on the invoice page.
        if (invoiceBean == null) {
            // For a prescription order a default electronic invoice for the patient is built and
            // rendered through applyInvoiceJson, which re-parses it into invoiceBean; other orders
            // take the last saved invoice or a "no invoice" default.
            if (ORDER_TYPE_PRESCRIPTION.equals(initOrderBean.getOrdersType())) {  //含有处方药二次提示发票明细信息。
                needInvoiceConfirm = true;
                SureInvoiceBean.OrdersInvoiceEntityBean invoiceEntityBean = new SureInvoiceBean.OrdersInvoiceEntityBean();
                invoiceEntityBean.consigneeName = patientName;  //收票人姓名
                invoiceEntityBean.consigneeType = "1";
                invoiceEntityBean.invoiceType = "1";
                invoiceEntityBean.invoiceTip = "1";             //发票备注
                invoiceBean = new SureInvoiceBean();
                invoiceBean.ordersInvoiceEntity = invoiceEntityBean;
                String invoiceJSON = JSON.toJSONString(invoiceBean);
                applyInvoiceJson(invoiceJSON);
            } else {
                loadInvoiceFromSession();
            }
        }
        //是否含有处方药提示描述
        if (ORDER_TYPE_PRESCRIPTION.equals(initOrderBean.getOrdersType())) {
            // The remote text for the current order type is shown under the invoice row; an empty
            // or missing value hides the row and clears its text.
            if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(REMOTE_KEY_INVOICE_DESC_PRESCRIPTION))) {
                fpDesTV.setVisibility(View.VISIBLE);
                fpDesTV.setText((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(REMOTE_KEY_INVOICE_DESC_PRESCRIPTION));
            } else {
                fpDesTV.setVisibility(View.GONE);
                fpDesTV.setText("");
            }
        } else {
            if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(REMOTE_KEY_INVOICE_DESC_OTHER))) {
                fpDesTV.setVisibility(View.VISIBLE);
                fpDesTV.setText((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(REMOTE_KEY_INVOICE_DESC_OTHER));
            } else {
                fpDesTV.setVisibility(View.GONE);
                fpDesTV.setText("");
            }
        }

        // A non-numeric freight or total throws here and the empty catch leaves the price and
        // coupon views as they were.
        try {
            int freight = Integer.parseInt(initOrderBean.getFreight());
            //是否包邮
            boolean isFreeTransportation = freight <= 0;
            // The server total is divided by 100 before the check, so a total of "1500000" gives
            // 15000, which is above 10000 and shows the payment-limit tip.
            showPriceLimitTip(Integer.parseInt(initOrderBean.getTotalOrderMoney()) / 100);
            mTvRmb.setText(StringUtils.buildPrice(this,
                    String.valueOf(initOrderBean.getTotalOrderMoney()), String.valueOf(freight),
                    isFreeTransportation, true));

            // A coupon the server marks valid becomes the current couponSn; otherwise couponSn is
            // cleared and the row shows why no discount applies.
            if (this.initOrderBean != null && this.initOrderBean.getCouponValid() != null) {
                applyCouponDiscount(true, this.initOrderBean.getCouponValid().getCouponSn(),
                        this.initOrderBean.getCouponValid().getCouponValue());
            } else {
                applyCouponDiscount(false, null, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateAddress(ManagerAddress address) {
        // The title and details are reset to the filled-in state first, then switched to the
        // "select an address" prompt if nothing usable came back.
        receiverTitleTV.setText("收货人：");
        addrReceiveDetailLL.setVisibility(View.VISIBLE);
        // An address with empty name, phone and full address counts as no address, as happens
        // after the blanked address set in onActivityResult.
        if (address == null || (TextUtils.isEmpty(address.getRecieverName()) &&
                TextUtils.isEmpty(address.getContacePhone()) &&
                TextUtils.isEmpty(address.getWholeAddress()))) {
            receiverTitleTV.setText("请选择收货地址");
            addrReceiveDetailLL.setVisibility(View.GONE);
        }
        // A null address keeps the previous receiveAddress; an all-empty one is still stored, so
        // commitData later blocks on its empty addressId.
        if(address == null){
            return;
        }
        receiveAddress = address;
        mTvReceiver.setText(receiveAddress.getRecieverName() + "   " + receiveAddress.getContacePhone());
        mTvAddr.setText(receiveAddress.getWholeAddress());
        // The default-address badge is visible only for the user's default address.
        mTvDefaultAddr.setVisibility(receiveAddress.getIsDefaultAddress() ? View.VISIBLE : View.GONE);
    }

    /**
     * 提交订单初始化失败显示提示内容
     *
     * @param errorMsg 展示内容
     */
    @Override
    public void updateAddressError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showShort(this, errorMsg);
        }
    }

    /**
     * Renders the coupon row from the given state; couponMoney is divided by 100, so "500" becomes
     * 5.0 and the row reads "-¥" plus StringUtils.doubleTwoDecimal of 5.0 in the highlight color.
     */
    private void applyCouponDiscount(boolean couponValid, String couponCode, String couponMoney) {
        if (couponValid) {
            couponSn = couponCode;
            double value = Double.parseDouble(couponMoney) / 100;
            discountNumTV.setText("-¥" + StringUtils.doubleTwoDecimal(value));
            discountNumTV.setTextColor(ContextCompat.getColor(this, com.ralvonia.medicalinterrogation.R.color.mi_color_e55e5e));
        } else {
            couponSn = null;
            // With coupons available but none applied, the row offers "no coupon"; with an empty
            // or missing list it shows "none available".
            if (initOrderBean != null && initOrderBean.getCouponList() != null && initOrderBean.getCouponList().size() > 0) {
                discountNumTV.setText("不使用优惠券");
            } else {
                discountNumTV.setText("暂无可用");

                Drawable drawable = null;
                // On KitKat the right drawable is a transparent color with its minimum bounds; on
                // other versions null is passed, which removes the right drawable.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    drawable = getResources().getDrawable(com.ralvonia.medicalinterrogation.R.color.transparent);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                discountNumTV.setCompoundDrawables(null, null, drawable, null);
            }
            discountNumTV.setTextColor(ContextCompat.getColor(this, com.ralvonia.medicalinterrogation.R.color.mi_color_99));
        }
    }

    @OnClick(2131493134)
    public void toCouponBottomDialog() {
        // The dialog opens only once order data with a coupon list has loaded, and it preselects
        // the current couponSn.
        if (initOrderBean != null && initOrderBean.getCouponList() != null) {
            couponDialog = new CouponBottomDialog(this);
            couponDialog.setOnDialogDismissListener(this);
            couponDialog.list = initOrderBean.getCouponList();
            couponDialog.idChecked = couponSn;
            couponDialog.show();
        }
    }

    //优惠券选中结果
    @Override
    public void OnDialogDismiss(boolean used, String couponSn, String couponValue) {
        // Using a coupon clears the opt-out flag; declining sets it, so the server is told not to
        // auto-apply a coupon when the order is recalculated.
        if (used) {//使用优惠券
            this.couponSn = couponSn;
            couponUnused = false;
        } else {
            this.couponSn = null;
            couponUnused = true;
        }
        // Freight may depend on the province, so the selected province is sent along; with no
        // address an empty string is used.
        String province = "";
        if (receiveAddress != null && !TextUtils.isEmpty(receiveAddress.getProvinceId())) {
            province = receiveAddress.getProvinceId();
        }
        //优惠券信息更新,订单价格重新计算
        ((OrderSubmitContract.Presenter) presenter).createOrder(prescriptionId, province, this.couponSn, couponUnused);
    }

    @OnClick(2131493671)
    public void toAddressEditPage() {
        // Opens the address manager in selection mode for an order and passes the current
        // addressId when one exists; the choice returns through onActivityResult with
        // GOTO_ADDRESS_SELECT_REQUEST_CODE.
        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall/AddressManager").withBoolean("isOrder", true).withBoolean("isSelect", true);
        if (null != receiveAddress) {
            postcard.withString("addressId", receiveAddress.getAddressId());
        }
        postcard.navigation(this, GOTO_ADDRESS_SELECT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a chosen address with result code 1; data must then carry the
        // "addressBack" JSON, as it is read without a null check.
        if (requestCode == GOTO_ADDRESS_SELECT_REQUEST_CODE && resultCode == 1) {
            String addressBackJson = data.getStringExtra("addressBack");
            MallReceiveAddress mallReceiveAddress = JSON.parseObject(addressBackJson, MallReceiveAddress.class);
            // Each field of the mall address is copied into a ManagerAddress, the type the
            // presenter and updateAddress work with.
            ManagerAddress address = new ManagerAddress();
            address.setAddressId(mallReceiveAddress.getId());
            address.setIsDefaultAddress(mallReceiveAddress.isIsDefault());
            address.setRecieverName(mallReceiveAddress.getConsignee());
            address.setDetailAddress(mallReceiveAddress.getCustomArea());
            address.setWholeAddress(mallReceiveAddress.getDeliveryAddress());
            address.setContacePhone(mallReceiveAddress.getConsigneePhone2());
            address.setPostCode(mallReceiveAddress.getZipCode());
            address.setProvinceId(mallReceiveAddress.getProvinceCode());
            address.setProvince(mallReceiveAddress.getProvinceName());
            address.setCityId(mallReceiveAddress.getCityCode());
            address.setCity(mallReceiveAddress.getCityName());
            address.setAreaId(mallReceiveAddress.getRegionCode());
            address.setArea(mallReceiveAddress.getRegionName());
            // The order is recalculated with the new province and the current coupon state, and
            // the address card is refreshed at once without waiting for the server.
            receiveAddress = address;
            ((OrderSubmitContract.Presenter) presenter).createOrder(prescriptionId,
                    receiveAddress.getProvinceId(), couponSn, couponUnused);
            updateAddress(receiveAddress);
        } else if (resultCode == ORDER_DELETE_RESULT_CODE) {
            if (null != data && data.getBooleanExtra("isOrderDelete", false)) {
                ManagerAddress address = new ManagerAddress();
                address.setAddressId("");
                address.setIsDefaultAddress(false);
                address.setRecieverName("");
                address.setDetailAddress("");
                address.setWholeAddress("");
                address.setContacePhone("");
                address.setPostCode("");
                address.setProvinceId("");
                address.setProvince("");
                address.setCityId("");
                address.setCity("");
                address.setAreaId("");
                address.setArea("");
                receiveAddress = address;
                updateAddress(receiveAddress);
            }
        } else if (resultCode == RESULT_SURE_INVOICE_RESULT_CODE) {
            fpDetailTV.setText("不开发票");
            if (data != null) {
                String invoiceJSON = data.getStringExtra(SURE_INVOICE_BEAN);
                if (!TextUtils.isEmpty(invoiceJSON)) {
                    applyInvoiceJson(invoiceJSON);
                }
            }
        }
    }

    @OnClick(2131493005)
    public void commitData() {
        // Checks run in a fixed order: loaded order, then address with a non-empty id, then a
        // payment method; the first failure shows a toast and stops.
        if (null == initOrderBean) {
            ToastUtil.showShort(ContextManager.getContext(), "初始化订单失败");
            return;
        }
        PayUtils.PayType payType = getSelectedPayType();
        String remark = orderRemarkET.getText().toString();
        String prescription = initOrderBean.getPrescriptionCode();
        if (receiveAddress == null || TextUtils.isEmpty(receiveAddress.getAddressId())) {
            ToastUtil.showShort(ContextManager.getContext(), "请选择收货地址");
            return;
        }
        if (payType == null) {
            ToastUtil.showShort(ContextManager.getContext(), "请选择付款方式");
            return;
        }
        String payTypeValue = payType.getType();

        // For orders needing confirmation, the first tap only shows the dialog; pressing its
        // button sets invoiceConfirmed, and a second tap on submit places the order.
        if (needInvoiceConfirm) {  //二次弹出确认发票信息是否正确。
            if (invoiceConfirmed) {
                submitOrder(remark, prescription, payTypeValue);
            } else {
                String confirmContent = "为了您的用药安全，请确认您的发票信息是否正确。";
                // The remote text replaces the built-in confirmation message when it is non-empty.
                if (!TextUtils.isEmpty((CharSequence) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(REMOTE_KEY_INVOICE_CONFIRM_TIP))) {
                    confirmContent = (String) RemoteConstantFactory.getInstance().obtain(RemoteConfigApi.class).getLocalData().get(REMOTE_KEY_INVOICE_CONFIRM_TIP);
                }

                MiOrderConfirmDialog dialog = new MiOrderConfirmDialog(this, confirmContent, "", "我知道了", "提示", false) {
                    @Override
                    public void confirm(Dialog dialog) {
                        dialog.dismiss();
                        OrderSubmitActivity.this.invoiceConfirmed = true;
                    }
                };
                dialog.show();
            }
        } else {
            submitOrder(remark, prescription, payTypeValue);
        }
    }

    private void submitOrder(String remark, String prescription, String payTypeValue) {
        // An invoice type of "0" means no invoice, so a null entity is sent in that case and when
        // no invoice exists.
        SureInvoiceBean.OrdersInvoiceEntityBean invoiceEntity = null;
        if (invoiceBean != null && invoiceBean.ordersInvoiceEntity != null && !"0".equals(invoiceBean.ordersInvoiceEntity.invoiceType)) {
            invoiceEntity = invoiceBean.ordersInvoiceEntity;
        }
        ((OrderSubmitContract.Presenter) presenter).placeOrder(receiveAddress.getAddressId().toUpperCase(),
                remark, prescription, payTypeValue, prescriptionId, couponSn, invoiceEntity);
    }

    /**
     * Checking one payment box unchecks the other, keeping at most one method selected through
     * these handlers.
     */
    @OnClick(2131493675)
    public void cbPayWxClick() {
        mCbPayWx.setChecked(true);
        mCbPayAli.setChecked(false);
    }

    @OnClick(2131493674)
    public void cbPayAliClick() {
        mCbPayWx.setChecked(false);
        mCbPayAli.setChecked(true);
    }

    /**
     * 下单以后进行支付
     *
     * @param bean 订单信息
     */
    @Override
    public void placeOrderSuccess(PlaceOrderBean bean) {
        ((OrderSubmitContract.Presenter) presenter).getPayInfo(PayUtils.payType2OrderPayType(getSelectedPayType()),
                bean);
        // Only an invoice that was actually requested is saved to the session, where
        // loadInvoiceFromSession picks it up for later non-prescription orders.
        if (invoiceBean != null && invoiceBean.ordersInvoiceEntity != null && !"0".equals(invoiceBean.ordersInvoiceEntity.invoiceType)) {
            MiSession.getSession().setSureInvoiceBean(JSON.toJSONString(invoiceBean));
        }
    }

    /**
     * 发起支付
     *
     * @param bean        订单实体
     * @param payCallBack 支付参数串
     */
    @Override
    public void toPay(final PlaceOrderBean bean, String payCallBack) {
        // The pay type is read again from the checkboxes; if neither is checked, no payment is
        // started.
        if (PayUtils.PayType.PAY_ALI == getSelectedPayType()) {
            //支付宝支付
            AlipayEx.toALiPay(this, payCallBack, createPayListener(bean));
        } else if (PayUtils.PayType.PAY_WECHAT == getSelectedPayType()) {
            //微信支付
            OrderPayBean payBean = JSON.parseObject(URLDecoder.decode(payCallBack), OrderPayBean.class);
            WxPayEx wxPayEx = new WxPayEx(this);
            wxPayEx.sendToWeixin(payBean, createPayListener(bean));
        }
    }

    /**
     * 下单成功进入订单详情
     *
     * @param bean 下单实体
     */
    @Override
    public void startOrderDetail(OrderStatusBean bean) {
        // Opens the order detail page with the order code, status text and numeric status, then
        // finishes this screen so back does not return to a submitted order.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall/MallOrderDetails")
                .withString("orderId", bean.getOrdersCode()).withString("orderStatus", bean.getStatusTips())
                .withString("mallOrderType", "" + bean.getStatus()).navigation(this, ORDER_DETAIL_REQUEST_CODE);
        finish();
    }

    /**
     * 处方作废
     */
    @Override
    public void prescriptionObsolete() {
        // Raised by the presenter when the prescription is void; the dialog lets the user return
        // or contact the doctor.
        showPrescriptionObsoleteDialog();
    }

    @NonNull
    private PayListener createPayListener(final PlaceOrderBean bean) {
        // Success opens the success page, failure finishes the screen, and waiting does nothing,
        // leaving the screen open until the SDK reports again.
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtil.showShort(ContextManager.getContext(), "支付成功");
                OrderSubmitActivity.this.openOrderSuccess(bean);
            }

            @Override
            public void onPayFailure(String message, String errorType) {
                ToastUtil.showShort(ContextManager.getContext(), "支付失败");
                OrderSubmitActivity.this.finish();
            }

            @Override
            public void onWaiting() {
            }
        };
    }

    /**
     * 进入支付成功页面
     */
    private void openOrderSuccess(final PlaceOrderBean bean) {
        // The PlaceOrderBean is passed under "ORDER_BEAN" and this screen finishes so it is not
        // left on the back stack after payment.
        Intent intent = new Intent(this, OrderSuccessActivity.class);
        intent.putExtra("ORDER_BEAN", bean);
        startActivity(intent);
        finish();
    }

    /**
     * Alipay is checked first and WeChat second, so if both boxes were checked WeChat would win;
     * with neither checked the result is null.
     */
    private PayUtils.PayType getSelectedPayType() {
        PayUtils.PayType type = null;
        if (mCbPayAli.isChecked()) {
            type = PayUtils.PayType.PAY_ALI;
        }
        if (mCbPayWx.isChecked()) {
            type = PayUtils.PayType.PAY_WECHAT;
        }
        return type;
    }

    @Override
    public void showProgress(boolean showProgress) {
        // Showing is skipped when a progress dialog is already up, so repeated calls do not stack
        // dialogs; hiding is always forwarded.
        if (showProgress && !ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOn(context, "", "", false, false);
        } else if (!showProgress) {
            ShowProgressDialog.showProgressOff();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared progress dialog so it does not outlive this activity.
        ShowProgressDialog.release();
    }

    private void showPriceLimitTip(int totalFen) {
        // The view is only ever made visible here; the check uses the value already divided by 100
        // in updateUi.
        if (totalFen > 10000) {
            String priceLimitText = "如果您无法一次性线上付款，超出了您银行卡支付限额，请联系客服，我们为您提供拆分支付服务。联系电话：123-456-7890（工作日：9:00~20:30，节假日：9:00~18:30）";
            priceLimit.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(priceLimitText);
            // underline the phone number
            stringBuilder.setSpan(new UnderlineSpan(), 49, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceLimit.setText(stringBuilder);
            priceLimit.setOnClickListener(view -> showCallConfirmDialog("123-456-7890"));
        }
    }

    private void showCallConfirmDialog(String phone) {
        // Confirming starts ACTION_DIAL, which opens the dialer with the number filled in and does
        // not place the call itself.
        ConfirmDialog dialog = new ConfirmDialog(context, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void deleteItem(final Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }
        };
        dialog.show();
    }

    /**
     * 处方作废
     */
    private void showPrescriptionObsoleteDialog() {
        // Confirm opens the doctor page and keeps this screen; cancel finishes it.
        MiConfirmDialog dialog = new MiConfirmDialog(this, "处方已作废，无法继续提交，如需继续购药请您联系医生",
                "返回", "联系医生") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                //打开医生详情页面
                OrderSubmitActivity.this.openDoctorDetail(OrderSubmitActivity.this.doctorId);
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                OrderSubmitActivity.this.finish();
            }
        };
        dialog.show();
    }

    private void openDoctorDetail(String doctorId) {
        // The doctor id goes into a DoctorDelivery passed to DoctorDetailActivity under
        // "DOCTOR_DELIVERY"; it is null if the caller gave no doctor id.
        DoctorDelivery delivery = DoctorDelivery.newBuilder().build();
        delivery.setDoctorId(doctorId);
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", delivery);
        startActivity(intent);
    }

    private SpannableString buildClickableTips(String text, ClickableSpan clickableSpan) {
        // The tips text must contain the phone number; otherwise start is -1 and setSpan rejects
        // the negative offset.
        int start = text.indexOf("123-456-7890");
        int end = start + "123-456-7890".length();
        SpannableString spannableString = new SpannableString(text);
        // Text before the number gets one color, the number gets the link color and the click
        // span, and text after the number keeps the default style.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.ralvonia.medicalinterrogation.R.color.mi_color_e56767)), 0, start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.ralvonia.medicalinterrogation.R.color.font_blue02)), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @OnClick(2131493229)
    public void toEditInvoice() {
        // The current invoice is sent to the web page as URL-encoded JSON in the query; its tip
        // flag is set only for prescription orders.
        String h5Url = MIRequestUrl.H5_HOST_OMYTH + "invoicePage";
        if (invoiceBean != null && invoiceBean.ordersInvoiceEntity != null) {
            // If order data is missing or serialization fails, the empty catch leaves the URL
            // without a query and the page opens blank.
            try {
                if (ORDER_TYPE_PRESCRIPTION.equals(initOrderBean.getOrdersType())) {  //含有处方药二次提示发票明细信息。
                    invoiceBean.ordersInvoiceEntity.invoiceTip = "1";             //发票备注
                } else {
                    invoiceBean.ordersInvoiceEntity.invoiceTip = null;
                }
                String params = JSON.toJSONString(invoiceBean.ordersInvoiceEntity);
                h5Url += "?ordersInvoiceEntity=" + Uri.encode(params);
            } catch (Exception e) {
            }
        }
        // The web page result is handled in onActivityResult by result code
        // RESULT_SURE_INVOICE_RESULT_CODE, which reads the SURE_INVOICE_BEAN extra.
        ARouter.getInstance()
                .build("/doctor/WebView")
                .withString("extra_title", "发票信息")
                .withBoolean("extra_web_title", true)
                .withString("extra_url", h5Url)
                .navigation(this, STAR_EDIT_INVOICE_REQUEST_CODE);
    }

    private void loadInvoiceFromSession() {
        // A saved invoice from an earlier paid order is reused; without one, a "no invoice"
        // default for the patient is created so invoiceBean is never left null.
        String invoiceJSON = MiSession.getSession().getSureInvoiceBean();
        if (!TextUtils.isEmpty(invoiceJSON)) {
            applyInvoiceJson(invoiceJSON);
        } else {
            SureInvoiceBean.OrdersInvoiceEntityBean invoiceEntityBean = new SureInvoiceBean.OrdersInvoiceEntityBean();
            invoiceEntityBean.consigneeName = patientName;  //收票人姓名
            invoiceEntityBean.consigneeType = "1";
            invoiceEntityBean.invoiceType = "0";
            invoiceBean = new SureInvoiceBean();
            invoiceBean.ordersInvoiceEntity = invoiceEntityBean;
            String defaultJSON = JSON.toJSONString(invoiceBean);
            applyInvoiceJson(defaultJSON);
        }
    }

    /**
     * Parses the JSON into invoiceBean and writes the invoice row label; every path that goes
     * through here sets the row text.
     */
    private void applyInvoiceJson(String invoiceJSON) {
        try {
            invoiceBean = JSON.parseObject(invoiceJSON, SureInvoiceBean.class);
            if (invoiceBean != null && invoiceBean.ordersInvoiceEntity != null) {
                String consigneeName = "";
                // Consignee type "1" adds a personal prefix and "2" a company prefix; any other
                // type shows the bare name, or nothing if the name is empty.
                if ("1".equals(invoiceBean.ordersInvoiceEntity.consigneeType)) {
                    consigneeName = "个人-" + invoiceBean.ordersInvoiceEntity.consigneeName;
                } else if ("2".equals(invoiceBean.ordersInvoiceEntity.consigneeType)) {
                    consigneeName = "企业-" + invoiceBean.ordersInvoiceEntity.consigneeName;
                } else if (!TextUtils.isEmpty(invoiceBean.ordersInvoiceEntity.consigneeName)) {
                    consigneeName = invoiceBean.ordersInvoiceEntity.consigneeName;
                }
                // Type "1" gives an electronic label, "2" paper, "0" no invoice; for example type
                // "2" with a company consignee named X shows "纸质（企业-X）".
                if ("1".equals(invoiceBean.ordersInvoiceEntity.invoiceType)) {
                    fpDetailTV.setText("电子（" + consigneeName + "）");
                } else if ("2".equals(invoiceBean.ordersInvoiceEntity.invoiceType)) {
                    fpDetailTV.setText("纸质（" + consigneeName + "）");
                } else if ("0".equals(invoiceBean.ordersInvoiceEntity.invoiceType)) {
                    fpDetailTV.setText("不开发票");
                } else {
                    fpDetailTV.setText("");
                }
            } else {
                fpDetailTV.setText("不开发票");
            }
        } catch (Exception e) {
            // If parsing throws, the row shows no invoice while invoiceBean keeps its previous
            // value.
            fpDetailTV.setText("不开发票");
        }
    }
}
