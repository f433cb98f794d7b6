/*
 * Wraps a ConfirmDialog that offers to cancel the unfinished consultation with a doctor. When its
 * deleteItem fires, that dialog is dismissed and a cancelAsk request is sent for the doctor and
 * the current user. A response that reaches the callback calls onOldAskCancelled and then
 * onConfirmCancel, both empty hooks for subclasses.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ConfirmDialog;

/**
 * 与该医生还有未结束的问诊时的提示：确认后取消旧问诊，成功后回调 onOldAskCancelled 和 onConfirmCancel
 * （调用方借此重新发起问诊）。
 */
public abstract class CancelOldAskDialog {

    private final ConfirmDialog dialog;

    public CancelOldAskDialog(Activity activity, String doctorName, String doctorId) {
        dialog = new ConfirmDialog(activity, "您与" + doctorName + "医生还有未结束的问诊，是否取消该问诊并重新提问？",
                "暂不取消", "取消问诊") {
            @Override
            public void deleteItem(Dialog dialog) {
                // The parameter is the dialog passed to deleteItem, which shadows the outer field.
                dialog.dismiss();
                cancelOldAsk(doctorId);
            }
        };
    }

    public void show() {
        dialog.show();
    }

    private void cancelOldAsk(String doctorId) {
        // The current user's info must be present, or the chain throws a NullPointerException
        // before any request is made.
        ApiClient.getMedicalInterrogationApi()
                .cancelAsk(doctorId, AccountService.getInstance().getUserInfo().getUserid())
                .doOnNext(Pretreat::check)
                .compose(RxProgress.bindDisableCancel("正在取消问诊", null))
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onOldAskCancelled();
                        onConfirmCancel();
                    }
                });
    }

    /**
     * 旧问诊已取消
     */
    protected void onOldAskCancelled() {
    }

    /**
     * 用户确认取消，且旧问诊已取消
     */
    protected void onConfirmCancel() {
    }
}
