/*
 * Contract for sending a question to a doctor: the presenter submits the question with its files
 * and patient record, opens a selection page, loads the default patient record, and saves, reads
 * and deletes question records in the database by question id. The view shows the patient or the
 * lack of one, and is sent on to payment, question detail or the chat page.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import android.app.Activity;

import com.ralvonia.medicalinterrogation.database.entity.QuestionRecord;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.ArrayList;
import java.util.List;

public interface AskSubmitQuestionContract {

    interface Presenter extends BasePresenter {
        void submitQuestion(DoctorInfo doctorInfo, String question, List<String> fileList, PatientRecord patientRecord);

        void toSelectPage(Activity context, String doctorId, ArrayList<String> resultList, PatientRecord patientRecord);

        void queryDefaultRecord();

        void saveQuestionToDB(String questionId, ArrayList<String> filelist, String abstractText);

        void deleteQuestionFromDB(String questionId);

        /**
         * Unlike the other presenter calls, this one returns its result directly instead of being
         * void.
         */
        QuestionRecord getQuestionFromDB(String questionId);
    }

    interface View extends IProgressBarControl {
        void displayPatientInfo(PatientRecord record);

        void noPatientInfo();

        void startPay(String orderNumber, String orderPrice);

        void startQuestionDetail(String askId);

        void turnToChatPage(InterrogationInfo interrogationInfo); // 跳转到聊天页面
    }
}
