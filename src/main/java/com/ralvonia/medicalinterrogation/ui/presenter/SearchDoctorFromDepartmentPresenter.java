/*
 * Adds a department list to the doctor search presenter. It loads all departments, prepends an
 * entry that has an empty sub-department list, and hands the list to the view to build its
 * department window. It reuses the parent's subscriptions composite, so the parent's onUnSubscribe
 * stops this request too.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;
import com.ralvonia.medicalinterrogation.ui.contract.SearchDoctorFromDepartmentContract;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorFromDepartmentPresenter extends SearchNewsDoctorPresenter implements SearchDoctorFromDepartmentContract.IPresenter {

    /**
     * Kept with the narrower IView type because the parent's view field is private and typed only
     * for the search contract.
     */
    private SearchDoctorFromDepartmentContract.IView view;

    public SearchDoctorFromDepartmentPresenter(SearchDoctorFromDepartmentContract.IView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getDepartmentData() {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getAllDepartment()
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<List<FirstDepartment>>() {
                    @Override
                    public void onNext(List<FirstDepartment> data) {
                        // The synthetic entry is inserted in place at index 0 of the server list,
                        // so that list must be non-null and modifiable.
                        FirstDepartment firstDepartment = new FirstDepartment();
                        firstDepartment.setDepartmentName("全部科室");
                        firstDepartment.setSubDepartment(new ArrayList<>(0));
                        data.add(0, firstDepartment);
                        view.initAndShowDepartmentWindow(data);
                    }
                }));
    }

}
