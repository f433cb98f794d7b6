package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

/**
 * description: 检查信息（体征 + 检查报告图片上传）
 */
public interface MiInsepectionContract {

    interface IView extends IBaseView {

        /**
         * images: the uploaded addresses, in the order of the pictures given.
         */
        void getUploadSuccess(List<String> images);

        void getUploadFailure();
    }

    interface Presenter extends BasePresenter {

        void getUploadToken(String appKey, List<String> imageUrls);
    }
}
