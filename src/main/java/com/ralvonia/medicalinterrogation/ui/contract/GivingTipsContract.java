/*
 * Contract for tipping a doctor: the presenter loads the doctor's info by id and requests a tip
 * from a doctor delivery, an interrogation, a price and a remark; the view shows the doctor and
 * gets a GivingTip in gotoPay.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.GivingTip;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

/**
 * description: 小费
 */
public interface GivingTipsContract {
    interface IView extends IProgressBarControl {
        void displayDoctorInfo(DoctorInfo doctorInfo);

        void gotoPay(GivingTip givingTip);
    }

    interface Presenter extends BasePresenter {
        void loadDoctorInfo(String doctorId);

        /**
         * Price is an int here, while other contracts pass prices as strings.
         */
        void givingTips(DoctorDelivery delivery, InterrogationInfo interrogationInfo, int price,
                        String remark);
    }
}
