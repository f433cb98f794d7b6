/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh scroll view and lets them set
 * one as the default, edit one or add a new one. The list is loaded with a request signed over a
 * sorted parameter map, and every successful load replaces the list that backs the adapter. Row
 * taps come back from the adapter as a click type plus a row position and are routed to
 * setDefaultAddress or editAddress. The edit and add screens are started for a result, and a
 * matching result triggers a fresh load. The api and adapter are created in initViews, so the
 * loading methods do nothing useful before it has run.
 */
package com.ralvonia.doctor.activity.address.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiManagerAddress;
import com.draralix.httpresponse.BaseResponse;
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

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener{
    /*
        类tag
     */
    private final  static  String tag = "地址管理";
    /*
        请求码
     */
    public static final int ADDRESS_MANAGER_REQUEST_CODE = 0;
    /*
        返回码
     */
    public  static final  int RESULT_NEED_UPDATE_DATA = 1;
    private TextView tvTitle;
    private PullToRefreshScrollView pullRefresh;
    private ListViewInScrollView lvAddress;
    private AddressManagerAdapter  adapter;
    /*
        页面数据
     */
    private ArrayList<ManagerAddressResponse.Info> addresses;
    /*
        网络访问对象
     */
    private ApiManagerAddress api;
    @Override
    protected void showNoNetwork() {

    }

    @Override
    protected void hideNoNetwork() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_manager_address);
    }

    @Override
    protected void initViews() {
        // 初始化布局
        pullRefresh = (PullToRefreshScrollView) this.findViewById(R.id.sv_pull_refresh);
        lvAddress = (ListViewInScrollView)this.findViewById(R.id.lv_address_manager);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("地址管理");
        this.findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        // 网络访问
        api = new ApiManagerAddress();
        // 初始化适配器
        initAdapter();
    }

    /*
        初始化适配器
     */
    protected void initAdapter() {
        // The adapter starts with an empty list, so it shows no rows until the first response
        // arrives.
        addresses = new ArrayList<ManagerAddressResponse.Info>();
        adapter = new AddressManagerAdapter(this,addresses);
        lvAddress.setAdapter(adapter);
        // 条目按钮点击监听
        adapter.setOnClickListener(new AddressManagerAdapter.ViewHolder.OnClickListener() {
            @Override
            public void onClick(int clickType) {

            }

            @Override
            public void onClick(int clickType, int position) {
                // The adapter only calls the two-argument form, passing the position the row was
                // bound at, so the one-argument form above stays empty.
                switch (clickType){
                    case AddressManagerAdapter.CLICK_TYPE_SET_DEFAULT_ADDRESS:
                        setDefaultAddress(position);
                        break;
                    case AddressManagerAdapter.CLICK_TYPE_EDIT_ADDRESS:
                        editAddress(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    // 编辑地址
    private void editAddress(int clickInfoPosition) {
        // Taps on an empty list, a position past the end or a null entry do nothing, and no screen
        // is opened.
        if(addresses==null||addresses.size()==0||clickInfoPosition>=addresses.size()||addresses.get(clickInfoPosition)==null){
            return;
        }else {
            ManagerAddressResponse.Info info = addresses.get(clickInfoPosition);
            if(info==null){
                return;
            }else {

                // Each field goes under its own string key, and the default flag is passed as the
                // raw string from the response, for example "true", not as a boolean.
                Bundle extras = new Bundle();
                extras.putString("receive_name",info.recieverName);
                extras.putString("phone_name",info.contacePhone);
                extras.putString("province_name",info.province);
                extras.putString("city_name",info.city);
                extras.putString("area_name",info.area);
                extras.putString("detail_address_name",info.detailAddress);
                extras.putString("default_address",info.isDefaultAddress);
                extras.putString("address_id",info.addressId);

                // If the edit screen returns RESULT_NEED_UPDATE_DATA, onActivityResult reloads the
                // whole list.
                startForResultTargetActivity(AddressEditActivity.class,extras,ADDRESS_MANAGER_REQUEST_CODE);

            }
        }
    }

    /*
        设置默认地址
     */
    private void setDefaultAddress(final int clickInfoPosition) {
        if(api==null||addresses==null||addresses.size()==0||clickInfoPosition>=addresses.size()||addresses.get(clickInfoPosition)==null){
            return;
        }else {
            // The id is kept final so the success callback finds the row by id rather than by the
            // position, which may no longer match after a reload.
            final String addressId = addresses.get(clickInfoPosition).addressId;
            String loginName = ShoppingCartUtils.getLoginName();
            String timestamp = ShoppingCartUtils.getTimeStamp();
            String accessToken = CommonData.getAccessToken();

            // The TreeMap keeps the keys sorted for getSign. The same four values are also passed
            // to the call one by one, so changing one here, such as versionCode "10", means
            // changing it in the call as well.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("addressId", addressId);
            params.put("loginName", loginName);
            params.put("timestamp", timestamp);
            params.put("versionCode", "10");
            String sign = ShoppingCartUtils.getSign(params, accessToken);
            // Every callback branch dismisses this dialog, so a new branch must do the same or the
            // dialog stays on screen.
            dialogShow();
            api.changeDefaultAddress(addressId, loginName, timestamp, "10", sign, this, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    dialogDismiss();
                    // A null response or one that is not a success changes no flags and shows no
                    // message; onError behaves the same way.
                    if (response != null && response.isSuccess()) {
                        // 网络访问成功
                        if(addresses==null||addresses.size()==0||clickInfoPosition>=addresses.size()||addresses.get(clickInfoPosition)==null){
                            return;
                        }else {
                            // A reload can replace the list while this request is pending, which
                            // is why the bounds check above is repeated. Only the entry with the
                            // tapped addressId is set to "true" and every other entry to "false",
                            // in place, whatever its position in the reloaded list. One row
                            // then shows as default without reloading, and the adapter redraws
                            // from the same list.
                            for(int i=0;i<addresses.size();i++){
                                if(addressId!=null&&addressId.equals(addresses.get(i).addressId)){
                                    addresses.get(i).isDefaultAddress = "true";
                                }else {
                                    addresses.get(i).isDefaultAddress = "false";
                                }
                            }
                            if(adapter!=null){
                                adapter.setData(addresses);
                            }
                        }
                    }
                }

                @Override
                public void onError(String errResponse) {
                    dialogDismiss();
                }

                @Override
                public void onFailure() {
                    dialogDismiss();
                    // The toast is attached to whatever activity AppManager reports as current,
                    // not to this one.
                    ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        this.findViewById(R.id.btn_add_address).setOnClickListener(this);

            // A pull-down runs the same load as initData, and every callback of that load closes
            // the refresh indicator.
            pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        getRecieverAddress();
                }
            });
    }

    @Override
    protected void initData() {
        getRecieverAddress();
    }
    /*
        接收返回结果，需要时刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checking the request code first keeps results from any other request code from causing a
        // reload.
        if(requestCode==ADDRESS_MANAGER_REQUEST_CODE){
            if(resultCode==RESULT_NEED_UPDATE_DATA)
            getRecieverAddress();
        }

    }
    /*
        获取地址列表
     */
    private void getRecieverAddress(){
        if(api!=null){
            String loginName = ShoppingCartUtils.getLoginName();
            String timestamp = ShoppingCartUtils.getTimeStamp();
            String accessToken = CommonData.getAccessToken();

            // The same signing scheme as setDefaultAddress, but without addressId; loginName,
            // timestamp and versionCode must match the values passed to the call.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("loginName", loginName);
            params.put("timestamp", timestamp);
            params.put("versionCode", "10");
            String sign = ShoppingCartUtils.getSign(params, accessToken);
            dialogShow();
            api.getRecieverAddress(loginName, timestamp, "10", sign, this, new ApiCallback<ManagerAddressResponse>() {
                @Override
                public void onSuccess(ManagerAddressResponse response) {
                    dialogDismiss();
                    // The indicator is closed in every branch, so it stops spinning after a
                    // failure as well as after a success.
                    closePull2RefreshLv();
                    updateUI(response);
                }

                @Override
                public void onError(String errResponse) {
                    dialogDismiss();
                    closePull2RefreshLv();
                }

                @Override
                public void onFailure() {
                    dialogDismiss();
                    closePull2RefreshLv();
                    ToastUtils.show(AppManager.getInstance().currentActivity(), "网络不给力");
                }
            });
        }
    }
    /*
        关闭下拉刷新
     */
    private void closePull2RefreshLv() {
        // Loads started from initData or onActivityResult never start the indicator, so
        // onRefreshComplete only runs after a pull started the refresh.
        if(pullRefresh!=null&&pullRefresh.isRefreshing())
        pullRefresh.onRefreshComplete();
    }
    /*
        更新Ui
     */
    private void updateUI(ManagerAddressResponse result) {
        // A null response leaves the current rows as they are.
        if(result!=null&&result.info!=null){
            // 正常情况
            addresses = result.info;
            // A response whose info is null leaves the old list on screen, so a failed or empty
            // reply does not clear the rows.
            if(adapter!=null) {
                adapter.setData(addresses);
            }
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                // The analytics event key is recorded before the screen closes; the hardware back
                // key records the same key.
                CommonUtility.uMengEventCaculate(this, "my_address_back");
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btn_add_address:
                // 添加新地址
                CommonUtility.uMengEventCaculate(this, "my_address_new");
                // The add screen gets no extras and shares the request code, so its result code
                // alone decides whether the list reloads.
                startForResultTargetActivity(AddressAddActivity.class,null,ADDRESS_MANAGER_REQUEST_CODE);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            CommonUtility.uMengEventCaculate(this, "my_address_back");
            AppManager.getInstance().finishActivity();
        }
        // The method returns false for every key, so the event is reported as unhandled; the back
        // key also records the event and closes the screen through AppManager.
        return false;
    }
}
