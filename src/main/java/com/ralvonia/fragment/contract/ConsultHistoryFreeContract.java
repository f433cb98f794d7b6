package com.ralvonia.fragment.contract;

import com.ralvonia.domain.ChatBean;
import com.ralvonia.domain.ConsultingHistory;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * description: 免费咨询记录契约类 (server history merged with the chats kept on the device)
 */
public interface ConsultHistoryFreeContract {

    interface IView {

        void vieeGetConsultHistorySuccess(List<ConsultingHistory> histories);

        void vieeGetConsultHistoryFailure();

        void viewDeleteSuccess();

        void viewDeleteFailure();
    }

    interface Presenter extends BasePresenter {

        /**
         * 获取咨询记录: a page of the server's history before beforeTime; on page 1 the local chats
         * (beans) are merged in.
         */
        void getGuangDongConsultHistory(String beforeTime, int PageRow, int PageIndex, List<ChatBean> beans,
                                        boolean isShowProgress);

        /**
         * 删除选中的咨询记录, on the server and on the device
         */
        void deleteConsultHistory(String token, List<String> topicIds, List<ConsultingHistory> histories,
                                  List<ChatBean> localHistories);
    }
}
