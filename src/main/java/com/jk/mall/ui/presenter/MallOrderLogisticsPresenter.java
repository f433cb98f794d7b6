/*
 * Fetches an order's state and logistics trace and passes the result, or the error text, to the
 * view. The parameters are signed in key order with the token the caller supplies, not with one
 * read here. ModelTransfer converts the response into the model. onUnSubscribe unsubscribes the
 * CompositeSubscription itself, so any request started afterwards on the same presenter is
 * cancelled as soon as it is added.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.model.MallOrderLogistics;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransfer;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.contract.MallOrderLogisticsContract;
import com.jk.mall.utils.MallDateUtils;
import com.jk.mall.utils.SignUtils;

import java.util.TreeMap;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单物流跟踪 Presenter层
 */
public class MallOrderLogisticsPresenter implements MallOrderLogisticsContract.Presenter {

    private MallOrderLogisticsContract.IView view;
    private CompositeSubscription subscriptions;

    public MallOrderLogisticsPresenter(MallOrderLogisticsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getOrderStateAndLogistics(String loginName, String accessToken, String orderId, String trackingNum) {
        // No uniquedid is sent here; the signed keys sort as deviceType, loginName, orderId,
        // timestamp, trackingNum, versionCode.
        String deviceType = "5";
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("orderId", orderId);
        treeMap.put("trackingNum", trackingNum);
        String sign = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().getOrderStateAndLogistics(loginName, deviceType, timestamp,
                versionCode, orderId, trackingNum, sign)
                .map(new ModelTransfer<MallOrderLogistics>())
                .subscribe(new Action1<MallOrderLogistics>() {
                    @Override
                    public void call(MallOrderLogistics logistics) {
                        view.viewGetOrderStateAndLogisticsSuccess(logistics);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.viewGetOrderStateAndLogisticsFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe() closes the composite for good, unlike clear(), so this presenter should
        // not be reused after this call.
        subscriptions.unsubscribe();
    }
}
