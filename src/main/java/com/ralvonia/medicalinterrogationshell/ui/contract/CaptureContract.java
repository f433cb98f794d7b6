/*
 * Contract for the scan screen: the presenter takes a scanned string plus a progress flag, and the
 * view gets one of four outcomes, which are a prescription pack, a failure message, a cancel or a
 * doctor id.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.PrescriptionPack;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 扫描医生二维码：生成处方（用药建议），或打开医生主页
 */
public interface CaptureContract {

    interface IView {

        void viewGenPublicPrescriptionSuccess(PrescriptionPack prescriptionPack);

        void viewGenPublicPrescriptionFail(String message);

        void viewGenPublicPrescriptionCancel();

        void viewOpenDoctorDetail(String doctorId);
    }

    interface Presenter extends BasePresenter {

        void genPublicPrescription(String qrcodeStr, Boolean showProgress);
    }
}
