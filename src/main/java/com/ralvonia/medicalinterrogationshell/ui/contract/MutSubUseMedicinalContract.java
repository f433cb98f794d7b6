/*
 * Contract for loading a medication record by two codes, with a success callback carrying the
 * record bean and a failure callback carrying an error string.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface MutSubUseMedicinalContract {
    interface IView{
        void viewPackRecordSuccess(FZMutUseMedicinalBean useMedicinalBean);

        void viewPackRecordFail(String error);
    }

    interface Presenter extends BasePresenter {
        // 拉取用药记录
        void packRecord(String mutUid, String pcode);
    }
}
