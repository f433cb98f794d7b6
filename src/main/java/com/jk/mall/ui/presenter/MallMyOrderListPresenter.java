/*
 * Fetches a page of orders and starts immediate payment of pending orders for the order list view.
 * Each request puts its parameters into a TreeMap and signs them with SignUtils and the token from
 * MallLoginUtils. It then sends the same values plus the sign and maps the response through
 * ModelTransferMsg. The result reaches one success or one failure callback. Requests gather in a
 * CompositeSubscription that onUnSubscribe clears.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.model.MallAllOrder;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransferMsg;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.contract.MallMyOrderListContract;
import com.jk.mall.utils.MallDateUtils;
import com.jk.mall.utils.MallLoginUtils;
import com.jk.mall.utils.SignUtils;

import java.util.TreeMap;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的订单列表 Presenter层
 */
public class MallMyOrderListPresenter implements MallMyOrderListContract.Presenter {

    private MallMyOrderListContract.IView view;
    private CompositeSubscription subscriptions;

    public MallMyOrderListPresenter(MallMyOrderListContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getOrderList(String orderListUrl, String loginName, String currentPage, String pageRows) {
        // The fixed device type and version code go into both the signed map and the request.
        String deviceType = "5";
        // One timestamp value is used for both the map and the request, so the signed and sent
        // values match.
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        // TreeMap orders keys by String compareTo, so this map iterates as currentpage,
        // deviceType, loginName, pagerows, timestamp, versionCode.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("currentpage", currentPage);
        treeMap.put("pagerows", pageRows);
        // The sign covers only the entries put above, so a parameter added to the request but not
        // to the map is not signed.
        String sign = SignUtils.getSign(treeMap, MallLoginUtils.accessToken);
        subscriptions.add(MallAddressService.getMallApi().getOrderList(orderListUrl, loginName, deviceType, timestamp,
                versionCode, currentPage, pageRows, sign)
                .map(new ModelTransferMsg<MallAllOrder>())
                .subscribe(new Action1<MallAllOrder>() {
                    @Override
                    public void call(MallAllOrder mallAllOrder) {
                        view.viewGetOrderListSuccess(mallAllOrder);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.viewGetOrderListFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void orderWaitForPayPayRightNow(String loginName, String orderIds) {
        String deviceType = "5";
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        // Here the map iterates as deviceType, loginName, orderIds, timestamp, versionCode.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("orderIds", orderIds);
        String sign = SignUtils.getSign(treeMap, MallLoginUtils.accessToken);
        subscriptions.add(MallAddressService.getMallApi().orderWaitForPayPayRightNow(loginName, deviceType, timestamp,
                versionCode, orderIds, sign)
                .map(new ModelTransferMsg<MallOrderCommit>())
                .subscribe(new Action1<MallOrderCommit>() {
                    @Override
                    public void call(MallOrderCommit mallOrderCommit) {
                        view.viewOrderWaitForPayPayRightNowSuccess(mallOrderCommit);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.viewOrderWaitForPayPayRightNowFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // clear unsubscribes the current requests but leaves the composite usable, so the
        // presenter can still issue new requests afterwards.
        subscriptions.clear();
    }
}
