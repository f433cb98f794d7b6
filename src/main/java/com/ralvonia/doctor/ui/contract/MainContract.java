package com.ralvonia.doctor.ui.contract;

import com.ralvonia.domain.StopServiceNotice;
import com.ralvonia.mvp.ui.IBaseView;

/**
 * 主界面: the start-up work of the tab host (token, update, unread counts, cart badge, notice).
 */
public interface MainContract {

    interface IView extends IBaseView {
        void showToast(String msg);

        /** 停服公告 of the banner position "notice" */
        void showStopServiceDialog(StopServiceNotice stopServiceNotice);

        /** 购物车数量 for the cart tab's badge */
        void viewGetShoppingCarCountSuccess(int result);
    }
}
