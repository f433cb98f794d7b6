/*
 * Shows a list of recommended health products for an activity code, lets the user pick items and
 * quantities, and starts an order for the picked ones. initData reads the activity code and the
 * parcelled product list from the intent. initViews wires the adapter, fills the tip with the
 * user's nickname and asks the presenter to load the list, which comes back through viewUpdateUi.
 * The adapter reports selection changes to onPriceChange, which refreshes the total. The confirm
 * button sends the selected items to the presenter, and viewInitOrderSuccess opens the order
 * submit screen with the returned bean.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.model.DrugDetailDeliver;
import com.ralvonia.medicalinterrogation.net.model.HealthProductListBean;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.ui.activity.FZBaseActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.HealthProductsListAdapter;
import com.ralvonia.medicalinterrogation.ui.dialog.ServicesDialog;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.HealthProductsContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.HealthProductsPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.jk.imlib.net.entity.SimpleDrugListBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/medicalinterrogationshell/HealthProducts")
public class HealthProductsActivity extends FZBaseActivity implements
        HealthProductsListAdapter.OnDataChangeListener, HealthProductsContract.IView , OnItemClickListener {

    /**
     * Intent extra keys that callers use to pass the activity code and the product list read in
     * initData.
     */
    public static final String ACTIVITYCODE = "activityCode";
    public static final String PRODUCTSLIST = "productsList";

    @BindView(2131493902)
    TextView tvHealthProductsTips;
    @BindView(R.layout.mi_prescription_sign_list_item)
    RecyclerView recyclerview;
    @BindView(2131493939)
    TextView tvRmb;

    private String activityCode;
    private ArrayList<SimpleDrugListBean> products;
    private HealthProductsListAdapter listAdapter;

    /**
     * The presenter comes from setupProgressBar, which builds a HealthProductsPresenter; every
     * cast of presenter in this class depends on that.
     */
    @Override
    protected BasePresenter getPresenter() {
        return setupProgressBar();
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.activity_health_products;
    }

    @Override
    protected void initData() {
        super.initData();
        activityCode = getIntent().getStringExtra(ACTIVITYCODE);
        products = getIntent().getParcelableArrayListExtra(PRODUCTSLIST);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter starts with no data; rows arrive later through viewUpdateUi once the
        // presenter has loaded them.
        listAdapter = new HealthProductsListAdapter(context, null);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(listAdapter);

        // This activity receives both the adapter's price-change callbacks and its row taps.
        listAdapter.setOnDataChangeListener(this);
        listAdapter.setOnItemClickListener(this);
        // The tip string resource is a format pattern filled with the current user's nickname.
        String userNickName = AccountService.getInstance().getUserInfoImmediately().getNickname();
        tvHealthProductsTips.setText(String.format(getString(com.ralvonia.medicalinterrogation.R.string.mi_health_products_tips), userNickName));
        ((HealthProductsPresenter) presenter).getHealthProductsData(activityCode, products);
        // The total shows zero until the adapter reports a selection through onPriceChange.
        showRmbPrice("0");
    }

    @Override
    protected int getTitleId() {
        return com.ralvonia.medicalinterrogation.R.string.mi_recommend_title;
    }

    protected HealthProductsPresenter setupProgressBar() {
        return new HealthProductsPresenter(this);
    }

    @OnClick(2131493666)
    public void onRlSecurityClicked(View view) {
        ServicesDialog dialog = new ServicesDialog(HealthProductsActivity.this);
        dialog.show();
    }

    @OnClick(2131493005)
    public void onBtnConfirmPayClicked() {
        // Ordering needs at least one selected product; a null or empty selection only shows a
        // toast and sends no request.
        List<HealthProductListBean> datas = listAdapter.getSelectedList();
        if (datas == null || datas.isEmpty()) {
            ToastUtil.showShort(ContextManager.getContext(), "请先选择商品");
        } else {
            ((HealthProductsPresenter) presenter).initOrder(activityCode, datas);
        }
    }

    @Override
    public void viewUpdateUi(List<HealthProductListBean> datas) {
        listAdapter.setData(datas);
    }

    @Override
    public void viewInitOrderSuccess(InitOrderBean bean) {
        Intent intent = new Intent(context, HealthProductsOrderSubmitActivity.class);
        // The order submit screen reads this bean back under the same key in onCreate, so both
        // keys must match.
        intent.putExtra("INIT_ODER_BEAN", bean);
        startActivity(intent);
    }

    @Override
    public void toast(String error) {
        ToastUtil.showShort(ContextManager.getContext(), error);
    }

    /**
     * 商品选择或数量变化时，重新计算所选商品的总价并显示
     *
     * @param result list商品实体
     */
    @Override
    public void onPriceChange(List<HealthProductListBean> result) {
        // Sums price times quantity over the selected items. For example, one item at 25 with
        // quantity 2 and another at 10 with quantity 1 give 60; null or empty input gives 0.
        int totalPrice = 0;
        if (result != null && !result.isEmpty()) {
            for (HealthProductListBean bean : result) {
                totalPrice += bean.getOurPrice() * bean.getNumber();
            }
        }
        showRmbPrice(String.valueOf(totalPrice));
    }

    /**
     * 设置商品的价钱
     *
     * @param totalPrice 设置总价
     */
    private void showRmbPrice(String totalPrice) {
        // Formats the total with StringUtils.buildPrice, passing "0" as the second amount and both
        // flags as true; the order screen uses the same helper with its freight.
        tvRmb.setText(StringUtils.buildPrice(HealthProductsActivity.this, totalPrice, "0", true, true));
    }


    @Override
    public void onItemClick(View ignore, View view, RecyclerView.ViewHolder holder, int i, Object object) {
        HealthProductListBean bean = (HealthProductListBean) object;

        // Section title rows and null positions are not products, so taps on them are ignored.
        if (bean == null || bean.isTitleItem()) {
            return;
        }
        // The detail screen is opened with only the product's image and product code.
        DrugDetailDeliver mDeilver = new DrugDetailDeliver(bean.getImg320(), bean.getProductCode());
        DrugDetailActivity.startDrugDetailActivity(context, mDeilver);
    }


    /**
     * Presenter loading callbacks map to the base class progress indicator; the text argument is
     * not shown.
     */
    @Override
    public void showLoading(String text) {
        showProgress(true);
    }

    @Override
    public void dismissLoading() {
        showProgress(false);
    }
}
