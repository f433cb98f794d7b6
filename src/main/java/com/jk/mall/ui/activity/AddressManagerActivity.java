/*
 * Lists shipping addresses in a RecyclerView, fetched through MallAddressService with the
 * authorization value from MallAddressAddAndEditPresenter. initViews reads the flags that initData
 * stores from the intent. The address list is shared with the adapter, so each load clears and
 * refills it in place and then notifies. Add and edit open MallAddressAddAndEditActivity for a
 * result; in select mode a returned address is passed straight back, otherwise the list is
 * reloaded. Load requests are held in one CompositeSubscription that onDestroy cancels.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jk.mall.R;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransfer;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.adapter.MallAddressManagerAdapter;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.presenter.MallAddressAddAndEditPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ProgressBarView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：收货地址管理。列出登录用户的收货地址，可新增、编辑；选择模式（isSelect）下点一条地址就把它带回上个页面
 * （结果码1，"addressBack"为地址JSON）
 */
@Route(path = "/mall/AddressManager")
public class AddressManagerActivity extends BaseActivity implements MallAddressManagerAdapter.EditAndItemClickListener,
        ProgressBarView.RepeatLoadDataListener {

    /**
     * Intent extra keys that startActivity writes and initData reads back.
     */
    public static final String EXTRA_ISORDER = "isOrder";
    public static final String EXTRA_ADDRESSID = "addressId";
    public static final String EXTRA_ISSELECT = "isSelect";

    /**
     * 选中地址时返回的结果码
     */
    public static final int RESULT_SELECT = 1;

    /**
     * Request codes for the add and edit pages, so onActivityResult can tell their returns apart
     * from other results.
     */
    private static final int REQUEST_ADD = 1001;
    private static final int REQUEST_EDIT = 1002;

    /**
     * isOrder is only forwarded to the add/edit page; isSelect sets the title, the adapter mode
     * and whether an address returned from add/edit is passed straight back.
     */
    private boolean isOrder;
    private boolean isSelect;
    private String addressId;

    /**
     * Backing list handed to the adapter; it is refilled in place and never replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<MallReceiveAddress> addresses = new ArrayList<>();
    private MallAddressManagerAdapter adapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 从订单页打开，结果回到requestCode
     */
    public static void startActivity(Context context, boolean isOrder, boolean isSelect, String addressId, int requestCode) {
        // context must be an Activity: it is cast in order to start for a result, so any other
        // Context throws ClassCastException.
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra(EXTRA_ISORDER, isOrder);
        intent.putExtra(EXTRA_ISSELECT, isSelect);
        intent.putExtra(EXTRA_ADDRESSID, addressId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Turns on useFullViewLoading as the layout is requested; loadData then reports its
        // outcome through loadingView.
        useFullViewLoading = true;
        return R.layout.activity_mall_address_manager;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isOrder = intent.getBooleanExtra(EXTRA_ISORDER, false);
        isSelect = intent.getBooleanExtra(EXTRA_ISSELECT, false);
        addressId = intent.getStringExtra(EXTRA_ADDRESSID);
        // A missing extra becomes an empty string, so the value later passed to the edit page is
        // never null.
        if (addressId == null) {
            addressId = "";
        }
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.mallTitleTV)).setText(isSelect ? "选择收货地址" : "收货地址管理");
        findViewById(R.id.mallBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mallAddAddressBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with REQUEST_ADD so that onActivityResult can reload after the add page
                // closes.
                MallAddressAddAndEditActivity.startAddActivity(AddressManagerActivity.this, isOrder, REQUEST_ADD);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.mallAddressRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same list and this activity as its listener, so itemClick and edit
        // below are its callbacks.
        adapter = new MallAddressManagerAdapter(context, isSelect, addresses, this);
        recyclerView.setAdapter(adapter);

        // The first load shows the loading view; a retry from the fail view goes through
        // repeatLoadData, which passes false.
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        // showLoading goes to loadWithFullView, and the request itself is made in the
        // fullViewLoading callback.
        loadWithFullView(showLoading, new FullViewLoadingListener() {
            @Override
            public void fullViewLoading() {
                // ModelTransfer unwraps the response into the list; failures go to ErrorAction,
                // whose message is shown by the fail view.
                subscriptions.add(MallAddressService.getMallAddressApi()
                        .getRecieverAddress(MallAddressAddAndEditPresenter.authorization())
                        .map(new ModelTransfer<List<MallReceiveAddress>>())
                        .subscribe(new Action1<List<MallReceiveAddress>>() {
                            @Override
                            public void call(List<MallReceiveAddress> list) {
                                // Clearing first makes a reload replace rather than append; a null
                                // list is treated as empty and shows the empty state.
                                addresses.clear();
                                if (list != null) {
                                    addresses.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                                if (addresses.isEmpty()) {
                                    loadingView.loadEmpty("还没有收货地址");
                                } else {
                                    loadingView.loadSuccess();
                                }
                            }
                        }, new ErrorAction<Throwable>() {
                            @Override
                            public void errorMsg(String errorMsg) {
                                loadingView.loadFail(errorMsg);
                            }
                        }));
            }
        });
    }

    @Override
    public void repeatLoadData() {
        loadData(false);
    }

    @Override
    public void itemClick(int position, MallReceiveAddress address) {
        // A row tap reported by the adapter returns that address to the caller and closes this
        // page.
        selectAddress(address);
    }

    @Override
    public void edit(MallReceiveAddress address) {
        // Passes the current addressId along with the address being edited.
        MallAddressAddAndEditActivity.startEditActivity(this, address, isOrder, addressId, REQUEST_EDIT);
    }

    private void selectAddress(MallReceiveAddress address) {
        Intent intent = new Intent();
        // The address travels as a fastjson string under "addressBack", the same key read from the
        // add/edit page in onActivityResult.
        intent.putExtra("addressBack", JSON.toJSONString(address));
        setResult(RESULT_SELECT, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is checked before request code: in select mode a RESULT_ADDRESS with data
        // returns at once and skips the reload; any other return from add or edit, a cancel
        // included, reloads the list.
        if (resultCode == MallAddressAddAndEditActivity.RESULT_ADDRESS && isSelect && data != null) {
            // 选择模式下新增或修改的地址直接带回
            selectAddress(JSON.parseObject(data.getStringExtra("addressBack"), MallReceiveAddress.class));
        } else if (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) {
            loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super cancels a load still in flight, so its callbacks no longer
        // update the adapter or loadingView once the page is gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
