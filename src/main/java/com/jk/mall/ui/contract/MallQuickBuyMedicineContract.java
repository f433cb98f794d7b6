/*
 * Declares loading drug categories by device code. The view tells apart returned data, an empty
 * result and a failure with a message.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.jk.mall.model.MallQuickBuyMedicineBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 快速购药：药品分类
 */
public interface MallQuickBuyMedicineContract {

    interface IView extends IBaseView, ProgressBarView.RepeatLoadDataListener {

        void setMallQuickBuyMedicineDataView(MallQuickBuyMedicineBean bean);

        void setMallQuickBuyMedicineEmptyDataView();

        void setMallQuickBuyMedicineFailureView(String errMsg);
    }

    interface Presenter extends BasePresenter {

        void medicineInfo(String deviceCode);
    }
}
