/*
 * Lets the user edit one shipping address that arrives as intent extras, then save it or delete it
 * through ApiEditAddress. The extras fill the form and the province, city, area, id and
 * default-flag fields. The picker later overwrites the region fields, and the save and delete
 * requests read all of them. Each text field has a clear icon that a watcher shows only while the
 * field holds text. Both requests build a sorted parameter map and sign it with the access token.
 * On success each sets result code 1 and finishes the screen, and the save also returns the edited
 * values.
 */
package com.ralvonia.doctor.activity.address.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.api.ApiEditAddress;
import com.draralix.httpresponse.BaseResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.address.AddressSelectPicker;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.TreeMap;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys a caller uses to prefill the form. Each is read with Bundle.getString, so a
     * missing key yields null.
     */
    public static final String ADDRESS_ID = "address_id";
    public static final String RECEIVE_NAME = "receive_name";
    public static final String PHONE_NAME = "phone_name";
    public static final String PROVINCE_NAME = "province_name";
    public static final String CITY_NAME = "city_name";
    public static final String AREA_NAME = "area_name";
    public static final String DETAIL_ADDRESS_NAME = "detail_address_name";
    /**
     * Its value is compared with the literal "true" in deleteAddress and is sent unchanged as
     * isDefaultAddress when saving.
     */
    public static final String DEFAULT_ADDRESS = "default_address";
    private static final String titleText = "地址编辑";
    private static final String deleteLabel = "删除";
    private ImageView backButton;
    private TextView titleView;
    private EditText receiveEdit;
    private ImageView receiveClearIcon;
    private EditText phoneEdit;
    private ImageView phoneClearIcon;
    private TextView addressNameView;
    private EditText detailAddressEdit;
    private ImageView detailClearIcon;
    private TextView deleteView;
    private String addressId;

    /**
     * The region parts are set from the extras and replaced by the picker. saveAddress sends them
     * as they stand and joins them with the detail text to form the whole address.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String defaultAddress;
    private AddressSelectPicker addressPicker;

    /**
     * Created in initViews. Both request methods skip the call entirely while this is null.
     */
    private ApiEditAddress apiEditAddress;


    @Override
    protected void initOptions() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHelpers() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_address_edit);
    }

    /**
     * Looks up the views, sets the title and delete label, creates the API object and then fills
     * the form. The fill must come after the lookups because it writes into these views.
     */
    @Override
    protected void initViews() {
        receiveEdit = (EditText) findViewById(R.id.edt_receive);
        receiveClearIcon = (ImageView) findViewById(R.id.iv_receive);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        phoneClearIcon = (ImageView) findViewById(R.id.iv_phone);
        addressNameView = (TextView) findViewById(R.id.tv_address_name);
        detailAddressEdit = (EditText) findViewById(R.id.edt_detail_address);
        detailClearIcon = (ImageView) findViewById(R.id.iv_detail_address);

        // The header's tvEndChat text view serves as the delete button, and onClick routes it to
        // deleteAddress.
        deleteView = (TextView) findViewById(R.id.tvEndChat);

        backButton = (ImageView) findViewById(R.id.btnBack);

        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(titleText);
        deleteView.setText(deleteLabel);
        deleteView.setVisibility(View.VISIBLE);

        apiEditAddress = new ApiEditAddress();

        loadAddressFromIntent();

    }

    /**
     * Returns early without touching the views when there is no intent or no extras. In that case
     * the fields stay empty and addressId and defaultAddress stay null.
     */
    private void loadAddressFromIntent() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;

        String receiveName = bundle.getString(RECEIVE_NAME);
        if (StringUtil.isNotEmpty(receiveName)) {
            receiveEdit.setText(receiveName);
            // Moving the cursor to the end lets typing continue after the prefilled name. The
            // phone and detail fields do the same.
            receiveEdit.setSelection(receiveName.length());
        }
        String phoneName = bundle.getString(PHONE_NAME);
        if (StringUtil.isNotEmpty(phoneName)) {
            phoneEdit.setText(phoneName);
            phoneEdit.setSelection(phoneName.length());
        }

        provinceName = bundle.getString(PROVINCE_NAME);
        cityName = bundle.getString(CITY_NAME);
        areaName = bundle.getString(AREA_NAME);
        // Plain concatenation of the three parts, so province A, city B and area C give the label
        // ABC.
        String addressName = provinceName + cityName + areaName;

        if (StringUtil.isNotEmpty(addressName)) {
            addressNameView.setText(addressName);
        }
        String detailAddress = bundle.getString(DETAIL_ADDRESS_NAME);
        if (StringUtil.isNotEmpty(detailAddress)) {
            detailAddressEdit.setText(detailAddress);
            detailAddressEdit.setSelection(detailAddress.length());
        }
        addressId = bundle.getString(ADDRESS_ID);
        defaultAddress = bundle.getString(DEFAULT_ADDRESS);
        // Each icon's visibility is set here from the filled-in text, so every clear icon matches
        // its field from the start instead of waiting for the first edit.
        if (StringUtil.isEmpty(receiveEdit.getText().toString())) {
            receiveClearIcon.setVisibility(View.GONE);
        } else {
            receiveClearIcon.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(detailAddressEdit.getText().toString())) {
            detailClearIcon.setVisibility(View.GONE);
        } else {
            detailClearIcon.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
            phoneClearIcon.setVisibility(View.GONE);
        } else {
            phoneClearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dereferences the edit fields, so initViews must have run before this.
     */
    @Override
    protected void bindListeners() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.iv_receive).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_detail_address).setOnClickListener(this);
        findViewById(R.id.tv_address_name).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.tvEndChat).setOnClickListener(this);
        // Each watcher re-checks its field on every change and shows the clear icon only while
        // text is present. Clearing through the icon sets empty text, which fires this watcher and
        // hides the icon again.
        receiveEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(receiveEdit.getText().toString())) {
                    receiveClearIcon.setVisibility(View.GONE);
                } else {
                    receiveClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
                    phoneClearIcon.setVisibility(View.GONE);
                } else {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(detailAddressEdit.getText().toString())) {
                    detailClearIcon.setVisibility(View.GONE);
                } else {
                    detailClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches by view id. The back button closes the screen through AppManager instead of
     * calling finish directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.iv_receive:
                receiveEdit.setText("");
                break;
            case R.id.iv_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_detail_address:
                detailAddressEdit.setText("");
                break;
            case R.id.btn_ok:
                saveAddress();
                break;
            case R.id.tvEndChat:
                deleteAddress();
                break;
            case R.id.tv_address_name:
                showCityPicker();
                break;
        }
    }

    /**
     * Refuses to delete when the default flag is the string "true". Otherwise it sends a signed
     * delete request without showing the progress dialog.
     */
    private void deleteAddress() {
        if ("true".equals(defaultAddress)) {
            ToastUtils.show(this, "默认地址不可删除，请确认！");
            return;
        }
        String loginName = ShoppingCartUtils.getLoginName();
        String time = ShoppingCartUtils.getTimeStamp();
        String accessToken = CommonData.getAccessToken();
        // TreeMap keeps its keys sorted, so getSign sees addressId, loginName, timestamp and
        // versionCode in that order. Each value must match the argument passed to
        // deleteRecieverAddress below.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("loginName", loginName);
        map.put("addressId", addressId);
        map.put("versionCode", "10");
        map.put("timestamp", time);
        String sign = ShoppingCartUtils.getSign(map, accessToken);
        if (apiEditAddress != null) {
            apiEditAddress.deleteRecieverAddress(loginName, addressId, "10", time, sign, this, new ApiCallback<BaseResponse>() {
                @Override
                public void onFailure() {
                    // Failure and error only show a toast, using AppManager's current activity as
                    // context, and leave this screen open.
                    ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");

                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(AppManager.getInstance().currentActivity(), msg);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            // Result code 1 with no data tells the caller the address was deleted.
                            // An unsuccessful response does nothing.
                            setResult(1);
                            AppManager.getInstance().finishActivity();
                        }
                    }
                }
            });
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: receiver empty,
     * phone empty, phone rejected by isMobileNO, detail empty, then detail shorter than five
     * characters. The region parts are not checked.
     */
    private void saveAddress() {
        if (apiEditAddress != null) {
            final String receiveName = receiveEdit.getText().toString().trim();
            if (StringUtil.isEmpty(receiveName)) {
                ToastUtils.show(this, "收货人不能为空，请确认！");
                return;
            }
            final String phone = phoneEdit.getText().toString().trim();
            if (StringUtil.isEmpty(phone)) {
                ToastUtils.show(this, "电话号码不能为空，请确认！");
                return;
            } else if (!StringUtil.isMobileNO(phone)) {
                ToastUtils.show(this, "电话号码不合法，请确认！");
                return;
            }
            String province = provinceName;
            String area = areaName;
            String city = cityName;
            String detailAddress = detailAddressEdit.getText().toString();
            // Trimmed before the checks, so "  ab c " becomes "ab c" of length 4 and is rejected.
            // The trimmed text is also what gets sent.
            detailAddress = detailAddress.trim();
            if (StringUtil.isEmpty(detailAddress)) {
                ToastUtils.show(this, "详细地址不能为空，请确认！");
                return;
            } else if (detailAddress.length() < 5) {
                ToastUtils.show(this, "详细地址不少于5个字，请确认！");
                return;
            }
            final String isDefault = defaultAddress;
            String userName = ShoppingCartUtils.getLoginName();
            String accessToken = CommonData.getAccessToken();
            String timeStamp = ShoppingCartUtils.getTimeStamp();
            // Region plus detail, sent as wholeAddress and returned to the caller.
            final String address = provinceName + cityName + areaName + detailAddress;
            // The sorted key order for the signature is addressId, area, city, contacePhone,
            // detailAddress, deviceType, isDefaultAddress, loginName, province, recieverName,
            // timestamp, versionCode, wholeAddress. Each value here must equal the matching
            // argument of updateAddresss, including deviceType 5 and versionCode 10.
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("loginName", userName);
            map.put("addressId", addressId);
            map.put("isDefaultAddress", isDefault);
            map.put("recieverName", receiveName);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            map.put("detailAddress", detailAddress);
            map.put("contacePhone", phone);
            map.put("wholeAddress", address);
            map.put("timestamp", timeStamp);
            map.put("deviceType", "5");
            map.put("versionCode", "10");
            String sign = ShoppingCartUtils.getSign(map, accessToken);
            // The dialog shown here is dismissed on every callback path: failure, error and
            // success.
            dialogShow();
            apiEditAddress.updateAddresss(userName, isDefault, addressId, receiveName, province, city, area, detailAddress, phone, address, timeStamp, "5", "10", sign, this, new ApiCallback<BaseResponse>() {
                @Override
                public void onFailure() {
                    dialogDismiss();
                    ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(AppManager.getInstance().currentActivity(), msg);
                    dialogDismiss();
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    dialogDismiss();
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            // Returns the saved values under page_pass_value_ keys with result
                            // code 1. An unsuccessful response leaves the screen open with no
                            // result set.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("page_pass_value_receive", receiveName);
                            bundle.putString("page_pass_value_phone", phone);
                            bundle.putString("page_pass_value_address", address);
                            bundle.putString("page_pass_value_addressid", addressId);
                            bundle.putString("page_pass_value_isdefault", isDefault);
                            intent.putExtras(bundle);
                            setResult(1, intent);
                            AppManager.getInstance().finishActivity();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a new picker on each tap, seeded with the current region names.
     */
    private void showCityPicker() {
        addressPicker = new AddressSelectPicker(this, provinceName, cityName, areaName);
        addressPicker.show();
        addressPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(String... citySelected) {
                // Relies on the picker passing province, city and area at indexes 0, 1 and 2. The
                // new names replace the fields that saveAddress later sends and joins.
                provinceName = citySelected[0];
                cityName = citySelected[1];
                areaName = citySelected[2];
                String areaNames = provinceName + cityName + areaName;
                if (StringUtil.isNotEmpty(areaNames)) {
                    addressNameView.setText(areaNames);
                }
            }
        });
    }
}
