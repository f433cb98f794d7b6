/*
 * Shows the order built on the product screen and collects a delivery address, an optional invoice
 * title, a remark and a payment method, then places the order and pays through Alipay or WeChat.
 * onCreate reads the order bean from the intent, fills the product list and price, and asks the
 * presenter for the receiving address, which returns through updateAddress or updateAddressError.
 * The user can replace the address by picking one in the address manager, whose result arrives in
 * onActivityResult. commitData validates the input and calls placeOrder. placeOrderSuccess then
 * requests payment info, toPay hands it to the chosen payment SDK, and a successful payment opens
 * the success screen and closes this one.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.medicalinterrogation.entity.MallReceiveAddress;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.ManagerAddress;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.OrderDrugsAdapter;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.HealthProductsOrderSubmitContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.HealthProductsOrderSubmitPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HealthProductsOrderSubmitActivity extends MiBaseActivity implements
        HealthProductsOrderSubmitContract.View {

    /**
     * Request code for the address picker; onActivityResult accepts a picked address only with
     * this request code and result code 1.
     */
    public static final int GOTO_ADDRESS_SELECT_REQUEST_CODE = 100;
    /**
     * Result code meaning the current address was deleted in the picker; it is handled whatever
     * the request code is.
     */
    private static final int ORDER_DELETE_RESULT_CODE = 11050;

    @BindView(R.layout.layout_common_dialog_product_stockout)
    LinearLayout mLyAddrReceive;
    @BindView(R.layout.my_consulting_history)
    RelativeLayout mRlyAddrInfo;
    @BindView(R.layout.women_back_new)
    TextView mTvAddr;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.layout_classic_header)
    LinearLayout mLyAddrInfo;
    @BindView(R.layout.search_layout)
    ScrollView mSvMain;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.layout_prescription_text_line_view)
    LinearLayout mLyOrderBody;
    @BindView(R.layout.my_consulting_history_new)
    RelativeLayout mRlyFpTitle;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.layout_float_window)
    LinearLayout mLyBillHeadCb;
    @BindView(R.layout.activity_symtoms_autognosis)
    CheckBox mCbBillHead;
    @BindView(R.layout.layout_custom_toast)
    LinearLayout mLyBillHead;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.design_navigation_item_separator)
    EditText mEdtBillHead;
    @BindView(R.layout.my_doctor_list_item_layout)
    RelativeLayout mRlyPayAli;
    @BindView(R.layout.my_help_feedback)
    RelativeLayout mRlyPayWx;
    @BindView(R.layout.activity_test)
    CheckBox mCbPayAli;
    @BindView(R.layout.activity_webview)
    CheckBox mCbPayWx;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.design_navigation_menu)
    EditText mEdtOrderTip;
    @BindView(R.layout.activity_search_doctor)
    Button mBtnConfirmPay;
    @BindView(R.layout.my_help_feedback_answer)
    RelativeLayout mRlyRemark;
    @BindView(2131493936)
    TextView mTvReceiver;
    @BindView(2131493888)
    TextView mTvDefaultAddr;
    @BindView(2131493920)
    TextView mTvOrderTips;
    @BindView(2131493878)
    TextView mTvBillHead;
    @BindView(2131493921)
    TextView mTvPayAli;
    @BindView(2131493924)
    TextView mTvPayWx;
    @BindView(2131493939)
    TextView mTvRmb;
    @BindView(2131493951)
    TextView mTvSumMoney;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.mi_prescription_sign_list_item)
    RecyclerView recyclerview;
    @BindView(com.ralvonia.medicalinterrogationshell.R.layout.wb_recorder_dialog_select_photo)
    TextView priceLimit;

    private OrderDrugsAdapter orderDrugsAdapter;
    /**
     * Backing list shared with orderDrugsAdapter; updateUi refills it in place and notifies the
     * adapter, so it is never reassigned.
     */
    private List<InitOrderBean.ProductListBean> productList = new ArrayList<>();
    /**
     * Order data passed from the previous screen; its cache key is sent when the order is placed.
     */
    private InitOrderBean initOrderBean;
    private String prescriptionId;
    /**
     * Current delivery address; it stays null until the presenter or the picker supplies one, and
     * commitData refuses to continue without an id.
     */
    private ManagerAddress address;
    /**
     * Mirrors the invoice checkbox so commitData knows whether to read and require the invoice
     * title.
     */
    private boolean billHeadChecked;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void initData() {
        prescriptionId = getIntent().getStringExtra("prescriptionId");
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_activity_health_products_order_submit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        orderDrugsAdapter = new OrderDrugsAdapter(HealthProductsOrderSubmitActivity.this, productList);

        recyclerview.setLayoutManager(new LinearLayoutManager(HealthProductsOrderSubmitActivity.this));
        recyclerview.addItemDecoration(new CustomerDecoration(this, 0,
                DensityUtil.dip2px(this, 1), ContextCompat.getColor(HealthProductsOrderSubmitActivity.this, com.ralvonia.medicalinterrogation.R.color.base_bg_color)));
        recyclerview.setAdapter(orderDrugsAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bean under the key HealthProductsActivity writes. updateUi relies on
        // orderDrugsAdapter already having been created in initViews.
        initOrderBean = getIntent().getParcelableExtra("INIT_ODER_BEAN");
        updateUi(initOrderBean);
        ((HealthProductsOrderSubmitContract.Presenter) presenter).getReceiveAddress(prescriptionId);
    }

    @Override
    protected int getTitleId() {
        return com.ralvonia.medicalinterrogation.R.string.mi_order_submit;
    }

    protected HealthProductsOrderSubmitContract.Presenter createPresenter() {
        // getPresenter returns this, and every cast of presenter to
        // HealthProductsOrderSubmitContract.Presenter relies on it.
        return new HealthProductsOrderSubmitPresenter(this);
    }

    @Override
    public void updateUi(InitOrderBean orderData) {
        // Clearing and then adding keeps the same list instance the adapter was built with.
        productList.clear();
        productList.addAll(orderData.getProductList());
        orderDrugsAdapter.notifyDataSetChanged();
        try {
            // Freight and total arrive as strings; if either fails to parse, the rest of this
            // block is skipped and the price text keeps its previous value.
            int freight = Integer.parseInt(orderData.getFreight());
            // A freight of zero or less sets the flag passed to buildPrice.
            boolean showTip = freight <= 0;
            // The total is integer-divided by 100 before the limit check. For example, "1500000"
            // becomes 15000, which is above 10000, so the notice is shown.
            int totalOrderMoney = Integer.parseInt(orderData.getTotalOrderMoney()) / 100;

            showPriceLimit(totalOrderMoney);
            // The price text is built from the unscaled total string and the freight.
            mTvRmb.setText(StringUtils.buildPrice(HealthProductsOrderSubmitActivity.this, orderData.getTotalOrderMoney() + "",
                    freight + "", showTip, true));
        } catch (Exception e) {
        }
    }

    @Override
    public void updateAddress(ManagerAddress addressData) {
        // A null address leaves the current address and its views unchanged.
        if (addressData == null) {
            return;
        }
        address = addressData;
        mTvReceiver.setText(address.getRecieverName() + "   " + address.getContacePhone());
        mTvAddr.setText(address.getWholeAddress());
        // The default tag is visible only when the address is marked as the default.
        mTvDefaultAddr.setVisibility(address.getIsDefaultAddress() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateAddressError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showShort(HealthProductsOrderSubmitActivity.this, message);
        }
    }

    @OnClick({2131493671})
    public void toAddressEditPage() {
        // Opens the address manager in order and select mode, adding the current address id when
        // there is one; the result comes back to onActivityResult with request code 100.
        Postcard postcard = ARouter.getInstance().build("/mall/AddressManager")
                .withBoolean("isOrder", true)
                .withBoolean("isSelect", true);
        if (address != null) {
            postcard.withString("addressId", address.getAddressId());
        }
        postcard.navigation(HealthProductsOrderSubmitActivity.this, GOTO_ADDRESS_SELECT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_ADDRESS_SELECT_REQUEST_CODE && resultCode == 1) {
            // The picker returns the address as a JSON string in the addressBack extra. It is
            // mapped field by field onto the ManagerAddress type this screen uses.
            String result = data.getStringExtra("addressBack");
            MallReceiveAddress mallReceiveAddress = JSON.parseObject(result, MallReceiveAddress.class);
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
            // The local variable shadows the field, so the explicit this is needed to store the
            // new address before the views are refreshed.
            this.address = address;
            updateAddress(this.address);
        } else if (resultCode == ORDER_DELETE_RESULT_CODE) {
            // When the picker reports that the address was deleted, it is replaced with one whose
            // fields are all empty. This blanks the address text and hides the default tag, and
            // the empty id makes commitData ask for a new address.
            if (data != null && data.getBooleanExtra("isOrderDelete", false)){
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
                this.address = address;
                updateAddress(address);
            }

        }
    }

    @OnCheckedChanged({2131493018})
    public void onViewClicked(CompoundButton view, boolean checked) {
        // The checkbox state is kept in billHeadChecked, and the invoice input is visible only
        // while the box is checked.
        billHeadChecked = checked;
        mLyBillHead.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * 提交订单，进行相应的数据传输
     */
    @OnClick({2131493005})
    public void commitData() {
        PayUtils.PayType payType = getSelectedPayType();
        String dealRemark = mEdtOrderTip.getText().toString();
        String curType = prescriptionId;
        // The invoice title is read only when the checkbox is on; otherwise an empty string is
        // sent.
        String curInvoice = billHeadChecked ? mEdtBillHead.getText().toString() : "";
        // Checks run in the order address, payment method, then invoice. The first failure shows
        // its toast and stops, and nothing reaches the presenter until all of them pass.
        if (address == null || TextUtils.isEmpty(address.getAddressId())) {
            ToastUtil.showShort(ContextManager.getContext(), "请选择收货地址");
            return;
        }
        if (payType == null) {
            ToastUtil.showShort(ContextManager.getContext(), "请选择付款方式");
            return;
        }
        String curPayType = payType.getType();
        if (billHeadChecked && TextUtils.isEmpty(curInvoice)) {
            ToastUtil.showShort(ContextManager.getContext(), "请填写正确的发票信息");
            return;
        }

        ((HealthProductsOrderSubmitContract.Presenter) presenter).placeOrder(address.getAddressId().toUpperCase(), curInvoice,
                dealRemark, curType, curPayType, prescriptionId, initOrderBean.getCacheKey());
    }

    @OnClick({2131493675})
    public void cbPayWxClick() {
        // Tapping a payment row checks its box and unchecks the other, so after either tap exactly
        // one method is selected.
        mCbPayWx.setChecked(true);
        mCbPayAli.setChecked(false);
    }

    @OnClick({2131493674})
    public void cbPayAliClick() {
        mCbPayWx.setChecked(false);
        mCbPayAli.setChecked(true);
    }


    /**
     * 提交订单成功，返回服务器生成的订单信息,进行支付
     *
     * @param placeOrderBean response
     */
    @Override
    public void placeOrderSuccess(PlaceOrderBean placeOrderBean) {
        ((HealthProductsOrderSubmitContract.Presenter) presenter).getPayInfo(PayUtils.payType2OrderPayType(getSelectedPayType()), placeOrderBean);
    }

    @Override
    public void toPay(PlaceOrderBean bean, String orderPayBeanStr) {
        // The method is read again from the checkboxes at pay time. Alipay gets the string as is,
        // while WeChat needs it URL-decoded and parsed into an OrderPayBean; with neither box
        // checked nothing happens.
        if (PayUtils.PayType.PAY_ALI == getSelectedPayType()) {
            AlipayEx.toALiPay(HealthProductsOrderSubmitActivity.this, orderPayBeanStr, createPayListener(bean));
        } else if (PayUtils.PayType.PAY_WECHAT == getSelectedPayType()) {
            OrderPayBean mOrderPayBean = JSON.parseObject(URLDecoder.decode(orderPayBeanStr), OrderPayBean.class);
            new WxPayEx(HealthProductsOrderSubmitActivity.this)
                    .sendToWeixin(mOrderPayBean, createPayListener(bean));
        }
    }

    @NonNull
    private PayListener createPayListener(PlaceOrderBean bean) {
        // Success shows a toast and moves to the success screen, waiting does nothing, and failure
        // only shows a toast, leaving the user on this screen.
        return new PayListener() {

            @Override
            public void onPaySuccess() {
                ToastUtil.showShort(ContextManager.getContext(), "支付成功");
                navigateToOrderSuccess(bean);
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onPayFailure(String aliStatus, String errMsg) {
                ToastUtil.showShort(ContextManager.getContext(), "支付失败");
            }
        };
    }

    /**
     * finish() removes this screen, so going back from the success screen does not return to the
     * paid order.
     */
    private void navigateToOrderSuccess(PlaceOrderBean bean) {
        Intent intent = new Intent(HealthProductsOrderSubmitActivity.this, OrderSuccessActivity.class);
        intent.putExtra("ORDER_BEAN", bean);
        startActivity(intent);
        finish();
    }

    private PayUtils.PayType getSelectedPayType() {
        // Returns null when neither box is checked; if both are checked, WeChat wins because it is
        // tested last.
        PayUtils.PayType payType = null;
        if (mCbPayAli.isChecked()) {
            payType = PayUtils.PayType.PAY_ALI;
        }
        if (mCbPayWx.isChecked()) {
            payType = PayUtils.PayType.PAY_WECHAT;
        }
        return payType;
    }

    @Override
    public void showProgress(boolean show) {
        // A dialog is shown only when none is already showing, so repeated show calls do not stack
        // dialogs.
        if (show && !ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOn(context, "", "", false, false);
        } else if (!show) {
            ShowProgressDialog.showProgressOff();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static progress dialog helper when this screen is destroyed.
        ShowProgressDialog.release();
    }

    private void showPriceLimit(int totalPrice) {
        // The notice and its tap handler are set only when the total is above 10000; at or below
        // that, this method does not change the view's visibility.
        if (totalPrice > 10000) {
            priceLimit.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder("如果您无法一次性线上付款，超出了您银行卡支付限额，请联系客服，我们为您提供拆分支付服务。联系电话：400-123-4567（工作日：9:00~20:30，节假日：9:00~18:30）");

            //这行代码就是添加了下划线
            builder.setSpan(new UnderlineSpan(), 49, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Characters 49 up to 61 (end exclusive) of the message are underlined before the text
            // is set.
            priceLimit.setText(builder);
            // Tapping the notice asks for confirmation before dialing the listed number.
            priceLimit.setOnClickListener(v ->
                    dialPhone("400-123-4567")
            );
        }
    }

    /**
     * The confirm callback, deleteItem, dismisses the dialog and opens the dialer with a tel: URI.
     * ACTION_DIAL only prefills the number and does not place the call.
     */
    private void dialPhone(final String phone) {
        ConfirmDialog dialog = new ConfirmDialog(context,
                "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                dialogContext.startActivity(intent);
            }
        };
        dialog.show();
    }

}
