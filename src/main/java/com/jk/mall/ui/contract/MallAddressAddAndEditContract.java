/*
 * Declares the view callbacks and presenter requests for adding, updating and deleting a receiving
 * address and for loading region picker data. Each presenter request ends in exactly one success
 * or one failure callback on the view.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.jk.mall.model.MallCityData;
import com.jk.mall.model.MallReceiveAddress;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 新增、编辑、删除收货地址
 */
public interface MallAddressAddAndEditContract {

    interface IView extends IBaseView {

        void addRecieverAddressSuccessView(MallReceiveAddress address);

        void addRecieverAddressFailureView(String message);

        void updateAddresssSuccessView(MallReceiveAddress address);

        void updateAddresssFailureView(String message);

        void deleteRecieverAddressSuccessView();

        void deleteRecieverAddressFailureView(String message);

        void getPickerDataSuccess(List<MallCityData> data);

        /**
         * Unlike the other failure callbacks, this one carries no message.
         */
        void getPickerDataFailure();
    }

    interface Presenter extends BasePresenter {

        void addRecieverAddress(HashMap params);

        void updateAddresss(String id, HashMap params);

        void deleteRecieverAddress(String id);

        void getPickerData();
    }
}
