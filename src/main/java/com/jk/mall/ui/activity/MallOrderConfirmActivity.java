/*
 * Builds and shows the order-confirmation screen for a list of cart goods, then submits the order.
 * A caller packs the chosen goods into a JSON array through startConfirmActivity. initData reads
 * that array back, and loadData sends it with the login name and current address id to the
 * presenter's settlement request. The settlement result fills the address block, the goods rows
 * and the total, and is kept for submit. Address and payment-way choices come back through
 * onActivityResult, which either reloads the settlement for the new address id or switches
 * isOnlinePay; that flag later decides where a successful submission leads.
 */
package com.jk.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallAllGoods;
import com.jk.mall.model.MallGood;
import com.jk.mall.model.MallJiesuanModel;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallOrderConfirmContract;
import com.jk.mall.ui.presenter.MallOrderConfirmPresenter;
import com.jk.mall.utils.MallLoginUtils;
import com.jk.mall.utils.MallSession;
import com.jk.mall.utils.ShopCarUtils;
import com.jk.mall.view.MallAllGoodsItemView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/mall/MallOrderConfirm")
public class MallOrderConfirmActivity extends BaseActivity implements MallOrderConfirmContract.IView
{
    public static final String PRESCRIPTION_SIGN_RESPONSE = "prescription_sign_response";
    public static final String PLEASE_SELECT_RECEIVER_ADDRESS = "请选择收货地址";
    public static final String CONSIGNEE_INFORMATION = "请填写收货人信息";
    public static final int REQUEST_CODE_SELECT_ADDRESS = 200;
    public static final int GOTO_ADDRESS_SELECT_REQUEST_CODE = 0;
    public static final String PAY_WAY_ONLINE = "在线支付";
    public static final String PAY_WAY_ON_DELIVERY = "货到付款";
    private static final int PAY_WAY_REQUEST_CODE = 275;
    public static final int INTENT_RESULT_CODE_PAY_WAY_SELECT = 2849;
    private static final int PAY_WAY_ONLINE_CODE = 0;
    private static final int PAY_WAY_ON_DELIVERY_CODE = 1;
    private static final int PAY_WAY_THIRD_CODE = 2;
    public static final String INTENT_EXTRA_TOTAL_VENDER_PAY = "total_vender_pay";
    public static final String INTENT_EXTRA_PAY_WAY_ON_LINE = "pay_way_on_line";
    public static final String IS_ONLINE_PAY = "is_online_pay";
    @BindView(R2.id.hand)
    public TextView titleTv;
    @BindView(R2.id.listen)
    public ScrollView mainSv;
    @BindView(R2.id.mHealthArchivesCloseSymBtn)
    public LinearLayout orderBodyLy;
    @BindView(R2.id.etMobileNumber)
    public TextView payWayTv;
    @BindView(R2.id.etPassword)
    public TextView orderTotalMoneyTv;
    @BindView(R2.id.daigou_search_tag_layout)
    public TextView defaultAddrTv;
    @BindView(R2.id.deleteBtn)
    public TextView receiverTv;
    @BindView(R2.id.daigou_list_bottom_nav)
    public TextView phoneTv;
    @BindView(R2.id.flexbox_layout_ask)
    public TextView addrTv;
    public static final String PAGE_SIMPLE_NAME_KEY = "page_simple_name_key";
    public static final String PAGE_TITLE = "订单确认";
    public static final String PAGE_VALUE_ALL_ORDER_PAY_INFO = "page_value_all_order_pay_info";
    /**
     * Last settlement returned by the presenter; null until the first successful load, and passed
     * as-is to the order submission.
     */
    private MallJiesuanModel settlementModel;
    /**
     * JSON array of goods entries built by startConfirmActivity; it is resent unchanged on every
     * settlement reload and on submit.
     */
    private String payInfoJson = "";
    private String pageSimpleName;
    private String loginName;
    public LinearLayout noNetLy;
    public RelativeLayout hasNetDataRly;
    public LinearLayout hasNetNoDataLy;
    public static final int ORDER_COMMIT_REQUEST_CODE = 24;
    public static final int ORDER_COMMIT_RESULT_CODE = 25;
    public static final int ORDER_COMMIT_NORMAL_RESULT_CODE = 32;
    public static final int ORDER_REQUESE_COUPON = 33;
    private String noteText = "";
    private String isOnlinePayText = "";
    private int orderType;
    /**
     * Decides both the submit flag and which screen opens after a successful order; it changes
     * only through the payment-method screen's result.
     */
    protected boolean isOnlinePay = true;
    private double totalVenderPay = 0.00;
    private String customerRemark = "";
    private String receiverPhone;
    private String receiverAddress;
    private String receiverName;
    /**
     * Null on the first settlement request; afterwards it holds the id from the settlement result
     * or the address the user picked, and it is sent with every reload and submit.
     */
    private String addressId;
    // 商品折扣金额
    private int discountAmount = 0;


    @Override
    protected BasePresenter getPresenter()
    {
        return createPresenter();
    }

    @Override
    protected int getLayoutId()
    {
        // Sets the base class's mIsUseEventBus flag as a side effect of supplying the layout id.
        mIsUseEventBus = true;
        return R.layout.mall_activity_order_confirm;
    }

    @Override
    protected void initData()
    {
        loginName = MallSession.getSession().getLoginName();
        Bundle extras = getIntent().getExtras();
        // startConfirmActivity puts only PAGE_VALUE_ALL_ORDER_PAY_INFO, so pageSimpleName is null
        // when the screen is opened that way.
        payInfoJson = extras.getString(PAGE_VALUE_ALL_ORDER_PAY_INFO);
        pageSimpleName = extras.getString(PAGE_SIMPLE_NAME_KEY);
    }

    /**
     * Does nothing for a null or empty list; each record becomes an object with keys pCode, mark,
     * Number and ShopCartType, so two cart lines give a two-element array string in the intent
     * extra.
     */
    public static void startConfirmActivity(Context context, List<MallGood> records)
    {
        if (records != null && records.size() > 0)
        {
            JSONArray jSONArray = new JSONArray();
            for (MallGood record : records)
            {
                JSONObject jSONObject = new JSONObject();
                try
                {
                    jSONObject.put("pCode", record.getProductCode());
                    jSONObject.put("mark", record.geteMark());
                    jSONObject.put("Number", record.getProductNum());
                    jSONObject.put("ShopCartType", record.getiShopCart());
                    jSONArray.put(jSONObject);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            // Opens the screen only if at least one record was serialised.
            if (jSONArray.length() != 0)
            {
                Intent intent = new Intent(context, MallOrderConfirmActivity.class);
                intent.putExtra(PAGE_VALUE_ALL_ORDER_PAY_INFO, jSONArray.toString());
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void initViews()
    {
        this.titleTv.setText(PAGE_TITLE);
        loadData(true);
    }

    private void loadData(boolean showLoading)
    {
        // The presenter call runs inside the full-view loading callback; its outcome arrives in
        // viewNewJieSuan2Success or viewNewJieSuan2Failure.
        startFullViewLoading(showLoading, new FullViewLoadingListener()
        {
            @Override
            public void fullViewLoading()
            {
                ((MallOrderConfirmPresenter) mPresenter).newJieSuan2(mContext, loginName, addressId, payInfoJson);
            }
        });
    }

    @OnClick(R2.id.jk_title_back)
    public void back()
    {
        this.finish();
    }

    @OnClick(R2.id.add_phone_rl)
    public void selecteAddress()
    {
        // Passes the current address id to the address screen; the chosen address comes back in
        // onActivityResult under REQUEST_CODE_SELECT_ADDRESS.
        AddressManagerActivity.startActivity(mContext, true, true, addressId, REQUEST_CODE_SELECT_ADDRESS);
    }


    @OnClick(R2.id.mHealthArchivesCloseBtn)
    public void switchPaymentMethod()
    {
        Intent intent = new Intent(this, MallPaymentMethodActivity.class);
        String payWay = payWayTv.getText().toString();
        // Equivalent to "the label is not PAY_WAY_ON_DELIVERY": an empty or online label gives
        // true, and only the on-delivery label gives false.
        intent.putExtra(INTENT_EXTRA_PAY_WAY_ON_LINE, PAY_WAY_ONLINE.equals(payWay)
                || !PAY_WAY_ON_DELIVERY.equals(payWay));
        intent.putExtra(IS_ONLINE_PAY, isOnlinePayText);
        intent.putExtra(INTENT_EXTRA_TOTAL_VENDER_PAY, totalVenderPay);
        startActivityForResult(intent, PAY_WAY_REQUEST_CODE);
    }

    @OnClick(R2.id.submit)
    public void submit()
    {

        ((MallOrderConfirmPresenter) mPresenter).newSubmitOrder2(mContext, settlementModel, customerRemark,
                MallLoginUtils.loginName, receiverAddress, addressId, receiverPhone, isOnlinePay, payInfoJson);
    }

    protected MallOrderConfirmPresenter createPresenter()
    {
        return new MallOrderConfirmPresenter(this);
    }

    @Override
    public void viewNewJieSuan2Success(MallJiesuanModel data)
    {
        mLoadingView.loadSuccess();
        settlementModel = data;
        bindAddress(data);
        // An empty address id or online-pay text in the result leaves the previous values in place
        // rather than clearing them.
        if (!TextUtils.isEmpty(data.getAddressOrderId()))
        {
            addressId = data.getAddressOrderId();
        }
        if (!TextUtils.isEmpty(data.getIsOnlinePay()))
        {
            isOnlinePayText = data.getIsOnlinePay();
        }
        List<MallAllGoods> priductLists = data.getPriductLists();
        if (priductLists != null && priductLists.size() > 0)
        {
            double totalPrice = 0;
            // Clears rows from a previous load so a reload after an address change does not
            // duplicate the goods; if the new list is empty, the old rows and total stay on
            // screen.
            orderBodyLy.removeAllViews();
            for (MallAllGoods mallAllGoods : priductLists)
            {
                // discountAmount is subtracted once per goods group; with groups of 1250 and 800
                // and a discount of 0 the sum is 2050, shown as 20.5 after the division below.
                totalPrice = totalPrice + mallAllGoods.getBusinessTotalPrice() - discountAmount;
                orderBodyLy.addView(new MallAllGoodsItemView(mContext, mallAllGoods));
            }
            // 价格以分为单位
            orderTotalMoneyTv.setText(ShopCarUtils.setTotalPriceType(totalPrice / 100));
        }
    }

    /**
     * Copies receiver fields into the header and into receiverPhone and receiverAddress for
     * submit; an empty phone or address stores "" but leaves the previous text in its view.
     */
    private void bindAddress(MallJiesuanModel data)
    {
        if (data.isDefault())
        {
            defaultAddrTv.setVisibility(View.VISIBLE);
        } else
        {
            defaultAddrTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getReceiverName()))
        {
            receiverTv.setText(data.getReceiverName());
        } else
        {
            // A missing receiver name hides the default tag even when the address is flagged
            // default, and shows the CONSIGNEE_INFORMATION prompt instead.
            defaultAddrTv.setVisibility(View.GONE);
            receiverTv.setText(CONSIGNEE_INFORMATION);
        }
        if (!TextUtils.isEmpty(data.getReceiverPhone()))
        {
            receiverPhone = data.getReceiverPhone();
            phoneTv.setText(data.getReceiverPhone());
        } else
        {
            receiverPhone = "";
        }
        if (!TextUtils.isEmpty(data.getReceiverAddress()))
        {
            receiverAddress = data.getReceiverAddress();
            addrTv.setText(data.getReceiverAddress());
        } else
        {
            receiverAddress = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == PAY_WAY_REQUEST_CODE && resultCode == INTENT_RESULT_CODE_PAY_WAY_SELECT && data != null)
        {
            // Codes 0, 1 and 2 match the local PAY_WAY_*_CODE constants; the third code leaves the
            // label and isOnlinePay unchanged.
            int payWayRes = data.getIntExtra("pay_way",
                    MallPaymentMethodActivity.PAY_WAY_ONLINE);
            switch (payWayRes)
            {
                case PAY_WAY_ON_DELIVERY_CODE:
                    payWayTv.setText("货到付款");
                    isOnlinePay = false;
                    break;
                case PAY_WAY_ONLINE_CODE:
                    payWayTv.setText("在线支付");
                    isOnlinePay = true;
                    break;
                case PAY_WAY_THIRD_CODE:
                    break;
            }
        }
        // 地址选择页返回结果码 1
        if (resultCode == AddressManagerActivity.RESULT_SELECT && requestCode == REQUEST_CODE_SELECT_ADDRESS && data != null)
        {
            String stringExtra = data.getStringExtra("addressBack");
            // The chosen address arrives as a JSON string under "addressBack"; only its id is
            // kept, and the settlement is reloaded so that address, goods and total reflect it.
            MallReceiveAddress newAddress = JSON.parseObject(stringExtra, MallReceiveAddress.class);
            addressId = newAddress.getId();
            loadData(true);
        }
        // Super is called after both branches, so base-class result handling still runs for every
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void viewNewJieSuan2Failure(String message)
    {
        // Reports a settlement failure through the loading view, whereas a submit failure is shown
        // as a toast.
        mLoadingView.loadFail(message);
    }

    @Override
    public void viewNewSubmitOrder2Success(MallOrderCommit data)
    {
        if (isOnlinePay)
        {//在线支付
            // Online payment continues to the pay-confirmation screen with the committed order;
            // otherwise the on-arrival screen opens without any order data.
            MallPayConfirmActivity.startPayConfirmActivity(mContext, data);
        } else
        {//货到付款
            Intent intent = new Intent(mContext, PaymentOnArrivalActivity.class);
            startActivity(intent);
        }
        // 提交成功之后就不允许在返回到此界面了
        MallOrderConfirmActivity.this.finish();

    }

    @Override
    public void viewNewSubmitOrder2Failure(String message)
    {
        ShowMessage.showToast(mContext, message);
    }

    @Override
    public void repeatLoadData()
    {
        // Reloads with the same addressId and goods JSON, so a retry repeats the last settlement
        // request.
        loadData(true);
    }
}
