/*
 * Defines the two sides of the coupon list screen. The presenter loads coupon pages and resolves
 * where a chosen coupon leads. The view receives pages, errors, the use-coupon target and whether
 * to show the not-using row. Data callbacks carry an isLoadMore flag so the view can tell a first
 * page from an appended one.
 */
package com.ralvonia.coupon.contract;

import com.ralvonia.coupon.model.GetUseJsonBean;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;
import com.jk.main.ui.base.IBaseView;

import java.util.List;

public interface AskCouponListContract {

    interface IView extends IProgressBarViewControl, IBaseView {
        void enableLoadMode(boolean enable);

        void vGetCouponDataSuccess(boolean isLoadMore, List<AskCouponData> dataList);

        void vGetCouponDataError(boolean isLoadMore, String message);

        void vToUseCouponSuccess(GetUseJsonBean json);

        void vShowNotUseCoupon(boolean show);
    }

    interface Presenter extends BasePresenter {
        void getCouponData(int pageType, String askId, String parentDepartmentId, String doctorId, boolean isLoadMore);

        void toUseCoupon(AskCouponData coupon);
    }

}
