/*
 * Screen for entering a new delivery address: receiver, phone, a region chosen in the city picker,
 * a detail line and a default-address flag. initViews finds the views and creates the API client;
 * initListeners wires clicks and text watchers and reads the edit fields, so it needs initViews to
 * have run first. The region fields are filled only by the picker callback, and submitAddress
 * refuses to send while any is empty. A valid form is signed and sent. On a reply carrying an
 * address id, the screen sets result code 1 with the entered values as extras and then calls
 * AppManager.finishActivity.
 */
package com.ralvonia.doctor.activity.address.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.api.ApiAddAddress;
import com.draralix.httpresponse.AddressAddResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.address.AddressSelectPicker;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.TreeMap;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private EditText receiverEdit;
    private EditText phoneEdit;
    private TextView addressNameView;
    private EditText detailAddressEdit;
    private ImageView clearReceiverButton;
    private CheckBox defaultCheckBox;
    private ImageView clearPhoneButton;
    private ImageView clearDetailAddressButton;
    /**
     * Rebuilt each time the region row is tapped.
     */
    private AddressSelectPicker addressPicker;
    /**
     * province, city and district stay null until the picker reports a selection.
     */
    private String province;
    private String city;
    private String district;

    private static final String titleText = "添加新地址";

    private ApiAddAddress addressApi;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_address_add);
    }

    @Override
    protected void initViews() {
        receiverEdit = (EditText) findViewById(R.id.edt_receive);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        addressNameView = (TextView) findViewById(R.id.tv_address_name);
        detailAddressEdit = (EditText) findViewById(R.id.edt_detail_address);
        clearReceiverButton = (ImageView) findViewById(R.id.iv_receive);
        defaultCheckBox = (CheckBox) findViewById(R.id.cb_default);
        clearPhoneButton = (ImageView) findViewById(R.id.iv_phone);
        clearDetailAddressButton = (ImageView) findViewById(R.id.iv_detail_address);

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(titleText);

        // Created once here; submitAddress sends nothing when it is null.
        addressApi = new ApiAddAddress();
    }

    @Override
    protected void initListeners() {
        // Listeners are attached by id through fresh lookups, which return the same views stored
        // in initViews.
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.iv_receive).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_detail_address).setOnClickListener(this);
        findViewById(R.id.tv_address_name).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.ly_default).setOnClickListener(this);

        // Each of the three watchers shows the field's clear button only while the field holds
        // text.
        receiverEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than the s argument; both hold the same
                // content at this point.
                if (StringUtil.isEmpty(receiverEdit.getText().toString())) {
                    clearReceiverButton.setVisibility(View.GONE);
                } else {
                    clearReceiverButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        detailAddressEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(detailAddressEdit.getText().toString())) {
                    clearDetailAddressButton.setVisibility(View.GONE);
                } else {
                    clearDetailAddressButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.iv_receive:
                // Emptying the field fires its watcher, which hides this clear button again.
                receiverEdit.setText("");
                break;
            case R.id.iv_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_detail_address:
                detailAddressEdit.setText("");
                break;
            case R.id.tv_address_name:
                showAddressPicker();
                break;
            case R.id.btn_ok:
                submitAddress();
                break;
            case R.id.ly_default:
                // Tapping anywhere on the default row flips the checkbox.
                if (defaultCheckBox.isChecked()) {
                    defaultCheckBox.setChecked(false);
                } else {
                    defaultCheckBox.setChecked(true);
                }
                break;
        }
    }

    /**
     * Checks run in order: receiver, then phone (non-empty, then mobile format), then detail
     * address, then province, city and district. The first failure shows a toast and sends
     * nothing.
     */
    private void submitAddress() {
        // The login name is not validated; it goes into both the signed map and the request.
        final String loginName = ShoppingCartUtils.getLoginName();

        final String receiver = receiverEdit.getText().toString();
        if (StringUtil.isEmpty(receiver)) {
            ToastUtils.show(this, "收货人不能为空，请确认！");
            return;
        }

        final String phone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.show(this, "电话号码不能为空，请确认！");
            return;
        } else if (!StringUtil.isMobileNO(phone)) {
            ToastUtils.show(this, "电话号码不合法，请确认！");
            return;
        }

        final String detailAddress = detailAddressEdit.getText().toString();
        if (StringUtil.isEmpty(detailAddress)) {
            ToastUtils.show(this, "详细地址不能为空，请确认！");
            return;
        } else if (detailAddress.length() < 5) {
            ToastUtils.show(this, "详细地址不少于5个字，请确认！");
            return;
        }

        if (StringUtil.isEmpty(province) || StringUtil.isEmpty(city) || StringUtil.isEmpty(district)) {
            ToastUtils.show(this, "所在地区不能为空，请确认！");
            return;
        }

        // The flag is sent as the text "true" or "false", not as a boolean.
        String isDefaultAddress = "false";
        if (defaultCheckBox.isChecked()) {
            isDefaultAddress = "true";
        }

        // Final copies let the callback below capture the values as they were at submit time, even
        // if the fields change later.
        final String provinceName = province;
        final String cityName = city;
        final String districtName = district;
        final String isDefault = isDefaultAddress;
        String accessToken = CommonData.getAccessToken();

        // TreeMap keeps its keys sorted, so getSign sees the parameters in a fixed order whatever
        // order they are put in. The district goes under the key "area", and "10" is the same
        // literal passed as the version argument of the request.
        TreeMap<String, String> signParamsMap = new TreeMap<String, String>();
        signParamsMap.put("loginName", loginName);
        signParamsMap.put("recieverName", receiver);
        signParamsMap.put("contacePhone", phone);
        signParamsMap.put("detailAddress", detailAddress);
        signParamsMap.put("isDefaultAddress", isDefaultAddress);
        signParamsMap.put("province", provinceName);
        signParamsMap.put("city", cityName);
        signParamsMap.put("area", districtName);
        signParamsMap.put("versionCode", "10");

        // The signature is derived from the sorted parameters together with the stored access
        // token.
        String sign = ShoppingCartUtils.getSign(signParamsMap, accessToken);

        // The progress dialog is closed in each of the three callbacks.
        dialogShow();
        if (addressApi != null) {
            addressApi.addRecieverAddress(loginName, isDefault, receiver, provinceName, cityName, districtName, detailAddress, phone
                    , "10", sign, this, new ApiCallback<AddressAddResponse>() {
                        @Override
                        public void onSuccess(AddressAddResponse response) {
                            dialogDismiss();

                            // All three conditions must hold; any other reply closes the dialog
                            // and leaves the screen open with no message.
                            if (response != null && response.isSuccess() && StringUtil.isNotEmpty(response.addressId)) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();

                                // Parts are joined without separators, e.g. "A" + "B" + "C" +
                                // "Road 12345" gives "ABCRoad 12345".
                                String address = provinceName + cityName + districtName + detailAddress;

                                bundle.putString("page_pass_value_receive", receiver);
                                bundle.putString("page_pass_value_phone", phone);
                                bundle.putString("page_pass_value_address", address);
                                bundle.putString("page_pass_value_addressid", response.addressId);
                                bundle.putString("page_pass_value_isdefault", isDefault);
                                intent.putExtras(bundle);
                                // The caller receives result code 1, with the extras stored under
                                // the page_pass_value_* keys.
                                setResult(1, intent);

                                AppManager.getInstance().finishActivity();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dialogDismiss();
                            // The toast is shown on whichever activity AppManager currently
                            // reports.
                            ToastUtils.show(AppManager.getInstance().currentActivity(), error);
                        }

                        @Override
                        public void onFailure() {
                            dialogDismiss();
                            ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");
                        }
                    });
        }
    }

    private void showAddressPicker() {
        // Hiding the keyboard first keeps it from covering the picker.
        hideKeyboard();
        // Seeding the picker with the current selection lets it reopen on the last choice.
        addressPicker = new AddressSelectPicker(this, province, city, district);
        addressPicker.show();
        addressPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                province = citySelected[0];
                //城市
                city = citySelected[1];
                //区县
                district = citySelected[2];

                // The label shows the three names joined without separators.
                String address = province + city + district;
                if (StringUtil.isNotEmpty(address)) {
                    addressNameView.setText(address);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
