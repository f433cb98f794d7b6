/*
 * Backs the hospital or institution picker: it resolves the user's city, pages through hospitals
 * filtered by name, province and city, and leaves a hospital. Each result or failure goes to
 * ChooseHospitalContract.IView. Every request is mapped through Pretreat.pretreat and added to one
 * CompositeSubscription that onUnSubscribe clears, and clear leaves it usable for later requests.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.Hospital;
import com.ralvonia.medicalinterrogation.entity.HospitalListInfo;
import com.ralvonia.medicalinterrogation.entity.NewCity;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.ChooseHospitalContract;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

/**
 * @description：选择医院，机构Presenter
 */
public class ChooseHospitalPresenter implements ChooseHospitalContract.Presenter {
    private ChooseHospitalContract.IView view;
    private CompositeSubscription subscriptions;

    public ChooseHospitalPresenter(ChooseHospitalContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void location(){
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .location()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<NewCity>() {

                    @Override
                    public void onError(Throwable e) {
                        // Default error handling runs first, then the view is told that location
                        // failed.
                        super.onError(e);
                        view.iViewLocationFailure();
                    }

                    @Override
                    public void onNext(NewCity city) {
                        view.iViewLocationSuccess(city);
                    }
                }));
    }

    @Override
    public void getHospitals(String hospitalName, String provinceID, String cityID, int page, int pageSize, boolean showProgress){
        // page and pageSize go to the server as given.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getHospital(hospitalName, provinceID, cityID, page, pageSize)
                .map(Pretreat::pretreat)
                .compose(observable -> showProgress ? observable.compose(RxProgress.bindCancelable()) : observable)
                .subscribe(new CallBack<HospitalListInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        // There is no super call here, so failures reach the view only through
                        // iViewGetHospitalsFailure, without CallBack's default handling.
                        view.iViewGetHospitalsFailure();
                    }

                    @Override
                    public void onNext(HospitalListInfo s) {
                        // A null body is treated as a failure by routing a NullPointerException to
                        // onError.
                        if (s != null) {
                            view.iViewGetHospitalsSuccess(s.getList());
                        } else {
                            onError(new NullPointerException());
                        }
                    }
                }));
    }

    @Override
    public void exitHospital(String hospitalId){
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .exitHospital(hospitalId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Hospital>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Hospital s) {
                        // The requested hospitalId is passed back with the result so the view
                        // knows which entry was left.
                        view.iViewexitHospitalSuccess(s, hospitalId);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
