/*
 * MVP contract for the doctor detail screen. The Presenter loads the doctor's info, evaluations,
 * follow state, interrogation status and share data. The View receives each result through its own
 * callback and gets progress control from IProgressBarControl.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourney;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.List;

public interface DoctorDetailContract {
    /**
     * Most calls return void and report back through View callbacks; getHelpXinJiangJourneys is
     * the one that returns its data directly.
     */
    interface Presenter extends BasePresenter {
        // 刷新问诊信息，并更新界面
        void refreshInterrogation(DoctorInfo doctorInfo);

        // 初始化所有数据
        void initAllData(String doctorUid);

        //加载更多评价
        void loadMoreAssessment(String tiuid);

        // 关注/取消关注医生
        void addDoctor(String doctorUid, String addOrRemove);

        // 取消关注医生
        void removeDoctor(String doctorUid, String addOrRemove);

        // 开始新问诊
        void interrogation(DoctorInfo doctorInfo, String processCode, boolean isOnlineStatus);

        // 加载是否显示新疆问卷
        List<HelpXinJiangJourney> getHelpXinJiangJourneys();

        // 获取分享信息
        void queryDoctorShareInfo(DoctorInfo doctorInfo);
    }

    /**
     * The follow callbacks take a success flag, so the view decides how to react to a failed
     * follow or unfollow.
     */
    interface View extends IProgressBarControl {
        // 显示医生基本信息
        void displayDoctorInfo(DoctorInfo doctorInfo);

        // 开始提问详情页
        void startQuestionDetail(String questionId);

        // 关注/取消关注医生，后刷新医生信息
        void addDoctor(boolean succ);

        // 取消关注医生
        void removeDoctor(boolean succ);

        /**
         * A single callback shared by all requests; it carries no detail of which one failed.
         */
        void netWordError();

        void gotoAsk();

        /**
         * Sets whether the evaluation list may page further after a page of evaluations comes
         * back.
         */
        void enableLoadMore(boolean isEnable);

        /**
         * The first page of evaluations uses refreshUserEvaluateUI and later pages use
         * loadMoreUserEvaluateUI, both with the same AppraisesInfoList type.
         */
        void refreshUserEvaluateUI(AppraisesInfoList appraisesInfoList);

        void loadMoreUserEvaluateUI(AppraisesInfoList appraisesInfoList);

        // 更新问诊信息
        void syncInterrogationInfo(InterrogationInfo interrogationInfo);

        // 显示分享弹窗
        void showShareWindow(ShareInfo shareInfo);
    }
}
