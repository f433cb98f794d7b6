/*
 * Shows the user's delivery addresses from the server in a pull-to-refresh list and lets the user
 * pick one, edit one or add a new one. Tapping a row puts that address into a result intent with
 * result code 1 and calls AppManager.finishActivity(). Editing and adding both start screens for a
 * result with request code 0. onActivityResult either passes a result-1 intent with extras on to
 * this screen's caller, or reloads the list and sets addressChanged when no extras come back. That
 * flag makes the back button and the back key report RESULT_NEED_UPDATE_DATA_FROM_SERVER, so the
 * caller knows the addresses changed.
 */
package com.ralvonia.doctor.activity.address.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiManagerAddress;
import com.draralix.httpresponse.ManagerAddressResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.address.add.AddressAddActivity;
import com.ralvonia.doctor.activity.address.edit.AddressEditActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 地址选择（添加、修改、选择）
 */

public class AddressSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle keys that returnSelectedAddress uses to hand the chosen address back. The caller must
     * read the result with these same keys.
     */
    public static final String PAGE_PASS_VALUE_RECEIVE = "page_pass_value_receive";
    public static final String PAGE_PASS_VALUE_PHONE = "page_pass_value_phone";
    public static final String PAGE_PASS_VALUE_ADDRESS = "page_pass_value_address";
    public static final String PAGE_PASS_VALUE_ADDRESSID = "page_pass_value_addressid";
    public static final String PAGE_PASS_VALUE_ISDEFAULT = "page_pass_value_isdefault";
    public static final String PAGE_PASS_VALUE_PROVINCEID = "page_pass_value_provinceId";

    /**
     * Set on back navigation after an edit or add changed the data. It differs from 1, which is
     * the code for a selected address.
     */
    public static final int RESULT_NEED_UPDATE_DATA_FROM_SERVER = 51;

    /**
     * Shared by the edit and add screens, so onActivityResult cannot tell which one returned and
     * handles both the same way.
     */
    public static final int ADDRESS_SELECT_REQUEST_CODE = 0;

    private static final String titleText = "地址选择";

    private ImageView backButton;

    private TextView titleView;

    private PullToRefreshScrollView refreshScrollView;

    private ListViewInScrollView addressListView;

    private ApiManagerAddress addressApi;

    private AddressSelectAdapter adapter;

    /**
     * Backing list for the adapter. Positions from the list view and from the adapter callbacks
     * index into this field. updateAddressList replaces the reference with the server's list, so
     * the field and the adapter must always point at the same list.
     */
    private ArrayList<ManagerAddressResponse.Info> addressList;

    /**
     * Set when a nested screen reports a change without extras. Back navigation clears it when it
     * reports the change, so the update result is set at most once per change.
     */
    private boolean addressChanged = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_address_select);
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void initViews() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_pull_refresh);

        addressListView = (ListViewInScrollView) findViewById(R.id.lv_address_select);

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(titleText);

        // 初始化地址网络请求对象
        addressApi = new ApiManagerAddress();

        // Must run after addressListView is found, because it sets the adapter on that view.
        initAdapter();
    }

    /**
     * 初始化adaper
     */
    protected void initAdapter() {
        addressList = new ArrayList<ManagerAddressResponse.Info>();
        adapter = new AddressSelectAdapter(this, addressList);
        addressListView.setAdapter(adapter);
        // The adapter forwards edit taps together with the row position through the two-argument
        // onClick. The single-argument form is left empty here.
        adapter.setOnClickListener(new AddressSelectAdapter.OnClickListener() {
            @Override
            public void onClick(int clickType, int position) {
                switch (clickType) {
                    case AddressSelectAdapter.CLICK_TYPE_EDIT_ADDRESS:
                        editAddress(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClick(int clickType) {

            }
        });
    }

    /**
     * 修改地址
     * @param position 内容索引
     */
    private void editAddress(int position) {
        if (addressList == null || addressList.size() == 0 || position >= addressList.size() || addressList.get(position) == null) {
            return;
        }
        ManagerAddressResponse.Info info = addressList.get(position);
        if (info == null) {
            return;
        }
        // The edit screen gets the separate province, city, area and detail fields under its own
        // keys. The selection result carries only the combined wholeAddress.
        Bundle bundle = new Bundle();
        bundle.putString("receive_name", info.recieverName);
        bundle.putString("phone_name", info.contacePhone);
        bundle.putString("province_name", info.province);
        bundle.putString("city_name", info.city);
        bundle.putString("area_name", info.area);
        bundle.putString("detail_address_name", info.detailAddress);
        bundle.putString("default_address", info.isDefaultAddress);
        bundle.putString("address_id", info.addressId);
        startForResultTargetActivity(AddressEditActivity.class, bundle, ADDRESS_SELECT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With result code 1, extras mean the nested screen returned an address to select, and it
        // is passed through unchanged. No extras means the address set changed, so the list
        // reloads. Any other result code is ignored.
        if (requestCode == ADDRESS_SELECT_REQUEST_CODE) {
            if (resultCode == 1) {
                if (data != null && data.getExtras() != null) {
                    setResult(1, data);
                    AppManager.getInstance().finishActivity();
                } else {
                    // 刷新地址列表
                    loadAddresses();
                    addressChanged = true;
                }
            }
        }

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btnBack).setOnClickListener(this);

        findViewById(R.id.btn_add_address).setOnClickListener(this);

        // A pull-down reloads the list. Every callback in loadAddresses calls stopRefreshing, so
        // the spinner always ends.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 向后台同步数据
                loadAddresses();
            }
        });

        // A tap anywhere on a row selects that address. The edit text inside the row goes through
        // the adapter listener instead.
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnSelectedAddress(position);
            }
        });
    }

    /**
     * Uses result code 1, the same code onActivityResult checks for. So "address chosen" has one
     * meaning whether it comes from this screen or from a nested one.
     */
    private void returnSelectedAddress(int position) {
        if (addressList == null || addressList.size() == 0 || position >= addressList.size()) {
            return;
        }
        ManagerAddressResponse.Info info = addressList.get(position);
        if (info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_PASS_VALUE_RECEIVE, info.recieverName);
        bundle.putString(PAGE_PASS_VALUE_PHONE, info.contacePhone);
        bundle.putString(PAGE_PASS_VALUE_ADDRESS, info.wholeAddress);
        bundle.putString(PAGE_PASS_VALUE_ADDRESSID, info.addressId);
        bundle.putString(PAGE_PASS_VALUE_ISDEFAULT, info.isDefaultAddress);
        bundle.putString(PAGE_PASS_VALUE_PROVINCEID, info.provinceId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1, intent);
        AppManager.getInstance().finishActivity();
    }

    @Override
    protected void loadData() {
        // The first load and pull-to-refresh share one request path through loadAddresses.
        loadAddresses();
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // If nothing changed, no result is set here, and the activity keeps its default
                // result.
                if (addressChanged) {
                    addressChanged = false;
                    setResult(RESULT_NEED_UPDATE_DATA_FROM_SERVER);
                }
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btn_add_address:
                // Records the "my_address_new" analytics event before opening the add screen.
                CommonUtility.uMengEventCaculate(this, "my_address_new");
                startForResultTargetActivity(AddressAddActivity.class, null, ADDRESS_SELECT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 加载收货人地址列表
     */
    private void loadAddresses() {
        // addressApi is created in initViews. Any call made before that point does nothing.
        if (null == addressApi) {
            return;
        }

        String loginName = ShoppingCartUtils.getLoginName();
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        String token = CommonData.getAccessToken();
        // A TreeMap keeps the keys sorted, so getSign always sees them in the same order. The same
        // loginName, timestamp and version value are then passed to getRecieverAddress, so the
        // signed values and the sent values must stay in step.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("loginName", loginName);
        params.put("timestamp", timeStamp);
        params.put("versionCode", "10");
        String sign = ShoppingCartUtils.getSign(params, token);

        // Each request shows a progress dialog. All three callbacks dismiss it, so no outcome
        // leaves the dialog on screen.
        dialogShow();
        // 调用刷新地址列表API
        addressApi.getRecieverAddress(loginName, timeStamp, "10", sign, this,
                new ApiCallback<ManagerAddressResponse>() {
                    @Override
                    public void onSuccess(ManagerAddressResponse response) {
                        stopRefreshing();
                        updateAddressList(response);
                        dialogDismiss();
                    }

                    @Override
                    public void onError(String errorInfoId) {
                        stopRefreshing();
                        dialogDismiss();
                    }

                    @Override
                    public void onFailure() {
                        stopRefreshing();
                        // The toast uses AppManager's current activity as its context.
                        ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");
                        dialogDismiss();
                    }
                });
    }

    /**
     * 更新地址列表
     * @param response 请求响应
     */
    private void updateAddressList(ManagerAddressResponse response) {
        // A null response leaves the addresses already shown in place.
        if (response == null || response.info == null) {
            return;
        }
        // The response list replaces the field rather than being copied into it.
        addressList = response.info;
        if (adapter != null) {
            adapter.setData(addressList);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // Completes only an active pull refresh. A load started by loadData or onActivityResult
        // runs without the pull gesture.
        if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
            refreshScrollView.onRefreshComplete();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on. The method returns false for every key, including after
        // handling back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (addressChanged) {
                    addressChanged = false;
                    setResult(RESULT_NEED_UPDATE_DATA_FROM_SERVER);
                }
                AppManager.getInstance().finishActivity();
            }
            break;
            default:
                break;
        }
        return false;
    }

}
