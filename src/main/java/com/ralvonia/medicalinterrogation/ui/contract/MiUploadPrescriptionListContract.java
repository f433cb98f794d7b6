/*
 * Contract for the prescription upload screen: the presenter uploads images with a token key and
 * submits a CreatePatientMedical, and the view gets success or failure for each, an upload
 * returning a list of addresses.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.CreatePatientMedical;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

/**
 * description: 上传处方（就诊医院 + 处方图片），提交患者的病历资料
 */
public interface MiUploadPrescriptionListContract {

    interface IView extends IBaseView {

        void createPatientSuccess();

        void createPatientFailure();

        void getUploadSuccess(List<String> urls);

        void getUploadFailure();
    }

    interface Presenter extends BasePresenter {

        void createPatient(CreatePatientMedical createPatientMedical);

        void getUploadToken(String tokenKey, List<String> imageUrls);
    }
}
