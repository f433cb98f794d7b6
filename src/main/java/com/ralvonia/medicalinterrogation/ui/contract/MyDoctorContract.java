/*
 * Contract for the user's doctor list, built around ABCConversation: the presenter refreshes the
 * list for a user, removes a doctor, and fetches the last ask and the doctor info for a
 * conversation. The view updates the list or shows a failure message, is told of a removal, and is
 * sent on to question detail, doctor detail or one of two chat screens.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.jk.imlib.ui.adapter.JKPatientConversationAdapter;

import java.util.List;

public interface MyDoctorContract {
    interface View extends IProgressBarControl {


        void updateMyDoctorUI(List<MyDoctorInfo> data);

        void updateMyDoctorUIFailure(String message);

        void viewRemoveDoctorSuccess(ABCConversation conversation);


        void startQuestionDetail(String askId);

        void startDoctorDetailActivity(ABCConversation conversation);

        void startChatActivity(DoctorInfo doctor, InterrogationInfo interrogation, ABCConversation conversation);

        void consultStartChatActivity(DoctorInfo doctor, InterrogationInfo interrogation, ABCConversation conversation);
    }


    interface Presenter extends BasePresenter {

        void getLastAskData(String userId, String doctorId, ABCConversation conversation);

        /**
         * Besides the conversation, takes a listener type from JKPatientConversationAdapter, so
         * results of this call are not tied only to the view interface.
         */
        void getDoctorInfoData(String doctorId, String askId, ABCConversation conversation, JKPatientConversationAdapter.GetDoctorInfoListener listener);

        void removeDoctor(String askId, String doctorId, ABCConversation conversation);

        void updateMyDoctorInfo(String userId);
    }
}
