/*
 * Shows an order-confirmation screen that settles either a cart payload or a signed prescription
 * through the server, then renders the receiver, each merchant's goods, freight, coupon and total.
 * The prescription path first looks up every drug by product code and builds a JSON array of cart
 * entries. Only when all of those lookups have finished does it feed that array into the same
 * settlement request the cart path uses. Address, pay-way, coupon and image-picker screens are
 * opened for results, and onActivityResult either reloads settlement or redraws from the cached
 * settlementResponse. Submitting signs the sorted parameters, encrypts the order JSON into the
 * body and posts it, then navigates according to the displayed pay way.
 */
package com.ralvonia.doctor.activity.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.DESUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSearchMedicine;
import com.draralix.api.ApiShoppingCart;
import com.draralix.httpresponse.OrderCommitResponse;
import com.draralix.httpresponse.PrescriptionSignResponse;
import com.draralix.httpresponse.SearchByproductCodeResponse;
import com.draralix.httpresponse.SettlementResponse;
import com.draralix.httpresponse.SettlementResponse.CouponItem;
import com.draralix.httpresponse.SettlementResponse.Product;
import com.draralix.okhttp.OkHttpRequestUtils;
import com.draralix.okhttp.RequestUrlManager;
import com.ralvonia.adapter.UpLoadPrescriptionAdapter;
import com.ralvonia.coupon.activity.SelectShopCouponActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.SCPayConfirmPayWaySelectActivity;
import com.ralvonia.doctor.activity.shoppingcart.SCOrderGenerateSuccessActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.imagepicker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.prescription.utils.StringUtils;
import com.ralvonia.view.ListViewInScrollView;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.ui.activity.AddressManagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认（结算）界面
 */
public class SettlementActivity extends BaseActivity implements View.OnClickListener {
    public static final String PAGE_TITLE = "订单确认";
    private static final int PAY_WAY_SELECT_REQUEST_CODE = 0x113;//选择支付方式
    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_NO_NET = 2;
    public static final int GOTO_ADDRESS_SELECT_REQUEST_CODE = 0x3f2;
    public static final String PRESCRIPTION_SIGN_RESPONSE = "prescription_sign_response";
    public static final String PLEASE_SELECT_RECEIVER_ADDRESS = "请选择收货地址";
    public static final String CONSIGNEE_INFORMATION = "请填写收货人信息";
    public static final int PHOTO_PAGE = 0x7b;
    //往支付方式选择传递数据的key
    public static final String INTENT_EXTRA_PAY_WAY_ON_LINE = "pay_way_on_line";
    public static final String INTENT_EXTRA_TOTAL_VENDER_PAY = "total_vender_pay";
    public static final String PAY_WAY_ONLINE = "在线支付";
    public static final String PAY_WAY_ON_DELIVERY = "货到付款";

    public static final String IS_ONLINE_PAY = "is_online_pay";

    private LinearLayout ly_has_net_nodata;
    private LinearLayout ly_no_net;
    private RelativeLayout rly_has_net_data;

    private TextView tv_receiver;//收货人以及收货电话
    private TextView tv_default_addr;//默认标记
    private TextView tv_pay_way;//支付方式
    private TextView tv_addr;//收货地址
    private LinearLayout ly_order_body;//订单详情主体
    private TextView tv_order_confirm_total_expense;//底部显示的总金额
    private ScrollView sv_main;
    private TextView tvTitle;
    private RecyclerView orderEnsureRecyclerView;
    private UpLoadPrescriptionAdapter uploadAdapter;
    /**
     * Cart payload taken from the launching intent; when non-empty it wins over the prescription
     * both in loadSettlement and when submitOrder picks the goods array.
     */
    private String orderPayInfo = "";
    private String simpleName;//页面简称
    private LayoutInflater inflater;
    /**
     * JSON array text built from the prescription lookups; submitOrder uses it only when
     * orderPayInfo is empty.
     */
    private String carGoodsIds = "";
    /**
     * Copied from the settlement response only when non-empty, and forwarded unchanged to the
     * pay-way screen.
     */
    private String isOnlinePay = "";//后台判断是否货到付款,字符串类型
    /**
     * Sent as the string "true" or "false" under isOnlinePay in the submit body; only a pay-way
     * result changes it.
     */
    protected boolean payOnline = true;//在线支付为true,货到付款为false
    private double totalVenderPay = 0;
    /**
     * Last response rendered with at least one product; invoice-head and remark edits are written
     * into its products, submitOrder reads them back, and a coupon result redraws from it.
     */
    private SettlementResponse settlementResponse;
    private ApiShoppingCart apiShoppingCart;
    private PrescriptionSignResponse prescriptionSignResponse;
    /**
     * Shared by all prescription lookup callbacks and reset by each loadFromPrescription call;
     * every increment happens under the SettlementActivity.class lock.
     */
    private int completedQueries;
    /**
     * Starts true and is cleared by any lookup error or failure, which stops
     * checkPrescriptionQueriesDone from requesting settlement.
     */
    private boolean allQueriesSucceeded;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * Added to the signed parameters only when non-empty.
     */
    private String pid = "";
    private String consignee;
    private String addressOrderId;
    private String defaultFlag;
    private TextView tv_coupon;
    private RelativeLayout rl_coupon;
    public static final int INTENT_RESULT_CODE_PAY_WAY_SELECT = 0xb21;
    public static final int ORDER_COMMIT_REQUEST_CODE = 0x18;
    public static final int ORDER_COMMIT_RESULT_CODE = 0x19;
    public static final int ORDER_COMMIT_NORMAL_RESULT_CODE = 0x20;
    public static final int ORDER_REQUESE_COUPON = 0x21;
    /**
     * Null means no coupon chosen; submitOrder then sends the text of an empty JSON array as
     * couponType.
     */
    private ArrayList<CouponItem> selectedCoupons;
    private ArrayList<CouponItem> usableCoupons = new ArrayList<>();
    /**
     * Sum of getCoupon over the selected coupons, in the same hundredths unit as product prices;
     * refreshCouponView recomputes it before each row's price is drawn.
     */
    private int couponDiscount = 0;

    @Override
    protected void initContentView() {
        // Records an analytics event each time the screen's layout is set.
        setContentView(R.layout.activity_shopping_car_order_confirm_new);
        CommonUtility.uMengEventCaculate(this, "order_active");
    }

    @Override
    protected void initViews() {
        rly_has_net_data = (RelativeLayout) findViewById(R.id.rly_has_net_data);
        ly_has_net_nodata = (LinearLayout) findViewById(R.id.ly_has_net_nodata);
        ly_no_net = (LinearLayout) findViewById(R.id.ly_no_net);

        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_default_addr = (TextView) findViewById(R.id.tv_default_addr);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        ly_order_body = (LinearLayout) findViewById(R.id.ly_order_body);
        tv_order_confirm_total_expense = (TextView) findViewById(R.id.tv_order_confirm_total_expense1);
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        orderEnsureRecyclerView = (RecyclerView) findViewById(R.id.orderEnsureRV);
        tvTitle.setText(PAGE_TITLE);
        // The extras bundle is read without a null check, so the screen must be started with
        // extras.
        Bundle page_value_all_order_pay_info = getIntent().getExtras();
        orderPayInfo = page_value_all_order_pay_info.getString("page_value_all_order_pay_info");
        simpleName = page_value_all_order_pay_info.getString("page_simple_name_key");
        prescriptionSignResponse = (PrescriptionSignResponse) page_value_all_order_pay_info.getSerializable(PRESCRIPTION_SIGN_RESPONSE);
        apiShoppingCart = new ApiShoppingCart();
        inflater = LayoutInflater.from(this);
        // Uploaded prescription images are shown in a three-column grid that starts empty.
        orderEnsureRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        uploadAdapter = new UpLoadPrescriptionAdapter(this, new ArrayList<String>());
        orderEnsureRecyclerView.setAdapter(uploadAdapter);
        uploadAdapter.setOnItemClickListener((position) -> {
            // The last visible child acts as the add slot; once five images are held it previews
            // that image instead of opening the picker.
            if (position==orderEnsureRecyclerView.getChildCount()-1){
                if (uploadAdapter.getDatas().size()==5){
                    // Preview receives a one-image list and starts at index 0, so only the tapped
                    // image is shown.
                    ArrayList<String> pics = new ArrayList<>(1);
                    pics.add(uploadAdapter.getDatas().get(position));
                    ARouter.getInstance().build("/ImagePicker/Preview").
                            withParcelable("IMAGE_PREVIEW_INFO",
                                    new ImagePreviewInfo(pics, 0,null,0)).
                            navigation(this);
                }else {
                    // Picker asks for a single image, and its result comes back to
                    // onActivityResult under PHOTO_PAGE, where the list is capped at five.
                    ARouter.getInstance().build("/ImagePicker/Picker").
                            withParcelable("IMAGE_PICKER_INFO",
                                    new ImagePickerInfo(1, null, ImagePickerInfo.Channel.SHOW_WINDOW)).
                            navigation(this, PHOTO_PAGE);
                }
            }else{
                ArrayList<String> pics = new ArrayList<>(1);
                pics.add(uploadAdapter.getDatas().get(position));
                ARouter.getInstance().build("/ImagePicker/Preview").
                        withParcelable("IMAGE_PREVIEW_INFO",
                                new ImagePreviewInfo(pics, 0,null,0)).
                        navigation(this);
            }
        });
        // Page-view analytics for the confirmation screen.
        SensorsDataUtils.sensorsAppSkip(this, R.string.order_confirmation_b,"订单确认页");
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.rly_addr_info).setOnClickListener(this);
        findViewById(R.id.rly_pay_way).setOnClickListener(this);
        findViewById(R.id.btn_confirm_pay).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // First load passes an empty address id, so the server chooses which address to settle
        // against.
        loadSettlement("", orderPayInfo);
    }

    /**
     * 如果存在订单则调用订单,否则如果存在处方则调用处方
     *
     * @param id
     * @param orderPayInfo
     */
    private void loadSettlement(String id, String orderPayInfo) {
        // Cart payload takes priority; with neither payload nor prescription nothing is requested
        // and the panels stay as the layout defines them.
        if (StringUtil.isNotEmpty(orderPayInfo)) {
            requestSettlement(id, orderPayInfo);
        } else if (prescriptionSignResponse != null) {
            loadFromPrescription(prescriptionSignResponse, id);
        }
    }

    /**
     * 结算请求
     *
     * @param addressOrderId
     */
    private void requestSettlement(String addressOrderId, final String carGoodsIds) {

        try {
            if (apiShoppingCart != null) {
                String timeStamp = ShoppingCartUtils.getTimeStamp();
                String unUserId = ShoppingCartUtils.getUniqueId(this);
                String loginName = ShoppingCartUtils.getLoginName();
                String accessToken = CommonData.getAccessToken();
                // TreeMap sorts the keys, so getSign always sees the parameters in the same order;
                // the same values are then passed individually to settleGoods.
                TreeMap<String, String> sortMap = new TreeMap<>();
                sortMap.put("timestamp", timeStamp);
                sortMap.put("uniquedid", unUserId);
                sortMap.put("deviceType", "5");
                sortMap.put("loginName", loginName);
                sortMap.put("versionCode", "10");
                String sign = ShoppingCartUtils.getSign(sortMap, accessToken);
                String payBoby = ShoppingCartUtils.getPayBody(carGoodsIds, addressOrderId);
                // The loading animation is dismissed in each of the three callbacks below.
                showLoadingAnim();
                apiShoppingCart.settleGoods(sign, payBoby, timeStamp, unUserId, "5", loginName, "10", this, new ApiCallback<SettlementResponse>() {

                    @Override
                    public void onSuccess(SettlementResponse settlementResponse) {
                        // Content is shown only for a non-null response whose isSuccess is true;
                        // any other reply shows the empty panel.
                        if (settlementResponse != null && settlementResponse.isSuccess()) {
                            dismissLoadingAnim();
                            showSettlement(settlementResponse);
                            showState(STATE_CONTENT);
                        } else {
                            dismissLoadingAnim();
                            showState(STATE_EMPTY);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoadingAnim();
                        showState(STATE_EMPTY);
                    }

                    @Override
                    public void onFailure() {
                        // Transport failure shows the no-network panel, whose refresh and reload
                        // buttons call loadSettlement again.
                        showState(STATE_NO_NET);
                        dismissLoadingAnim();
                        ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions raised while building parameters or starting the call are only printed,
            // so nothing changes on screen.
            e.printStackTrace();
        }
    }

    /**
     * 从处方获取所有商品,并调用结算接口
     *
     * @param prescriptionSignResponse 处方
     * @param addressOrderId           地址id
     */
    private void loadFromPrescription(PrescriptionSignResponse prescriptionSignResponse, final String addressOrderId) {
        // Counters are reset here so a retry after an earlier failure can succeed.
        allQueriesSucceeded = true;
        completedQueries = 0;
        JSONArray drugJsonArray = new JSONArray();
        // With no drug list or an empty one, no lookup and no settlement request is made.
        if (prescriptionSignResponse != null && prescriptionSignResponse.drugList != null && prescriptionSignResponse.drugList.size() != 0) {
            // Every list entry counts toward this total, including null entries or ones without a
            // productId, which are counted immediately in the else branch below so the total is
            // still reached.
            final int totalQueries = prescriptionSignResponse.drugList.size();
            showLoadingAnim();
            for (int i = 0; i < totalQueries; i++) {
                final PrescriptionSignResponse.DrugList drug = prescriptionSignResponse.drugList.get(i);
                if (drug != null && StringUtil.isNotEmpty(drug.productId)) {
                    new ApiSearchMedicine().getProductDetialsByproductCode(drug.productId, this, new ApiCallback<SearchByproductCodeResponse>() {
                        @Override
                        public void onSuccess(SearchByproductCodeResponse searchByproductCodeResponse) {
                            // The class lock serializes the counter increment, the array append
                            // and the completion check across callbacks.
                            synchronized (SettlementActivity.class) {
                                completedQueries++;
                                JSONObject jsonObject = new JSONObject();
                                String jsonStr = "";
                                if (searchByproductCodeResponse!=null&& searchByproductCodeResponse.productInfo!=null) {
                                    // A drug becomes a cart entry only when the lookup returns a
                                    // mark, a cart type and the drug has a price; otherwise it is
                                    // counted but skipped without marking failure.
                                    if (!StringUtil.isEmpty(searchByproductCodeResponse.productInfo.eMark)&& !StringUtil.isEmpty(searchByproductCodeResponse.productInfo.iShopCart)&&!StringUtil.isEmpty(drug.ourPrice)){
                                        try {
                                            jsonObject.put("pCode", drug.productId);
                                            jsonObject.put("mark", searchByproductCodeResponse.productInfo.eMark);
                                            jsonObject.put("Number", drug.amount);
                                            jsonObject.put("ShopCartType", searchByproductCodeResponse.productInfo.iShopCart);
                                            if (StringUtil.strIsNum(drug.amount)&& StringUtil.strIsNum(drug.ourPrice)) {
                                                // Integer arithmetic: amount 3 and ourPrice 250 give
                                                // 750 / 100 = 7, with the fraction dropped; the
                                                // field is omitted unless both values are numeric.
                                                jsonObject.put("codeTotal", Integer.parseInt(drug.amount) * Integer.parseInt(drug.ourPrice) / 100);
                                            }
                                            drugJsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                // Each success checks whether it was the last query to finish.
                                checkPrescriptionQueriesDone(totalQueries, drugJsonArray, addressOrderId);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // If an error finishes last, only the loading animation is dismissed;
                            // if a success or skipped entry finishes last instead,
                            // checkPrescriptionQueriesDone shows the error toast.
                            synchronized (SettlementActivity.class) {
                                completedQueries++;
                                allQueriesSucceeded = false;
                                if (completedQueries >= totalQueries) {
                                    dismissLoadingAnim();
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            synchronized (SettlementActivity.class) {
                                completedQueries++;
                                allQueriesSucceeded = false;
                                if (completedQueries >= totalQueries) {
                                    dismissLoadingAnim();
                                }

                            }
                        }
                    });
                } else {
                    // Entries without a product id still go through the lock and the completion
                    // check, so a list made only of such entries still ends the wait.
                    synchronized (SettlementActivity.class) {
                        completedQueries++;
                        checkPrescriptionQueriesDone(totalQueries, drugJsonArray, addressOrderId);
                    }
                }
            }
        }
    }

    /**
     * 处方商品查询全部完成后调用结算接口
     */
    private void checkPrescriptionQueriesDone(int totalQueries, JSONArray drugJsonArray, String addressOrderId) {
        // Runs once the count reaches the total; earlier calls do nothing.
        if (completedQueries >= totalQueries) {
            dismissLoadingAnim();
            if (allQueriesSucceeded) {
                String jsonStr = "";
                // An array with no entries leaves jsonStr empty, so no settlement is requested.
                if (drugJsonArray.length() != 0) {
                    jsonStr = drugJsonArray.toString();
                }
                if (StringUtil.isNotEmpty(jsonStr)) {
                    // Stored so submitOrder can send the same goods when there is no cart payload.
                    carGoodsIds = jsonStr;
                    requestSettlement(addressOrderId, carGoodsIds);
                }
            } else {
                showToast("数据请求错误");
            }
        }
    }

    /**
     * 显示结算页面不同状态.
     *
     * @param state
     */
    private void showState(int state) {
        // The three panels are mutually exclusive; an unknown state leaves their visibility
        // unchanged.
        switch (state) {
            case STATE_CONTENT:
                rly_has_net_data.setVisibility(View.VISIBLE);
                ly_has_net_nodata.setVisibility(View.GONE);
                ly_no_net.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                rly_has_net_data.setVisibility(View.GONE);
                ly_has_net_nodata.setVisibility(View.VISIBLE);
                ly_no_net.setVisibility(View.GONE);
                break;
            case STATE_NO_NET:
                rly_has_net_data.setVisibility(View.GONE);
                ly_has_net_nodata.setVisibility(View.GONE);
                ly_no_net.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示数据
     *
     * @param response
     */
    private void showSettlement(final SettlementResponse response) {
        // Guards the coupon-result path, which redraws from the cached settlementResponse.
        if (response == null) {
            return;
        }
        if (response.isDefault) {
            tv_default_addr.setVisibility(View.VISIBLE);
        } else {
            tv_default_addr.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(response.receiverName)) {
            tv_receiver.setText(response.receiverName + "   "
                    + response.receiverPhone);
        } else {
            // Without a receiver name the default tag is hidden even when isDefault is true, and a
            // prompt replaces the name.
            tv_default_addr.setVisibility(View.GONE);
            tv_receiver.setText(CONSIGNEE_INFORMATION);
        }
        // receiverPhone and receiverAddress feed the submit body; an empty address makes
        // submitOrder stop with a prompt.
        if (StringUtil.isNotEmpty(response.receiverPhone)) {
            receiverPhone = response.receiverPhone;
        } else {
            receiverPhone = "";
        }
        if (StringUtil.isNotEmpty(response.receiverAddress)) {
            receiverAddress = response.receiverAddress;
            tv_addr.setText(response.receiverAddress);
        } else {
            receiverAddress = "";
            tv_addr.setText("");
        }
        // Only a non-empty id overwrites the current address id, so an earlier selection survives
        // a reply without one.
        if (StringUtil.isNotEmpty(response.addressOrderId)) {
            addressOrderId = response.addressOrderId;
        }
        if (StringUtil.isNotEmpty(response.isOnlinePay)) {
            isOnlinePay = response.isOnlinePay;
        }
        // Usable coupons must be filled before the rows are built, because refreshCouponView
        // inside the loop reads them.
        updateUsableCoupons(response);
        if (response.priductLists != null && response.priductLists.size() != 0) {
            final int count = response.priductLists.size();
            // Old rows are removed so a redraw after coupon selection does not duplicate
            // merchants.
            ly_order_body.removeAllViews();
            double totalVender = 0;
            for (int i = 0; i < count; i++) {
                final Product product = response.priductLists.get(i);
                if (product != null) {
                    // The index is captured so each row's listeners write into their own product.
                    final int index = i;
                    View orderConfirm = inflater.inflate(R.layout.order_confirm_content, null);
                    TextView tv_business_name = (TextView) orderConfirm.findViewById(R.id.tv_business_name);
                    ListViewInScrollView lv_goods = (ListViewInScrollView) orderConfirm.findViewById(R.id.lv_order_info);
                    final CheckBox cb_bill_head = (CheckBox) orderConfirm.findViewById(R.id.cb_bill_head);
                    final LinearLayout ly_bill_head = (LinearLayout) orderConfirm.findViewById(R.id.ly_bill_head);
                    final EditText edt_bill_head = (EditText) orderConfirm.findViewById(R.id.edt_bill_head);
                    final EditText edt_remarkes = (EditText) orderConfirm.findViewById(R.id.edt_order_tip);
                    TextView tv_trans_expense = (TextView) orderConfirm.findViewById(R.id.tv_order_confirm_transportation_expense);
                    TextView tv_money = (TextView) orderConfirm.findViewById(R.id.tv_order_confirm_money);
                    // These fields are reassigned for every row, so after the loop they point at
                    // the last row's coupon views; every row's coupon area uses this activity's
                    // click handler.
                    tv_coupon = (TextView) orderConfirm.findViewById(R.id.tv_coupon);
                    rl_coupon = (RelativeLayout) orderConfirm.findViewById(R.id.rl_coupon);
                    rl_coupon.setOnClickListener(this);
                    // Recomputes couponDiscount before this row's price uses it below.
                    refreshCouponView();
                    View ly_bill_head_cb = orderConfirm.findViewById(R.id.ly_bill_head_cb);
                    ly_bill_head_cb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SensorsDataUtils.sensorsAppOrderConfirmationPage(SettlementActivity.this,R.string.invoice_b,"发票");
                            // The checkbox state is read before it is flipped at the end: an
                            // unchecked box shows the field and copies its current text into
                            // billHead, a checked box hides it and clears billHead.
                            if (!cb_bill_head.isChecked()) {// 选中
                                ly_bill_head.setVisibility(View.VISIBLE);
                                response.priductLists.get(index).billHead = edt_bill_head.getText().toString();
                            } else {// 未选中
                                ly_bill_head.setVisibility(View.GONE);
                                response.priductLists.get(index).billHead = "";
                            }
                            cb_bill_head.setChecked(!cb_bill_head.isChecked());
                        }
                    });

                    //编辑框文字改变的监听
                    edt_bill_head.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            // Every keystroke updates the product's invoice head and repoints the
                            // cached response, so submitOrder sees the latest text.
                            response.priductLists.get(index).billHead = (edt_bill_head.getText().toString());
                            settlementResponse = response;
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {
                        }
                    });
                    edt_remarkes.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            // Remarks are kept the same way and are sent under a key built from
                            // the merchant id.
                            response.priductLists.get(index).remarkInfo = (edt_remarkes.getText().toString());
                            settlementResponse = response;
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {
                        }
                    });
                    if (StringUtil.isNotEmpty(product.businessName)) {
                        tv_business_name.setText(product.businessName);
                    }
                    // Freight arrives in hundredths: 1250 is shown as ¥12.50.
                    tv_trans_expense.setText("¥" + ShoppingCartUtils.doubleTwoDecimal(product.businessPostCost/100.0));
                    // The row price subtracts the coupon sum: businessTotalPrice 5000 with
                    // couponDiscount 500 is shown as ¥45.00.
                    tv_money.setText("¥" + ShoppingCartUtils.doubleTwoDecimal((product.businessTotalPrice-couponDiscount)/100.0));
                    // totalVender accumulates each row's price minus couponDiscount, still in
                    // hundredths.
                    totalVender += (product.businessTotalPrice- couponDiscount);
                    if (product.businessGoodsList != null && product.businessGoodsList.size() != 0) {
                        SettlementItemAdapter itemAdapter = new SettlementItemAdapter(this, product.businessGoodsList);
                        lv_goods.setAdapter(itemAdapter);
                        // The list's height is sized to all of its children, since it sits inside
                        // the scroll view.
                        ShoppingCartUtils.setListViewHeightBasedOnChildren(lv_goods);
                    }
                    ly_order_body.addView(orderConfirm);
                }
            }
            // Dividing by 100 gives the display amount: a total of 4500 becomes 45.0 before
            // formatting.
            tv_order_confirm_total_expense.setText(ShoppingCartUtils.setTotalPriceType(totalVender / 100));
            // Cached only when there is at least one product, which is what openCouponSelect and
            // submitOrder need.
            settlementResponse = response;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                CommonUtility.uMengEventCaculate(this, "order_back");
                // Closes this screen through the app's activity stack.
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btn_confirm_pay://确认支付
                SensorsDataUtils.sensorsAppOrderConfirmationPage(this, R.string.submit_b, "提交订单");
                CommonUtility.uMengEventCaculate(this, "order_submit");
                try {
                    // Exceptions from building or posting the order are only printed.
                    submitOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_refresh:
            case R.id.btn_reload:
                // Reloading passes an empty address id, so the server again chooses the address.
                loadSettlement("", orderPayInfo);
                break;
            case R.id.rly_pay_way://支付方式选择
                openPayWaySelect();
                break;
            // Reached from every merchant row's coupon area.
            case R.id.rl_coupon://优惠券选择
                SensorsDataUtils.sensorsAppOrderConfirmationPage(this, R.string.coupon_b, "优惠券");
                openCouponSelect();
                break;
            //地址选择
            case R.id.rly_addr_info:
                SensorsDataUtils.sensorsAppOrderConfirmationPage(this, R.string.address_b, "收货地址");
                // Opens address management in select mode with the current address id; the chosen
                // address returns with result code 1.
                ARouter.getInstance().build("/mall/AddressManager")
                        .withBoolean("isSelect", true)
                        .withBoolean(AddressManagerActivity.EXTRA_ISORDER, true)
                        .withString(AddressManagerActivity.EXTRA_ADDRESSID, addressOrderId)
                        .navigation(this,GOTO_ADDRESS_SELECT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 支付方式选择
     */
    private void openPayWaySelect() {
        Intent intent = new Intent(this,
                SCPayConfirmPayWaySelectActivity.class);
        String pay_way = tv_pay_way.getText().toString();
        // Online is preselected unless the label reads exactly PAY_WAY_ON_DELIVERY, so an empty
        // label also counts as online.
        intent.putExtra(INTENT_EXTRA_PAY_WAY_ON_LINE,
                PAY_WAY_ONLINE.equals(pay_way) || (!PAY_WAY_ON_DELIVERY.equals(pay_way)));
        intent.putExtra(IS_ONLINE_PAY, isOnlinePay);
        intent.putExtra(INTENT_EXTRA_TOTAL_VENDER_PAY, totalVenderPay);
        startActivityForResult(intent, PAY_WAY_SELECT_REQUEST_CODE);
    }

    /**
     * 提交订单
     *
     * @throws Exception
     */
    private void submitOrder() throws Exception {
        // sortMap holds the signed parameters and datas holds the posted form; invoice and remark
        // entries go into both.
        TreeMap<String, String> sortMap = new TreeMap<String, String>();
        HashMap<String, String> datas = new HashMap<String, String>();
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        String unUserId = ShoppingCartUtils.getUniqueId(this);
        String loginName = ShoppingCartUtils.getLoginName();
        String imei = ShoppingCartUtils.getImei(this);
        //获取友盟渠道信息
        String channel = ShoppingCartUtils.getAppMetaData(this, "UMENG_CHANNEL");
        String accessToken = CommonData.getAccessToken();
        if (StringUtil.isNotEmpty(pid)) {
            sortMap.put("pid", pid);
        }
        sortMap.put("timestamp", timeStamp);
        sortMap.put("uniquedid", unUserId);
        sortMap.put("deviceType", "5");
        sortMap.put("loginName", loginName);
        sortMap.put("versionCode", "10");
        sortMap.put("imei", imei);
        sortMap.put("channel", channel);
        String isNeedInvoice = "false";
        if (settlementResponse != null && settlementResponse.priductLists != null && settlementResponse.priductLists.size() != 0) {
            for (int i = 0; i < settlementResponse.priductLists.size(); i++) {
                Product product = settlementResponse.priductLists.get(i);
                // Keys carry the merchant id, so businessId 12 yields invoice_12 and remark_12;
                // any one invoice head sets isNeedInvoice to "true".
                String billHeadParam = "invoice_" + product.businessId;
                String remarkInfoParam = "remark_" + product.businessId;
                if (StringUtil.isNotEmpty(product.billHead)) {
                    sortMap.put(billHeadParam, product.billHead);
                    datas.put(billHeadParam, product.billHead);
                    isNeedInvoice = "true";
                }
                if (StringUtil.isNotEmpty(product.remarkInfo)) {
                    sortMap.put(remarkInfoParam, product.remarkInfo);
                    datas.put(remarkInfoParam, product.remarkInfo);
                }
            }
        }
        String sign = ShoppingCartUtils.getSign(sortMap, accessToken);
        JSONObject jsonObject = new JSONObject();
        JSONArray couponsArray = new JSONArray();
        JSONArray ids = new JSONArray();
        // Without an address a prompt is shown and nothing is posted.
        if (StringUtil.isEmpty(receiverAddress)) {
            ToastUtils.show(this, PLEASE_SELECT_RECEIVER_ADDRESS);
            return;
        }

        //处方提交,则不需要购物车iD
        String carGoodsIdStr = StringUtil.isNotEmpty(orderPayInfo) ? orderPayInfo : carGoodsIds;
        try {
            JSONArray carGoodsIdJsonArray = new JSONArray(carGoodsIdStr);
            jsonObject.put("addressOrderId", addressOrderId);
            jsonObject.put("isOnlinePay", String.valueOf(payOnline));
            // A non-null selection sends buildCouponJson's text, which is empty when the list is
            // empty; no selection sends "[]".
            jsonObject.put("couponType", selectedCoupons != null ? buildCouponJson() : couponsArray.toString());
            jsonObject.put("carGoodsIds", carGoodsIdJsonArray);
            jsonObject.put("useRedEnvelopes", ids);
            jsonObject.put("idCardNum", "");
            jsonObject.put("isNeedInvoice", isNeedInvoice);
            jsonObject.put("DeliveryAddress", receiverAddress);
            jsonObject.put("ConsigneePhone", receiverPhone);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(this, "数据请求错误");
            return;
        }
        // The order JSON is encrypted with DESUtils and travels as the body field next to the
        // plain signed parameters.
        String encodeParam = DESUtils.encrypt(jsonObject.toString(), "YOUR_DES_KEY", "12345678");
        datas.put("sign", sign);
        if (StringUtil.isNotEmpty(pid)) {
            sortMap.put("pid", pid);
        }
        datas.put("body", encodeParam);
        datas.put("timestamp", timeStamp);
        datas.put("uniquedid", unUserId);
        datas.put("deviceType", "5");
        datas.put("loginName", loginName);
        datas.put("versionCode", "10");
        datas.put("imei", imei);
        datas.put("idCardNum", "");
        datas.put("channel", channel);
        // Each callback below dismisses the loading animation.
        showLoadingAnim();
        OkHttpRequestUtils.getInstance().requestByPost(RequestUrlManager.SUBMIT_ORDER_REQUEST_URL, datas,
                OrderCommitResponse.class, this, new ApiCallback<OrderCommitResponse>() {
                    @Override
                    public void onSuccess(OrderCommitResponse orderCommitResponse) {
                        dismissLoadingAnim();
                        navigateAfterCommit(orderCommitResponse);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoadingAnim();
                        ToastUtils.show(SettlementActivity.this, errorMsg);
                    }

                    @Override
                    public void onFailure() {
                        dismissLoadingAnim();
                        ToastUtils.show(SettlementActivity.this, "网络不给力");
                    }
                });
    }

    /**
     * 根据支付方式跳转到对应页面
     */
    private void navigateAfterCommit(OrderCommitResponse getYSNetData) {
        //通知购物车页面更新购物车列表
        SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);
        // Navigation follows the displayed label, not payOnline; any other label starts no screen.
        String pay_way = tv_pay_way.getText().toString();
        switch (pay_way) {
            case PAY_WAY_ONLINE:
                Bundle bundle = new Bundle();
                bundle.putSerializable("page_pass_value_order_confirm", getYSNetData);
                if (StringUtil.isNotEmpty(simpleName)) {
                    bundle.putString("page_simple_name_key", simpleName);
                }
                // The commit response is handed to the payment screen, and its result comes back
                // under ORDER_COMMIT_REQUEST_CODE.
                startForResultTargetActivity(SCPayConfirmActivity.class, bundle, ORDER_COMMIT_REQUEST_CODE);
                break;
            case PAY_WAY_ON_DELIVERY:
                startForResultTargetActivity(SCOrderGenerateSuccessActivity.class, null, ORDER_COMMIT_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address screen returns the chosen address as a JSON string, which fastjson maps to
        // MallReceiveAddress.
        if (requestCode == GOTO_ADDRESS_SELECT_REQUEST_CODE && resultCode == 1) {
            if (data != null) {
                String addressBack = data.getStringExtra("addressBack");
                MallReceiveAddress address = JSON.parseObject(addressBack, MallReceiveAddress.class);
                consignee = address.getConsignee();
                receiverPhone = address.getConsigneePhone2();
                receiverAddress = address.getDeliveryAddress();
                addressOrderId = address.getId();
                // Settlement is requested again with the new address id, so the server
                // recalculates for that address.
                defaultFlag = address.isIsDefault()+"";
                //更新地址数据
                loadSettlement(addressOrderId, orderPayInfo);
            }
        } else if (requestCode == PAY_WAY_SELECT_REQUEST_CODE && resultCode == INTENT_RESULT_CODE_PAY_WAY_SELECT) {
            //从支付方式选择返回
            if (data != null) {
                // A missing extra defaults to online; 0 selects online and 1 selects cash on
                // delivery, and both the label and payOnline are updated together.
                int pay_way = data.getIntExtra("pay_way", SCPayConfirmPayWaySelectActivity.PAY_WAY_ONLINE);
                switch (pay_way) {
                    case 0:
                        tv_pay_way.setText("在线支付");
                        payOnline = true;
                        break;
                    case 1:
                        tv_pay_way.setText("货到付款");
                        payOnline = false;
                        break;
                }
            }
        } else if (requestCode == ORDER_COMMIT_REQUEST_CODE && resultCode == ORDER_COMMIT_RESULT_CODE) {
            // Passes a result back to the caller, then closes this screen.
            setResult(23);
            AppManager.getInstance().finishActivity();
        } else if (resultCode == ORDER_COMMIT_NORMAL_RESULT_CODE) {
            AppManager.getInstance().finishActivity();
        } else if (resultCode == 0x33) {
            // This result code alone triggers a reload with the server's default address.
            loadSettlement("", orderPayInfo);
        } else if (resultCode == 11050) {
            if (data != null) {
                boolean isOrderDelete = data.getBooleanExtra("isOrderDelete", false);
                if (isOrderDelete) {
                    loadSettlement("", orderPayInfo);
                }
            }
        } else if (requestCode == ORDER_REQUESE_COUPON && resultCode == RESULT_OK) {
            // A null extra clears the selection; the cached response is redrawn so the discount is
            // reapplied to every row and the total.
            Serializable serializableExtra = data.getSerializableExtra("couponBeanList");
            if (serializableExtra != null) {
                selectedCoupons = (ArrayList<CouponItem>) serializableExtra;
            } else {
                selectedCoupons = null;
            }
            showSettlement(settlementResponse);
        } else if (resultCode == RESULT_OK && requestCode == PHOTO_PAGE) {
            // An empty or missing result leaves the images unchanged.
            ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
            if (imagePickerInfo == null || imagePickerInfo.getPath() == null || imagePickerInfo.getPath().isEmpty()) {
                return;
            } else {
                String path = imagePickerInfo.getPath().get(0);
                List<String> temp = uploadAdapter.getDatas();
                temp.add(path);
                // The new path is appended and the list cut to five: five images plus one gives
                // six, and subList(0, 5) drops the new one.
                List<String> data1 = temp.size() > 5 ? temp.subList(0, 5) : temp;
                uploadAdapter.setDatas(data1);
            }
        }
    }

    /**
     * 手机物理按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the title-bar back button, with the same analytics event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 物理返回键
                CommonUtility.uMengEventCaculate(this, "order_back");
                AppManager.getInstance().finishActivity();
                break;
        }
        return false;
    }

    /**
     * 优惠券使用
     */
    private void openCouponSelect() {
        // Coupons can be chosen only after a settlement with products has been cached.
        if (settlementResponse==null){
            return;
        }
        Intent intent = new Intent(this, SelectShopCouponActivity.class);
        // Passes the current selection, which may be null, and the usable list; the reply arrives
        // under ORDER_REQUESE_COUPON.
        intent.putExtra("selected_couponBeanList", selectedCoupons);
        intent.putExtra("usable_couponBeanList", usableCoupons);
        startActivityForResult(intent, ORDER_REQUESE_COUPON);

    }

    /**
     * 根据数据刷新优惠券选项
     */
    private void refreshCouponView() {
        String countDesc;
        int enableColor = getResources().getColor(R.color.text_gray);
        int mTextColor = getResources().getColor(R.color.color_e95e58);
        String space = getResources().getString(R.string.space);
        // With usable coupons the text shows their count and the highlight color is chosen.
        if (usableCoupons != null && !usableCoupons.isEmpty()) {
            countDesc = usableCoupons.size() + "张可用";
            enableColor = mTextColor;
        } else {
            countDesc = "暂无可用";
        }
        if (selectedCoupons != null && !selectedCoupons.isEmpty()) {
            // Two selected coupons worth 500 and 300 give couponDiscount 800, which is formatted
            // after a minus sign.
            couponDiscount = 0;
            for (CouponItem item : selectedCoupons) {
                couponDiscount += item.getCoupon();
            }
            countDesc = "-" + space + StringUtils.formatPrice("" + couponDiscount);
        } else if (selectedCoupons != null && !selectedCoupons.isEmpty()) {
            mTextColor = enableColor;
        } else {
            // With no selection the discount resets to 0, so removing coupons restores full
            // prices.
            couponDiscount = 0;
            countDesc = usableCoupons.size() + "张可用";
        }
        tv_coupon.setText(countDesc);
        tv_coupon.setTextColor(mTextColor);
    }

    /**
     * 将Shop已有的优惠券赋值到usableCoupons,范围类型为2的不用
     *
     * @param orderResponse
     */
    private void updateUsableCoupons(SettlementResponse orderResponse) {
        // Cleared first so repeated loads do not accumulate coupons; a null couponActive leaves
        // the list empty.
        usableCoupons.clear();
        if (orderResponse.couponActive != null) {
            for (CouponItem couponItem : orderResponse.couponActive) {
                if (couponItem.getCouponRangeType()!=2) {
                    usableCoupons.add(couponItem);
                }
            }
        }
    }

    /**
     * 构建已选Shop优惠券的json参数
     *
     * @return json
     */
    private String buildCouponJson() {
        // Each coupon becomes an object with Id and Source, the code turned into a string;
        // fastjson writes the list, and an empty selection returns an empty string.
        String couponIds = "";
        List<HashMap<String, Object>> ids = new ArrayList<>();
        for (SettlementResponse.CouponItem couponItem : selectedCoupons) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("Id", couponItem.getCouponId());
            item.put("Source", couponItem.getcCode() + "");
            ids.add(item);
        }
        if (ids != null && !ids.isEmpty()) {
            couponIds = JSON.toJSONString(ids);
        }
        return couponIds;
    }

    /**
     * No extra setup is needed; everything is done in the other overridden hooks.
     */
    @Override
    protected void onExtraInit() {
    }

    @Override
    protected void onAfterInit() {
    }

}
