/*
 * MVP contract for choosing a doctor. The Presenter pages through doctors by department, loads
 * department filters and submits a consultation. The View renders pages, shows the department
 * dialog, and goes on to chat or payment depending on the result.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.List;

public interface DoctorSelectContract {

    //展示View
    interface IView extends IProgressBarControl {

        /**
         * isLoadMore lets the view tell a failed page append from a failed refresh, matching the
         * flag on updateDoctorList.
         */
        void getDoctorListFail(boolean isLoadMore, String msg);

        // 显示科室筛选对话框
        void showDepartmentDialog(List<DepartmentInfo> departments);

        /**
         * One possible outcome of submit; startPay is the other route when payment is needed
         * first.
         */
        void startChat(InterrogationInfo interrogationInfo, DoctorInfo doctorInfo);

        void startPay(String productCode, DoctorInfo doctorInfo, String productTypeName);
        void showToast(String content);

        /**
         * isLoadMore tells whether dataList is a further page or a fresh first page.
         */
        void updateDoctorList(List<DoctorInfo> dataList, boolean isLoadMore);

        // 设置是否允许加载更多
        void setLoadMoreEnable(boolean isEnable);

        // 设置加载更多是否结束
        void setLoadMoreFinished(boolean finished);
    }

    //业务Presenter
    interface Presenter extends BasePresenter {

        /**
         * isRefresh chooses between reloading from the first page and fetching the next page for
         * the same departmentId.
         */
        void getDoctorList(String departmentId, boolean isRefresh);

        // 拉取科室列表
        void loadDepartmentData();

        // 提交问诊信息
        void submit(String getMessageRuleData, PatientRecord patientRecord, List<String> assistantList, DoctorInfo doctorInfo);
    }
}
