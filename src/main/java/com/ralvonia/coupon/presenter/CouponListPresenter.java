/*
 * Fetches how many shop and consultation coupons the logged-in user can use, and hands the count
 * or the error message to the view. The request is held in a CompositeSubscription that
 * onUnSubscribe clears.
 */
package com.ralvonia.coupon.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.coupon.contract.CouponListContract;
import com.ralvonia.coupon.model.CouponNumBean;
import com.ralvonia.coupon.net.CouponApiClient;

import rx.subscriptions.CompositeSubscription;

public class CouponListPresenter implements CouponListContract.Presenter {

    private CouponListContract.IView mIView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CouponListPresenter(CouponListContract.IView view) {
        this.mIView = view;
    }

    @Override
    public void getCouponNum() {
        subscriptions.add(CouponApiClient.getCouponApi()
                .getCouponNum(CouponApiClient.userId())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<CouponNumBean>() {
                    @Override
                    public void onNext(CouponNumBean bean) {
                        mIView.viewGetCouponNumSuccess(bean);
                    }

                    @Override
                    public void onCompleted() {
                        mIView.viewGetCouponNumComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message can be null when the throwable carries none.
                        mIView.viewGetCouponNumFail(e.getMessage());
                        mIView.viewGetCouponNumComplete();
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
