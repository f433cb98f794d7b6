/*
 * Reports completion to the view at once, with no request and no state besides the view.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.medicalinterrogation.ui.contract.MiPrefectHealthInfoContract;

/**
 * 完善健康信息：各项在编辑时已逐项保存（MiHealthInfomationFragment），完成时只需告知页面
 */
public class MiPrefectHealthInfoPresenter implements MiPrefectHealthInfoContract.Presenter {

    private MiPrefectHealthInfoContract.IView view;

    public MiPrefectHealthInfoPresenter(MiPrefectHealthInfoContract.IView view) {
        this.view = view;
    }

    @Override
    public void saveFinish(int type) {
        // type is ignored; any value leads straight to saveFinishSuccess.
        view.saveFinishSuccess();
    }

    /**
     * Nothing to cancel, since this presenter starts no requests.
     */
    @Override
    public void onUnSubscribe() {
    }
}
