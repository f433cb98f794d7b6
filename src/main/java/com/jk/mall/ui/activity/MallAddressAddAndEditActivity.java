/*
 * Screen for creating a new delivery address or editing an existing one, chosen by the operation
 * extra that startAddActivity or startEditActivity puts on the launch intent. initViews reads that
 * extra and, when editing, fills the form from the passed address. Taps then go through onClick,
 * which validates the form in buildAddressParams and hands the resulting parameter map to the
 * presenter. The presenter answers through the *View callbacks, which dismiss the progress dialog
 * and finish with a result code the caller can tell apart. The fields operation, isOrder and
 * isDefaultUpdating are shared state that these callbacks read to decide what to do.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallCityData;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallAddressAddAndEditContract;
import com.jk.mall.ui.presenter.MallAddressAddAndEditPresenter;
import com.jk.mall.utils.MallSensorsDataUtils;
import com.jk.mall.view.CustomCityPicker;
import com.jk.mall.view.MallDeleteAddressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：新增收货地址，编辑收货地址
 */
public class MallAddressAddAndEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        MallAddressAddAndEditContract.IView {
    /**
     * Result code returned after a successful add or update when opened from the order flow; the
     * saved address travels as JSON under "addressBack".
     */
    public static final int RESULT_ADDRESS = 10034;//订单页返回结果码
    /**
     * Result code returned after any delete; the IS_ORDER_DELETE extra tells the caller whether
     * the deleted address was the one it passed in.
     */
    public static final int RESULT_CODE_DELETE = 20030;//删除地址
    public static final String IS_ORDER_DELETE = "isOrderDelete";

    //常量Key
    private static String extraIsOrder = "extra_isorder";
    /**
     * Intent extra keys shared by the start methods and initViews; the operation extra carries
     * extraOperationAdd or extraOperationEdit as its value.
     */
    private static String extraAddressId = "extraAddressId";
    private static String extraOperation = "extra_operation";
    private static String extraOperationAdd = "extra_operation_add";
    private static String extraOperationEdit = "extra_operation_edit";
    private static String extraOperationEditAddress = "extra_operation_edit_address";

    /**
     * buildAddressParams fills its map under consigneeKey, consigneePhone2Key, regionCodeKey,
     * customAreaKey and isDefaultKey.
     */
    private static final String consigneeKey = "consignee";
    private static final String consigneePhone1Key = "consigneePhone1";
    private static final String consigneePhone2Key = "consigneePhone2";
    private static final String regionCodeKey = "regionCode";
    private static final String customAreaKey = "customArea";
    private static final String idCardNumberKey = "idCardNumber";
    private static final String zipCodeKey = "zipCode";
    private static final String isDefaultKey = "isDefault";

    //控件
    @BindView(R2.id.mallTitleTV)
    TextView mallTitleTV;
    @BindView(R2.id.mallNextTV)
    TextView mallNextTV;
    @BindView(R2.id.mallReceiverNameET)
    EditText mallReceiverNameET;
    @BindView(R2.id.mallLoginNameIV)
    ImageView mallLoginNameIV;
    @BindView(R2.id.mallContactPhoneET)
    EditText mallContactPhoneET;
    @BindView(R2.id.mallContactPhoneIV)
    ImageView mallContactPhoneIV;
    @BindView(R2.id.mallAddressTV)
    TextView mallAddressTV;
    @BindView(R2.id.mallDetailAddressET)
    EditText mallDetailAddressET;
    @BindView(R2.id.mallDetailAddressIV)
    ImageView mallDetailAddressIV;
    @BindView(R2.id.defaultAddressCB)
    CheckBox defaultAddressCB;
    @BindView(R2.id.saveBT)
    Button saveBT;


    /**
     * Holds extraOperationAdd or extraOperationEdit; with any other value neither the save button
     * nor the default checkbox sends a request.
     */
    private String operation;//操作动作
    /**
     * Decides between RESULT_ADDRESS and RESULT_OK on success, and whether a delete may report
     * IS_ORDER_DELETE as true.
     */
    private boolean isOrder;//从订单跳进，删除地址标志
    private MallReceiveAddress receiveAddress;//上个界面传过来的地址信息
    /**
     * Set only in edit mode; compared case-insensitively with the deleted address id in
     * deleteRecieverAddressSuccessView.
     */
    private String addressId;//上个界面传过来的地址id
    /**
     * Name parts of the chosen region, set from the edited address or the city picker;
     * updateRegionText joins them into mallAddressTV.
     */
    private String provinceName;
    private String cityName;
    private String regionName;
    /**
     * Starts empty and is replaced by the edited address's code or by the code the picker returns;
     * sent as the regionCode parameter.
     */
    private String regionCode = "";

    /**
     * Becomes true after the first successful picker data load, so later taps on the region field
     * open the picker without another request.
     */
    private boolean cityDataLoaded = false;

    /**
     * True while the pending request came from toggling the default checkbox; the update callbacks
     * then keep the screen open on success and undo the toggle on failure.
     */
    private boolean isDefaultUpdating = false;

    /**
     * Phone number as loaded in edit mode; while the field still equals it, a masked number such
     * as 138****1234 passes validation.
     */
    private String originalPhone = "";

    /**
     * Each call builds a new presenter through createPresenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Opens the screen in add mode; the caller gets RESULT_ADDRESS or RESULT_OK back in
     * onActivityResult for requestCode.
     */
    public static void startAddActivity(Activity act, boolean isOrder, int requestCode) {
        Intent intent = new Intent(act, MallAddressAddAndEditActivity.class);
        intent.putExtra(extraOperation, extraOperationAdd);
        intent.putExtra(extraIsOrder, isOrder);
        act.startActivityForResult(intent, requestCode);

    }

    /**
     * Opens the screen in edit mode; the address is read back in initViews with
     * getSerializableExtra, and addressId is kept for the delete result.
     */
    public static void startEditActivity(Activity act, MallReceiveAddress address, boolean isOrder, String addressId, int requestCode) {
        Intent intent = new Intent(act, MallAddressAddAndEditActivity.class);
        intent.putExtra(extraOperation, extraOperationEdit);
        intent.putExtra(extraIsOrder, isOrder);
        intent.putExtra(extraAddressId, addressId);
        intent.putExtra(extraOperationEditAddress, address);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_address_add_and_edit;
    }

    @Override
    protected void initViews() {
        // Mode and flow flag are read first because every later branch and callback depends on
        // them.
        Intent intent = getIntent();
        operation = intent.getStringExtra(extraOperation);
        isOrder = intent.getBooleanExtra(extraIsOrder, false);

        // The clear-icon watchers go on before any prefill, so the setText calls below already
        // show the icons for filled fields.
        mallReceiverNameET.addTextChangedListener(new EditTextWatcher(mallLoginNameIV));
        mallContactPhoneET.addTextChangedListener(new EditTextWatcher(mallContactPhoneIV));
        mallDetailAddressET.addTextChangedListener(new EditTextWatcher(mallDetailAddressIV));

        if (extraOperationAdd.equals(operation)) {
            //添加地址
            mallTitleTV.setText("添加新地址");
            defaultAddressCB.setChecked(false);
            saveBT.setText("确定");
            MallSensorsDataUtils.sensorsAppSkip(this, R.string.add_adress_b,
                    "新增地址页");

        } else if (extraOperationEdit.equals(operation)) {
            //编辑地址
            mallTitleTV.setText("地址编辑");
            mallNextTV.setText("删除");
            saveBT.setText("保存");
            mallNextTV.setVisibility(View.VISIBLE);

            // Fields are copied from the passed address only when it is present; empty values
            // leave the view untouched.
            receiveAddress = (MallReceiveAddress) intent.getSerializableExtra(extraOperationEditAddress);
            addressId = intent.getStringExtra(extraAddressId);
            if (receiveAddress != null) {
                setTextIfNotEmpty(mallReceiverNameET, receiveAddress.getConsignee());
                setTextIfNotEmpty(mallContactPhoneET, receiveAddress.getConsigneePhone2());
                // consigneePhone2 is both shown and remembered as originalPhone, so
                // buildAddressParams can accept it unchanged even when masked.
                originalPhone = receiveAddress.getConsigneePhone2();

                provinceName = receiveAddress.getProvinceName();
                cityName = receiveAddress.getCityName();
                regionName = receiveAddress.getRegionName();
                regionCode = receiveAddress.getRegionCode();
                updateRegionText();

                setTextIfNotEmpty(mallDetailAddressET, receiveAddress.getCustomArea());
                // This setChecked runs before the listener is attached, so it does not reach
                // onCheckedChanged.
                defaultAddressCB.setChecked(receiveAddress.isIsDefault());
            }
        }

        // The length-capping phone watcher is attached after prefill, so the loaded number is
        // shown as is; from here on text beyond 11 characters is cut back.
        mallContactPhoneET.addTextChangedListener(new PhoneEditTextWatcher(mallContactPhoneIV));
        // Attached last so the programmatic setChecked calls above do not fire it.
        defaultAddressCB.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user taps count; programmatic setChecked, such as the rollbacks below and in
        // updateAddresssFailureView, reports a non-pressed button and is ignored.
        if (!buttonView.isPressed()) {
            return;
        }

        // In edit mode a toggle is saved at once together with the whole form; in add mode nothing
        // happens here and the box is only read at save time.
        if (extraOperationEdit.equals(operation)) {
            HashMap params = buildAddressParams();
            // If the form fails validation the toggle is undone, so the box keeps matching the
            // stored address.
            if (params != null) {
                isDefaultUpdating = true;
                showDialog("");
                ((MallAddressAddAndEditPresenter) presenter).updateAddresss(receiveAddress.getId(), params);
            } else
                defaultAddressCB.setChecked(!defaultAddressCB.isChecked());
        }
    }

    /**
     * Leaves the view's current text in place for null or empty input.
     */
    private void setTextIfNotEmpty(EditText view, String text) {
        if (!TextUtils.isEmpty(text))
            view.setText(text);
    }

    @OnClick({R2.id.mallBackIV, R2.id.mallAddressTV, R2.id.saveBT, R2.id.mallNextTV})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mallBackIV) {
            // Back arrow returns RESULT_OK without saving, the same as the hardware back key in
            // onKeyDown.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.mallAddressTV) {
            Utils.hideKeyBoard(this);

            // The first tap fetches picker data through the presenter; getPickerDataSuccess then
            // opens the picker and sets cityDataLoaded.
            if (cityDataLoaded)
                showCityPicker();
            else {
                showDialog("");
                ((MallAddressAddAndEditPresenter) presenter).getPickerData();
            }
        } else if (id == R.id.saveBT) {
            // In add mode a valid form is posted as a new address, and
            // addRecieverAddressSuccessView or addRecieverAddressFailureView follows.
            if (extraOperationAdd.equals(operation)) {//添加
                HashMap params = buildAddressParams();
                if (params != null) {
                    showDialog("");
                    ((MallAddressAddAndEditPresenter) presenter).addRecieverAddress(params);
                }
            } else if (extraOperationEdit.equals(operation)) {//编辑
                HashMap params = buildAddressParams();
                if (params != null) {
                    // Marks this update as a full save, so the success callback finishes the
                    // screen instead of staying.
                    isDefaultUpdating = false;

                    showDialog("");
                    ((MallAddressAddAndEditPresenter) presenter).updateAddresss(receiveAddress.getId(), params);
                }
            }
        } else if (id == R.id.mallNextTV) {
            // A checked default box blocks delete; in edit mode unchecking it first would itself
            // send an update.
            if (defaultAddressCB.isChecked())
                ShowMessage.showToast(context, "默认地址不可删除");
            else
                showDeleteDialog();
        }
    }

    private void showCityPicker() {
        // The callback stores the names and the code together; updateRegionText uses only the
        // names.
        CustomCityPicker.getInstance().showPickerView(this, new CustomCityPicker.OnSelectCityListener() {
            @Override
            public void onSelectCity(String province, String city, String area, String code) {
                provinceName = province;
                cityName = city;
                regionName = area;
                updateRegionText();

                regionCode = code;
            }
        });
    }

    /**
     * The right button deletes the edited address through the presenter; the left one only closes
     * the dialog.
     */
    private void showDeleteDialog() {
        new MallDeleteAddressDialog(this, "确定要删除该地址吗？", "取消", "删除") {

            @Override
            public void leftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void rightClick(Dialog dialog) {
                dialog.dismiss();
                MallAddressAddAndEditActivity.this.showDialog("");
                ((MallAddressAddAndEditPresenter) MallAddressAddAndEditActivity.this.presenter)
                        .deleteRecieverAddress(MallAddressAddAndEditActivity.this.receiveAddress.getId());
            }
        }.show();
    }

    /**
     * Validates in a fixed order and returns null at the first failure after showing a toast, so
     * callers only check for null; on success it returns five string values, with isDefault as
     * "true" or "false".
     */
    private HashMap buildAddressParams() {
        // Name and detail address are trimmed but the phone is not, so a number with spaces fails
        // both phone patterns.
        String consignee = mallReceiverNameET.getText().toString().trim();
        String phone = mallContactPhoneET.getText().toString();
        String district = mallAddressTV.getText().toString();
        String customArea = mallDetailAddressET.getText().toString().trim();
        String defaultAddress = "" + defaultAddressCB.isChecked();

        if (TextUtils.isEmpty(consignee)) {
            ShowMessage.showToast(context, "请填写收货人");
            return null;
        }
        // Length counts characters after trimming: a one-character name fails, two characters
        // pass.
        if (consignee.length() < 2) {
            ShowMessage.showToast(this, "姓名不得少于2个字符");
            return null;
        }
        if (TextUtils.isEmpty(phone)) {
            ShowMessage.showToast(context, "请填写联系号码");
            return null;
        }

        // Add mode accepts only a full number; edit mode also accepts the masked form, but only
        // while the field still equals originalPhone, e.g. an unchanged "138****1234" passes while
        // a newly typed masked value fails.
        if (extraOperationAdd.equals(operation)) {
            if (!isPhoneAdd(phone)) {
                ShowMessage.showToast(context, "您输入的手机号格式不正确，请重新输入");
                return null;
            }
        } else if (extraOperationEdit.equals(operation)) {
            if (TextUtils.equals(originalPhone, phone)) {
                if (!isPhoneAdd(phone) && !isPhoneEdit(phone)) {
                    ShowMessage.showToast(context, "您输入的手机号格式不正确，请重新输入");
                    return null;
                }
            } else if (!isPhoneAdd(phone)) {
                ShowMessage.showToast(context, "您输入的手机号格式不正确，请重新输入");
                return null;
            }
        }

        // Fails only when all three names are empty, so any one of them is enough to pass.
        if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName) && TextUtils.isEmpty(regionName)) {
            ShowMessage.showToast(context, "请选择所在地区");
            return null;
        }
        if (TextUtils.isEmpty(customArea)) {
            ShowMessage.showToast(context, "请填写详细地址");
            return null;
        }
        // Trimmed length: "abcd" (4) fails, "abcde" (5) passes.
        if (customArea.length() < 5) {
            ShowMessage.showToast(context, "地址不得少于5个字");
            return null;
        }

        // regionCode is whatever the loaded address or the last picker choice set.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(consigneeKey, consignee);
        paramsMap.put(consigneePhone2Key, phone);
        paramsMap.put(regionCodeKey, regionCode);
        paramsMap.put(customAreaKey, customArea);
        paramsMap.put(isDefaultKey, defaultAddress);
        return paramsMap;
    }

    /**
     * matches() must cover the whole string: "13812345678" (1 plus 10 digits) passes, "1381234567"
     * (10 digits) fails.
     */
    public boolean isPhoneAdd(String phone) {
        Pattern p = Pattern.compile("^1[0-9]{10}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Masked form of 1, two digits, four asterisks and four digits, e.g. "138****1234"; it is 11
     * characters long, so the phone watcher's cap leaves it intact.
     */
    public boolean isPhoneEdit(String phone) {
        Pattern p = Pattern.compile("^1[0-9]{2}[*]{4}[0-9]{4}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    @OnClick({R2.id.mallLoginNameIV, R2.id.mallContactPhoneIV, R2.id.mallDetailAddressIV})
    public void clearText(View view) {
        if (view.getId() == R.id.mallLoginNameIV)
            mallReceiverNameET.setText(null);
        else if (view.getId() == R.id.mallContactPhoneIV)
            mallContactPhoneET.setText(null);
        else if (view.getId() == R.id.mallDetailAddressIV)
            mallDetailAddressET.setText(null);
    }

    @Override
    public void addRecieverAddressSuccessView(MallReceiveAddress address) {
        // Every presenter callback dismisses the progress dialog first, since each request path
        // shows one.
        dismissDialog();
        ShowMessage.showToast(context, "地址添加成功");

        // From the order flow the new address goes back as JSON on the launch intent with
        // RESULT_ADDRESS; otherwise only RESULT_OK is set.
        if (isOrder) {
            //直接添加并返回成功地址
            Intent intent = getIntent();
            intent.putExtra("addressBack", JSON.toJSONString(address));
            setResult(RESULT_ADDRESS, intent);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void addRecieverAddressFailureView(String message) {
        dismissDialog();
        if (!TextUtils.isEmpty(message))
            ShowMessage.showToast(this, message);
    }

    @Override
    public void updateAddresssSuccessView(MallReceiveAddress address) {
        dismissDialog();
        // After a checkbox-triggered update the screen stays open with no toast; only an update
        // from the save button finishes.
        if (!isDefaultUpdating) {
            ToastUtil.showShort(this, "修改成功");

            if (isOrder) {
                Intent intent = getIntent();
                intent.putExtra("addressBack", JSON.toJSONString(address));
                setResult(RESULT_ADDRESS, intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void updateAddresssFailureView(String message) {
        dismissDialog();
        if (!TextUtils.isEmpty(message))
            ShowMessage.showToast(this, message);

        // Undoes the checkbox toggle that started a failed default-only update, so the box matches
        // what was last saved.
        if (isDefaultUpdating)
            defaultAddressCB.setChecked(!defaultAddressCB.isChecked());
    }

    @Override
    public void deleteRecieverAddressSuccessView() {
        dismissDialog();

        // IS_ORDER_DELETE is true only when opened from the order flow and the deleted id equals
        // addressId ignoring case; RESULT_CODE_DELETE is sent either way.
        Intent intent = new Intent();
        if (isOrder) {
            if (addressId.equalsIgnoreCase(receiveAddress.getId()))
                intent.putExtra(IS_ORDER_DELETE, true);
            else
                intent.putExtra(IS_ORDER_DELETE, false);
        } else
            intent.putExtra(IS_ORDER_DELETE, false);
        setResult(RESULT_CODE_DELETE, intent);
        finish();
    }

    @Override
    public void deleteRecieverAddressFailureView(String message) {
        dismissDialog();
        // The message only decides whether a toast appears; a fixed text is shown in its place.
        if (!TextUtils.isEmpty(message))
            ShowMessage.showToast(this, "删除地址失败");
    }

    @Override
    public void getPickerDataSuccess(List<MallCityData> data) {
        dismissDialog();

        // Data goes into the shared picker instance before it is shown, and the flag is set only
        // on success, so a failed load retries on the next tap.
        CustomCityPicker.getInstance().initJsonData(data);
        showCityPicker();

        cityDataLoaded = true;
    }

    @Override
    public void getPickerDataFailure() {
        cityDataLoaded = false;
        dismissDialog();
        ToastUtil.showShort(this, "获取城市信息失败");
    }

    protected MallAddressAddAndEditPresenter createPresenter() {
        return new MallAddressAddAndEditPresenter(this);
    }

    /**
     * Joins the non-empty names with no separator, e.g. "A", "" and "C" shows "AC".
     */
    private void updateRegionText() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(provinceName))
            sb.append(provinceName);
        if (!TextUtils.isEmpty(cityName))
            sb.append(cityName);
        if (!TextUtils.isEmpty(regionName))
            sb.append(regionName);
        mallAddressTV.setText(sb.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back returns RESULT_OK like the back arrow; other keys fall through with false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    /**
     * Besides toggling the clear icon, caps the phone field at 11 characters; the setText inside
     * onTextChanged re-enters this watcher once with 11 characters, which then only shows the
     * icon.
     */
    private class PhoneEditTextWatcher implements TextWatcher {
        private ImageView clearIconView;

        public PhoneEditTextWatcher(ImageView clearIconView) {
            this.clearIconView = clearIconView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s))
                clearIconView.setVisibility(View.GONE);
            else {
                clearIconView.setVisibility(View.VISIBLE);
                // E.g. pasting "138123456789" (12 characters) keeps "13812345678" and moves the
                // cursor to its end.
                if (s.length() > 11) {
                    String str = s.toString().substring(0, 11);
                    mallContactPhoneET.setText(str);
                    mallContactPhoneET.setSelection(11);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows the clear icon only while its field has text.
     */
    private class EditTextWatcher implements TextWatcher {
        private ImageView clearIconView;

        public EditTextWatcher(ImageView clearIconView) {
            this.clearIconView = clearIconView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s))
                clearIconView.setVisibility(View.GONE);
            else
                clearIconView.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
