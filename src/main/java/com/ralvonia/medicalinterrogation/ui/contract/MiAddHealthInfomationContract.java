/*
 * Defines the calls between the screen that edits one health item and its presenter. There are two
 * tag lookups by tag type, a general one and one for birth state, and two saves of a whole
 * PatientRecord, updateRecord and updateMedicalRecord; each of the four calls has its own success
 * and failure callback on the view.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

/**
 * description: 编辑一项健康信息（常用标签 + 补充说明）
 */
public interface MiAddHealthInfomationContract {

    interface IView extends IBaseView {

        void getCommonInputTagsSuccess(List<CommonInputTags> options);

        void getCommonInputTagsFailure();

        void getBirthStateCommonInputTagsSuccess(List<CommonInputTags> options);

        void getBirthStateCommonInputTagsFailure();

        void updateRecordSuccess();

        void updateRecordFailure();

        void updateMedicalRecordSuccess();

        void updateMedicalRecordFailure();
    }

    interface Presenter extends BasePresenter {

        void getCommonInputTags(String tagType);

        void getBirthStateCommonInputTags(String tagType);

        void updateRecord(PatientRecord record);

        void updateMedicalRecord(PatientRecord record);
    }
}
