/*
 * Runs the address add, update and delete calls and the region picker fetch for the address edit
 * view. Each call builds its request from MallAddressService and maps the response through
 * ModelTransfer. It then reports either the model or an error message through one success or one
 * failure callback. All requests share one CompositeSubscription that onUnSubscribe ends, after
 * which any new request is cancelled as soon as it is added.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.model.MallCityData;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransfer;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.contract.MallAddressAddAndEditContract;
import com.ralvonia.core.account.AccountService;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 新增、编辑、删除收货地址 Presenter层
 */
public class MallAddressAddAndEditPresenter implements MallAddressAddAndEditContract.Presenter {

    private MallAddressAddAndEditContract.IView view;
    /**
     * Holds every in-flight request and is unsubscribed as a whole in onUnSubscribe.
     */
    private CompositeSubscription subscriptions;

    public MallAddressAddAndEditPresenter(MallAddressAddAndEditContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 当前登录用户的Bearer令牌，未登录时为空串
     */
    public static String authorization() {
        // The header is read again for each request, so a login or logout between requests changes
        // what the next request sends.
        if (AccountService.getInstance().getUserInfo() == null) {
            return "";
        }
        return "Bearer " + AccountService.getInstance().getUserInfo().getAccessToken();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addRecieverAddress(HashMap params) {
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever scheduler
        // the API's Observable already uses.
        subscriptions.add(MallAddressService.getMallAddressApi().addRecieverAddress(authorization(), params)
                .map(new ModelTransfer<MallReceiveAddress>())
                .subscribe(new Action1<MallReceiveAddress>() {
                    @Override
                    public void call(MallReceiveAddress address) {
                        view.addRecieverAddressSuccessView(address);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.addRecieverAddressFailureView(errorMsg);
                    }
                }));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateAddresss(String id, HashMap params) {
        subscriptions.add(MallAddressService.getMallAddressApi().updateAddresss(authorization(), id, params)
                .map(new ModelTransfer<MallReceiveAddress>())
                .subscribe(new Action1<MallReceiveAddress>() {
                    @Override
                    public void call(MallReceiveAddress address) {
                        view.updateAddresssSuccessView(address);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.updateAddresssFailureView(errorMsg);
                    }
                }));
    }

    @Override
    public void deleteRecieverAddress(String id) {
        subscriptions.add(MallAddressService.getMallAddressApi().deleteRecieverAddress(authorization(), id)
                .map(new ModelTransfer<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // The returned string is ignored; the view only learns whether the call
                        // succeeded or failed.
                        view.deleteRecieverAddressSuccessView();
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.deleteRecieverAddressFailureView(errorMsg);
                    }
                }));
    }

    @Override
    public void getPickerData() {
        subscriptions.add(MallAddressService.getMallAddressPickerApi().getPickerData()
                .map(new ModelTransfer<List<MallCityData>>())
                .subscribe(new Action1<List<MallCityData>>() {
                    @Override
                    public void call(List<MallCityData> data) {
                        view.getPickerDataSuccess(data);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        // The error message is dropped because getPickerDataFailure takes no
                        // argument.
                        view.getPickerDataFailure();
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // CompositeSubscription.unsubscribe is final, so requests added after this are
        // unsubscribed immediately. The order list presenter uses clear instead, which does not
        // have this effect.
        subscriptions.unsubscribe();
    }
}
