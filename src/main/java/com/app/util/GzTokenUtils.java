/*
 * Fetches an access token for the logged-in user and passes it to a caller-supplied Task: getToken
 * requests the token for the current user ID, extracts the string from the response's Token data,
 * wraps the call in RxProgress and calls task.run on success. Network errors are logged and shown
 * as a toast, and a logged-out user only gets a login prompt; in both cases the task never runs.
 */
package com.app.util;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.Token;
import com.ralvonia.rx.RxProgress;

public class GzTokenUtils {

    public interface Task {
        void run(String token);
    }

    public static void getToken(final Task task) {
        if (AccountService.getInstance().isLogin()) {
            ApiClient.getGZApi().getTokenAsync(AccountService.getInstance().getUserInfo().getUserid())
                    .map(dongGuanResponse -> ((Token) dongGuanResponse.getData()).getToken()).compose(RxProgress.bindDisableCancel()).subscribe(task::run, throwable -> {
                LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                ToastUtil.showShort(ContextManager.getContext(), "网络连接异常，请检查您的网络设置");
            });
        } else {
            ToastUtil.showShort(ContextManager.getContext(), "请先登录");
        }
    }

}
