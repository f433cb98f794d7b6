/*
 * Loads doctor search results for the view. On a result that arrives while a df value is set, it
 * turns the response's aggregation values into preset filter values on the caller's params. The
 * params object is shared with the caller and changed in place, and the view is told to refresh
 * its filters afterwards. Requests go into one CompositeSubscription, which the subclass also
 * uses.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.FilterNameValue;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.ui.contract.SearchNewsDoctorContract;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class SearchNewsDoctorPresenter implements SearchNewsDoctorContract.IPresenter {

    /**
     * Protected so SearchDoctorFromDepartmentPresenter can add its own requests; onUnSubscribe
     * ends them together.
     */
    protected CompositeSubscription subscriptions;

    private SearchNewsDoctorContract.IView view;

    public SearchNewsDoctorPresenter(SearchNewsDoctorContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void doctorListAll(boolean needLoad, SearchDoctorParams searchDoctorEntity) {

        subscriptions.add(
                ApiClient.getMedicalInterrogationApi()
                        .doctorListData(searchDoctorEntity)
                        .map(Pretreat::pretreat)
                        .compose(ob -> {
                            if (needLoad) {
                                return ob.compose(RxProgress.bindDisableCancel("正在加载", null));
                            }
                            return ob;
                        })
                        .subscribe(new CallBack<DoctorList>() {
                            @Override
                            public void onNext(DoctorList doctorList) {
                                view.viewDoctorListAllSuccess(doctorList);
                                // Runs only while df is non-empty and clears it at once, so later
                                // calls with the same params object skip this block until df is
                                // set again.
                                if (!TextUtils.isEmpty(searchDoctorEntity.getDf())) {
                                    searchDoctorEntity.setDf(null);
                                    // getAggregation() must be non-null here. Slot 0 gets the
                                    // value of the first level name checked and slot 1 the second;
                                    // a name not in the list leaves its slot null. For example,
                                    // only the second name present with value 12 gives [null,
                                    // "12"].
                                    if (doctorList.getAggregation().getDoctorLevel() != null) {
                                        String[] doctorLevels = new String[2];
                                        for (FilterNameValue filter : doctorList.getAggregation().getDoctorLevel()) {
                                            if (TextUtils.equals(filter.getName(), "主任医师")) {
                                                doctorLevels[0] = String.valueOf(filter.getValue());
                                            }
                                            if (TextUtils.equals(filter.getName(), "副主任医师")) {
                                                doctorLevels[1] = String.valueOf(filter.getValue());
                                            }
                                        }
                                        searchDoctorEntity.setDoctorLevels(doctorLevels);
                                    }
                                    if (doctorList.getAggregation().getHospitalRank() != null) {
                                        // The break keeps only the first matching rank; with no
                                        // match the single slot stays null.
                                        String[] hospitalRanks = new String[1];
                                        for (FilterNameValue filter : doctorList.getAggregation().getHospitalRank()) {
                                            if (TextUtils.equals(filter.getName(), "三甲医院")) {
                                                hospitalRanks[0] = String.valueOf(filter.getValue());
                                                break;
                                            }
                                        }
                                        searchDoctorEntity.setHospitalRanks(hospitalRanks);
                                    }
                                    // Called after the params are updated, so the view's filter
                                    // widgets read the new values.
                                    view.setFilterView();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.viewDoctorListAllFailure(e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                view.dismissLoading();
                            }
                        })
        );

    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe() leaves the composite unsubscribed, so any request added afterwards is
        // unsubscribed at once; loading again needs a new presenter.
        subscriptions.unsubscribe();
    }
}
