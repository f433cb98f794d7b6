/*
 * Loads health products for a drug list and an activity code, then starts an order from the
 * products the user chose. getHealthProductsData decorates the server list and prepends a title
 * row before passing it to viewUpdateUi. initOrder converts the chosen rows into order items and
 * reports the InitOrderBean. Neither request is stored and onUnSubscribe does nothing, so
 * responses that arrive after the view leaves are still delivered to it.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.HealthProductListBean;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.InitOrderProductListBean;
import com.ralvonia.medicalinterrogationshell.ui.contract.HealthProductsContract;
import com.jk.imlib.net.entity.SimpleDrugListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthProductsPresenter implements HealthProductsContract.Presenter {
    private HealthProductsContract.IView view;

    public HealthProductsPresenter(HealthProductsContract.IView view) {
        this.view = view;
    }

    @Override
    public void getHealthProductsData(String activityCode, List<SimpleDrugListBean> healthDrugListBeans) {
        view.showLoading("");//展示缺省的loading
        // Only product IDs are sent; the symptomatic text stays local and is matched back onto the
        // results below.
        List<String> drugId = new ArrayList<>();
        for (SimpleDrugListBean healthDrugListBean : healthDrugListBeans) {
            drugId.add(healthDrugListBean.getProductId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("list", drugId);
        params.put("activityCode", activityCode);

        ApiClient
                .getMedicalInterrogationApi()
                .productList(params)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<HealthProductListBean>>() {
                    @Override
                    public void onNext(List<HealthProductListBean> productListBeans) {
                        view.dismissLoading();//隐藏缺省的loading

                        // Each product starts with quantity 1, selected, and not a title row. Its
                        // description comes from the drug whose productId equals its productCode;
                        // if several drugs match, the last one wins.
                        for (HealthProductListBean bean : productListBeans) {
                            bean.setNumber(1);
                            bean.setTitleItem(false);
                            bean.setSelected(true);
                            for (SimpleDrugListBean simpleDrugListBean : healthDrugListBeans) {
                                if (bean.getProductCode().equals(simpleDrugListBean.getProductId())) {
                                    bean.setDes(simpleDrugListBean.getSymptomatic());
                                }
                            }
                        }
                        // The title row is inserted at index 0 after the loop, so it does not pick
                        // up the defaults above and comes first in the list the view receives.
                        HealthProductListBean healthProductListBean = new HealthProductListBean();//标题行
                        healthProductListBean.setTitleItem(true);
                        healthProductListBean.setProductName("示例自营");
                        productListBeans.add(0, healthProductListBean);

                        view.viewUpdateUi(productListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike in onNext, loading is dismissed only after the base CallBack has
                        // handled the error.
                        super.onError(e);
                        view.dismissLoading();//隐藏缺省的loading
                    }
                });
    }

    @Override
    public void initOrder(String healthNumber, List<HealthProductListBean> productListBeans) {
        view.showLoading("");

        List<InitOrderProductListBean> initOrderProductListBeans = new ArrayList<>();
        // No filtering happens here: every row passed in, whatever its selected or title flag,
        // becomes an item with its number as a decimal string, so 2 becomes "2".
        for (HealthProductListBean bean : productListBeans) {
            InitOrderProductListBean initOrderProductListBean = new InitOrderProductListBean();
            initOrderProductListBean.setAmount(bean.getNumber() + "");
            initOrderProductListBean.setProductId(bean.getProductCode());
            initOrderProductListBean.setProductName(bean.getProductName());
            initOrderProductListBeans.add(initOrderProductListBean);
        }
        // The login name, not the user ID, is sent as userId.
        String userId = AccountService.getInstance().getUserInfoImmediately().getLoginname();

        Map<String, Object> params = new HashMap<>();
        params.put("productList", initOrderProductListBeans);
        params.put("activityCode", healthNumber);
        params.put("userId", userId);

        ApiClient
                .getMedicalInterrogationApi()
                .initOrderForWxPush(params)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<InitOrderBean>() {
                    @Override
                    public void onNext(InitOrderBean initOrderBean) {
                        view.dismissLoading();
                        view.viewInitOrderSuccess(initOrderBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                    }
                });
    }

    @Override
    public void onUnSubscribe() {

    }
}
