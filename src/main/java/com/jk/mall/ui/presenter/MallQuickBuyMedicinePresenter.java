/*
 * Loads the quick-buy medicine categories for a device code and shows only the first category
 * whose name equals a fixed literal, or an empty view when the list is null or has no such entry.
 * Each request's subscription is kept in a list so that onUnSubscribe can cancel it. Network
 * errors show the failure view with the exception message and are also logged.
 */
package com.jk.mall.ui.presenter;

import cn.ralvonia.api.utils.LogUtils;

import com.jk.mall.model.MallQuickBuyMedicineBean;
import com.jk.mall.net.core.ModelTransferMsg;
import com.jk.mall.net.service.MallMedicineService;
import com.jk.mall.ui.contract.MallQuickBuyMedicineContract;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 快速购药 Presenter层
 */
public class MallQuickBuyMedicinePresenter implements MallQuickBuyMedicineContract.Presenter {

    private MallQuickBuyMedicineContract.IView view;
    private List<Subscription> subscriptions;

    public MallQuickBuyMedicinePresenter(MallQuickBuyMedicineContract.IView view) {
        this.view = view;
        subscriptions = new ArrayList<>();
    }

    @Override
    public void medicineInfo(String deviceCode) {
        // ModelTransferMsg turns the raw response into the category list that the success callback
        // receives.
        Subscription mSubcription = MallMedicineService.getMallApi().medicineInfo(deviceCode)
                .map(new ModelTransferMsg<List<MallQuickBuyMedicineBean>>())
                .subscribe(new Action1<List<MallQuickBuyMedicineBean>>() {
                    @Override
                    public void call(List<MallQuickBuyMedicineBean> list) {
                        if (list != null) {
                            int size = list.size();

                            MallQuickBuyMedicineBean bean = null;
                            for (int i = 0; i < size; i++) {
                                MallQuickBuyMedicineBean item = list.get(i);
                                // Matching uses exact string equality on the category name, and
                                // the loop stops at the first hit, so any later entry with the
                                // same name is ignored.
                                if ("糖尿病药".equals(item.getCategoryName())) {
                                    bean = item;
                                    break;
                                }
                            }

                            if (bean != null) {
                                view.setMallQuickBuyMedicineDataView(bean);
                            } else {
                                view.setMallQuickBuyMedicineEmptyDataView();
                            }
                        } else {
                            view.setMallQuickBuyMedicineEmptyDataView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The failure view receives the exception's message, which can be null for
                        // exceptions created without one.
                        view.setMallQuickBuyMedicineFailureView(e.getMessage());
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                    }
                });
        subscriptions.add(mSubcription);
    }

    @Override
    public void onUnSubscribe() {
        // The null and size checks let onUnSubscribe run safely even when no request has been
        // made.
        if (subscriptions != null && subscriptions.size() > 0) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
        }
    }

}
