/*
 * MVP contract for an internet hospital page. The Presenter loads departments, categories,
 * hospital detail and doctor lists. The View gets one success callback per data set, and the two
 * doctor lists also have error callbacks.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.entity.MiCategroyInfo;
import com.ralvonia.medicalinterrogation.entity.MiDepartmentInfo;
import com.ralvonia.medicalinterrogation.entity.MiHospitalDetail;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.List;
import java.util.Map;

public interface MiInternetHospitalContract {
    interface IView extends IProgressBarControl {

        void viewGetDepartmentSuccess(List<MiDepartmentInfo> departments);

        /**
         * Category lists arrive grouped under String keys.
         */
        void viewGetCategroyListSuccess(Map<String, List<MiCategroyInfo>> categroyInfoMap);

        void viewGetHospitalDetailSuccess(MiHospitalDetail hospitalDetail);

        void viewGetAllDoctorSuccess(DocListModel listModel);

        void viewGetAllDoctorError();

        void viewGetYjTcDoctorSuccess(DocListModel listModel);

        void viewGetYjTcDoctorError();
    }

    interface Presenter extends BasePresenter {
        /**
         * isReCount is passed through to the all-doctor request as well, where it appears again.
         */
        void getInternetHosAllData(String hospitalCode, int cityId, int crowdCategory, String departmentType, String cpyUid, boolean isReCount);
        void getAllDoctorList(String hospitalCode, int cityId, int crowdCategory, boolean isReCount);
        /**
         * A second doctor list, queried by user and page, that reports through
         * viewGetYjTcDoctorSuccess or viewGetYjTcDoctorError.
         */
        void GetYjTcDocList(int userId, int pageNo, int pageSize, boolean isAvailable);
    }
}
