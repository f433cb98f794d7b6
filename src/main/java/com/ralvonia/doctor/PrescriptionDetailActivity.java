/*
 * Shows one signed prescription passed in the intent extras: its code, diagnosis, date, doctor,
 * one row per drug and the summed price, with the patient's name, sex and age filled in by a
 * separate record request. initViews reads the extras and finds the views, initData fills them
 * through fillDetails, and initListeners wires the back and pay buttons, so fillDetails depends on
 * the views and signResponse set in initViews. Paying adds every drug to the shopping cart through
 * ApiSearchMedicine and, only when the server reports success, opens SettlementActivity with a
 * JSON description of the order. remakeJsonData is a separate static helper that turns a
 * prescription into a JSON string of products and pid.
 */
package com.ralvonia.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSearchMedicine;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.PrescriptionSignResponse;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.doctor.activity.settlement.SettlementActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String PAGE_SIMPLE_NAME_KEY = "page_simple_name_key";
    public static final String PAGE_SIMPLE_NAME = "PrescriptionDetailActivity";
    /**
     * Set from the prescriptionSignList extra; fillDetails reads it and its info without null
     * checks.
     */
    private PrescriptionSignResponse signResponse;
    private ImageView backButton;
    private TextView infoNumberView, infoNameView, infoAgeView, infoContentView, infoTimeView, infoSexView, doctorNameView, priceView, payButton;
    private LinearLayout drugContainer;
    private ApiSearchMedicine searchMedicineApi;
    /**
     * Running sum of amount times ourPrice over all drug rows, built as a side effect of
     * createDrugView; it is never reset, so the rows must be created only once.
     */
    private int totalPrice = 0;
    /**
     * Chooses which purchase event name the pay button reports.
     */
    private boolean fromChatActivity = false;
    private int page = 0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.my_prescription_detail);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            signResponse = (PrescriptionSignResponse) bundle.getSerializable("prescriptionSignList");
            fromChatActivity = bundle.getBoolean("isFromChatActivity");
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        infoNumberView = (TextView) findViewById(R.id.tv_info_number);
        infoNameView = (TextView) findViewById(R.id.tv_info_name);
        infoAgeView = (TextView) findViewById(R.id.tv_info_age);
        infoContentView = (TextView) findViewById(R.id.tv_info_content);
        infoTimeView = (TextView) findViewById(R.id.tv_info_time);
        infoSexView = (TextView) findViewById(R.id.tv_info_sex);
        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        payButton = (TextView) findViewById(R.id.tv_pay);
        drugContainer = (LinearLayout) findViewById(R.id.ll_drug_content);
        searchMedicineApi = new ApiSearchMedicine();
    }

    @Override
    protected void initData() {
        fillDetails();

    }

    private void fillDetails() {
        infoNumberView.setText("编号:" + signResponse.info.code);
        infoContentView.setText("临床诊断:" + signResponse.info.diagnosis);
        // Shows only the first ten characters of createTime; a shorter value makes substring
        // throw.
        infoTimeView.setText("时间:" + signResponse.info.createTime.substring(0, 10));
        doctorNameView.setText(signResponse.info.doctorName);
        // Every drug row has to exist before the price text is set below, since createDrugView is
        // what fills totalPrice.
        for (int i = 0; i < signResponse.drugList.size(); i++) {
            View drugView = createDrugView(signResponse.drugList.get(i));
            drugContainer.addView(drugView);
        }
        // The name, sex and age fields are filled only in onNext of this record request, not in
        // fillDetails itself.
        loadPatientRecord();
        priceView.setText(CommonUtility.priceToString(String.valueOf(totalPrice)));
    }

    private void loadPatientRecord() {
        // Requests the patient record by the prescription's archiveId, passes the response through
        // Pretreat.pretreat and writes the three patient fields for each record emitted.
        ApiClient.getRecordApi()
                .getPatientRecordDetail(signResponse.info.archiveId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        infoNameView.setText("姓名:" + patientRecord.getName());
                        infoSexView.setText("性别:" + patientRecord.getSexEnum().getStringValue());
                        infoAgeView.setText("年龄:" + patientRecord.getAgeView());
                    }
                });
    }


    private View createDrugView(PrescriptionSignResponse.DrugList drugList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.my_prescription_detail_item, null);
        TextView drugNameView = (TextView) view.findViewById(R.id.tv_drug_name);
        TextView drugNumberView = (TextView) view.findViewById(R.id.tv_drug_number);
        TextView drugManufacturerView = (TextView) view.findViewById(R.id.tv_drug_manufacturer);
        TextView drugPackingView = (TextView) view.findViewById(R.id.tv_drug_packing);
        TextView drugPriceView = (TextView) view.findViewById(R.id.tv_drug_ourPrice);
        TextView drugUseView = (TextView) view.findViewById(R.id.tv_drug_use);
        drugNameView.setText(drugList.productName);
        drugNumberView.setText("X" + drugList.amount);
        drugManufacturerView.setText("生产企业：" + drugList.manufacturer);
        drugPackingView.setText("规格：" + drugList.packing);
        drugPriceView.setText("¥" + CommonUtility.priceToString(drugList.ourPrice));
        drugUseView.setText("用法：每天" + drugList.timesADay + "次，每次" + drugList.dosage + "个" + "，" + drugList.usage + "，" + drugList.takeTime + "。");
        // amount and ourPrice are strings, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException; amount 2 and ourPrice 1250 add 2500.
        totalPrice = totalPrice + Integer.valueOf(drugList.amount) * Integer.valueOf(drugList.ourPrice);
        return view;
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_pay:
                // The purchase event is reported before the prescription is checked, so it is
                // counted even when nothing is bought.
                if (fromChatActivity) {
                    //在线咨询页处方购药按钮
                    CommonUtility.uMengEventCaculate(PrescriptionDetailActivity.this,
                            "ask_ic_prescription_purchase");
                } else {
                    CommonUtility.uMengEventCaculate(PrescriptionDetailActivity.this,
                            "me_prescription_purchase");
                }
                if (signResponse == null || signResponse.drugList == null || signResponse.drugList.size() == 0) {
                    return;
                }
                // Builds parallel comma-separated lists of product ids and amounts, skipping null
                // entries; products 11 and 12 with amounts 2 and 1 give 11,12 and 2,1 once the
                // trailing commas are cut.
                String pIds = "";
                String amounts = "";
                int size = signResponse.drugList.size();
                for (int i = 0; i < size; i++) {
                    PrescriptionSignResponse.DrugList drugBean = signResponse.drugList.get(i);
                    if (drugBean != null) {
                        pIds += drugBean.productId + ",";
                        amounts += drugBean.amount + ",";
                    }
                }
                // When every entry was null both strings are empty, and the substring calls below
                // would get length -1, so the click stops here.
                if (!StringUtil.isNotEmpty(pIds) || !StringUtil.isNotEmpty(amounts)) {
                    return;
                }
                pIds = pIds.substring(0, pIds.length() - 1);
                amounts = amounts.substring(0, amounts.length() - 1);

                // Each of the three callbacks dismisses this dialog, so it closes on success,
                // error and failure alike.
                dialogShow();

                if(searchMedicineApi != null){
                    searchMedicineApi.addShoppingCars(pIds, amounts, PrescriptionDetailActivity.this, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            dialogDismiss();
                            if (result != null) {
                                if (result.isSuccess()) {
                                    // Settlement opens only when the response is non-null and
                                    // reports success; other results just close the dialog.
                                    goToSettlement();
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dialogDismiss();
                        }

                        @Override
                        public void onFailure() {
                            dialogDismiss();
                        }
                    });;
                }


                break;
        }
    }

    private void goToSettlement() {
        // Any exception while building the JSON or opening the activity is caught and ignored, and
        // the user stays on this screen.
        try {
            // Each non-null drug becomes an object with pCode, mark 2, Number and ShopCartType 1.
            org.json.JSONArray jsonArray = new org.json.JSONArray();
            if (signResponse != null && signResponse.drugList != null && signResponse.drugList.size() != 0) {
                int size = signResponse.drugList.size();
                for (int i = 0; i < size; i++) {
                    PrescriptionSignResponse.DrugList drugBean = signResponse.drugList.get(i);
                    if (drugBean != null) {
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        jsonObject.put("pCode", drugBean.productId);
                        jsonObject.put("mark", "2");
                        jsonObject.put("Number", drugBean.amount);
                        jsonObject.put("ShopCartType", "1");
                        if(StringUtil.strIsNum(drugBean.amount) && StringUtil.strIsNum(drugBean.ourPrice)){
                            // Integer division by 100: amount 2 and ourPrice 1250 give 2500 / 100
                            // = 25 with any fraction dropped; codeTotal is left out when either
                            // value fails strIsNum.
                            int price = (Integer.parseInt(drugBean.amount)*Integer.parseInt(drugBean.ourPrice))/100;
                            jsonObject.put("codeTotal", price);
                        }
                        jsonArray.put(jsonObject);
                    }
                }
            }
            // With no drugs the extra is an empty string rather than an empty array.
            String mAllOrderPayInfo = jsonArray.length() != 0 ? jsonArray.toString() : "";
            Bundle bundle = new Bundle();
            bundle.putString("page_value_all_order_pay_info", mAllOrderPayInfo);
            openActivity(SettlementActivity.class, bundle);
        }catch (Exception e){
        }
    }


    @Override
    protected void showNoNetwork() {

    }

    @Override
    protected void hideNoNetwork() {

    }
    //重现解析数据
    public static String remakeJsonData(PrescriptionSignResponse bean) throws JSONException {
        // Returns null for a null bean, a null or empty drug list, or missing info; otherwise
        // returns an object whose products array holds productCode and amount for each drug in
        // list order, plus pid set to info.id.
        if(bean == null){
            return null;
        }
        if (bean.drugList == null || bean.drugList.size() == 0 || bean.info == null) {
            return null;
        }

        JSONArray productsdata = new JSONArray();
        int size = bean.drugList.size();
        for (int i = 0; i < size; i++) {
            JSONObject proJ = new JSONObject();
            proJ.put(PRODUCT_CODE, bean.drugList.get(i).productId);
            proJ.put(AMOUNT, bean.drugList.get(i).amount);
            productsdata.put(i, proJ);
        }
        JSONObject data = new JSONObject();
        data.put(PRODUCTS, productsdata);
        data.put(PID, bean.info.id);

        return data.toString();
    }

    /**
     * Key names used by remakeJsonData; IS_FROM_CHAT_ACTIVITY matches the isFromChatActivity extra
     * read in initViews.
     */
    public static final String PRODUCTS = "products";
    public static final String PID = "pid";
    public static final String PRODUCT_CODE = "productCode";
    public static final String AMOUNT = "amount";
    public static final String IS_FROM_CHAT_ACTIVITY = "isFromChatActivity";
}
