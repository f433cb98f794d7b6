/*
 * Presenter for the main tab host. Its public methods start independent start-up tasks: token
 * refresh, update check, stop-service notice, cart count, unread count, push device registration
 * and city lookup. Results go to the view or to local storage. Rx requests are collected in one
 * CompositeSubscription so onUnSubscribe() can drop them together; the cart and device calls use
 * callback-style APIs and are not part of it. detectionStopServiceNotice() sends whichever city
 * cachePatientPosition() cached last.
 */
package com.ralvonia.doctor.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.app.util.CommonData;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.draralix.api.ApiFeedback;
import com.draralix.api.ApiShoppingCart;
import com.draralix.httpresponse.ShoppingCartCountResponse;
import com.draralix.ApiCallback;
import com.jk.imlib.ImManager;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.user.net.UserErrorAction;
import com.ralvonia.bj.user.net.UserResponseException;
import com.ralvonia.bj.user.net.UserService;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.doctor.ui.contract.MainContract;
import com.ralvonia.doctor.versionupdate.UpdateManager;
import com.ralvonia.doctor.versionupdate.UpdateNewDialog;
import com.ralvonia.domain.StopServiceNotice;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 主界面的启动工作：登录令牌、停服公告、购物车角标、未读消息、推送设备登记、所在城市
 */
public class MainPresenter implements BasePresenter {

    //推送设备登记的设备类型
    private static final String DEVICE_TYPE = "3";

    private MainContract.IView view;
    /**
     * Holds every Rx subscription started here. clear() in onUnSubscribe() unsubscribes them all
     * but leaves the container usable for later calls.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MainPresenter(MainContract.IView view) {
        this.view = view;
    }

    /**
     * 刷新token：用保存的令牌重新取账号，令牌失效（401）时 UserErrorAction 发出过期事件，主界面随之退出登录
     */
    public void refreshToken() {
        // Without a login there is no stored access token, so nothing is requested.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        String token = "bearer " + AccountService.getInstance().getUserInfo().getAccessToken();
        Subscription subscription = UserService.getUserApi().memberAccount(token)
                .map(UserService::toModel)
                .subscribe(loginName -> {
                    UserInfo userInfo = AccountService.getInstance().getUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(loginName.getLoginName())) {
                        userInfo.setLoginname(loginName.getLoginName());
                    }
                }, new UserErrorAction() {
                    @Override
                    public void errorMsg(UserResponseException responseException) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, responseException.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 启动时检查新版本，有新版本时提示更新（强制更新的提示不能关闭）
     */
    public void checkUpdate(Context context) {
        // UpdateManager calls back only when the server version is newer. The anonymous dialog
        // supplies the download action.
        UpdateManager.checkUpdate(version -> new UpdateNewDialog(context, version.getTitleText(),
                version.getDescription(), version.getVersionName(), version.isFourceUpGradeFlag()) {
            @Override
            public void downloadApk(Dialog dialog) {
                UpdateManager.downloadUpdate(version);
                // A forced update leaves the dialog on screen after the download starts; the
                // dialog also cannot be cancelled.
                if (!version.isFourceUpGradeFlag()) {
                    dialog.dismiss();
                }
            }
        }.show());
    }

    /**
     * 底部选项卡的图标和名称：这里没有下发选项卡图标的接口，用本地的（JKTabItems）
     */
    public void getTablogoNew() {
        // Only logs; JKTabItems builds its titles from its own string resources.
        LogUtils.i("getTablogoNew: local tab icons");
    }

    /**
     * 停服公告：取广告位 positionCode 的公告，交给界面决定是否弹出
     */
    public void detectionStopServiceNotice(String positionCode) {
        // Sends the cached city code, which is empty if none has been cached yet, together with
        // the requested position.
        Subscription subscription = ApiClient.getHostBJApi()
                .getStopServiceNotice(Session.getSession().getCityCode(), positionCode)
                .map(Pretreat::pretreat)
                .subscribe(notices -> {
                    // Shows only the first notice whose position code matches. A null list, null
                    // entries or no match show nothing.
                    if (notices != null) {
                        for (StopServiceNotice notice : notices) {
                            if (notice != null && positionCode.equals(notice.getPositionCode())) {
                                view.showStopServiceDialog(notice);
                                break;
                            }
                        }
                    }
                }, throwable -> LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable));
        subscriptions.add(subscription);
    }

    /**
     * 购物车数量，用于购物车选项卡的角标
     */
    public void getShoppingCarCount(Activity activity, String loginName, String userId) {
        // The unique id is derived from the activity, and the access token comes from CommonData
        // rather than from AccountService.
        new ApiShoppingCart().getShoppingCarCount(ShoppingCartUtils.getUniqueId(activity), loginName,
                CommonData.getAccessToken(), ShoppingCartUtils.getTimeStamp(), "10", "5", activity,
                new ApiCallback<ShoppingCartCountResponse>() {
                    @Override
                    public void onSuccess(ShoppingCartCountResponse response) {
                        // The count arrives as a string and is parsed only when it is non-empty
                        // and numeric. For example, "3" sets the badge to 3, while "" or "abc"
                        // leaves it unchanged.
                        if (response != null && StringUtil.isNotEmpty(response.shoppingCarCount)
                                && StringUtil.strIsNum(response.shoppingCarCount)) {
                            view.viewGetShoppingCarCountSuccess(Integer.parseInt(response.shoppingCarCount));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // userId is used only in this log line.
                        LogUtils.e("getShoppingCarCount " + userId + ": " + msg);
                    }

                    // Failures are ignored, so the badge keeps its previous value.
                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * 未读消息：登录后统计所有会话的未读数，由 ABCEvent.AllUnRead 送到主界面
     */
    public void requestUnRead() {
        // Counts are requested only for a logged-in user. Nothing is returned here; ImManager
        // posts the result itself.
        if (AccountService.getInstance().isLogin()) {
            try {
                // Runtime errors from the IM library are logged and swallowed so the rest of
                // start-up continues.
                ImManager.getInstance().postAllUnread();
            } catch (RuntimeException e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /**
     * 登录后把本机的推送 clientId 登记到用户名下
     */
    public void registDevice(String clientId, int deviceType, String deviceId) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // Needs both a user and a non-empty clientId; otherwise nothing is sent.
        if (userInfo == null || TextUtils.isEmpty(clientId)) {
            return;
        }
        // deviceType is sent as its decimal string, for example 3 becomes "3".
        new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW).updateToken(deviceId, clientId, userInfo.getUserid(),
                userInfo.getLoginPhone(), String.valueOf(deviceType));
    }

    /**
     * 按最新的登录信息登记保存的推送 clientId
     */
    public void updateGetuiToken() {
        // Same registration as registDevice, but it uses the clientId saved in preferences, this
        // device's unique id, and DEVICE_TYPE.
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        String clientId = SharedPreferencesUtil.getClientId();
        if (userInfo == null || TextUtils.isEmpty(clientId)) {
            return;
        }
        new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW).updateToken(
                ShoppingCartUtils.getUniqueId(ContextManager.getContext()), clientId, userInfo.getUserid(),
                userInfo.getLoginPhone(), DEVICE_TYPE);
    }

    /**
     * 缓存用户所在的城市（问诊、广告位按城市取）
     */
    public void cachePatientPosition() {
        Subscription subscription = com.ralvonia.medicalinterrogation.net.ApiClient.getMedicalInterrogationApi()
                .location()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<com.ralvonia.medicalinterrogation.entity.NewCity>() {
                    @Override
                    public void onNext(com.ralvonia.medicalinterrogation.entity.NewCity city) {
                        // Only a non-empty code overwrites the cache, so a blank lookup keeps the
                        // previous city.
                        if (city != null && !TextUtils.isEmpty(city.getCode())) {
                            Session.getSession().setCityCode(city.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // Unsubscribes pending Rx requests only. Cart and device calls already in flight still run
        // their callbacks.
        subscriptions.clear();
    }
}
