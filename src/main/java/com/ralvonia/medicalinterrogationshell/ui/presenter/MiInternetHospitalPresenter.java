/*
 * Backs the internet hospital screen. getInternetHosAllData fans out up to four independent API
 * requests for hospital detail, the category map, departments and the first page of all doctors.
 * Each result reaches the view through its own success callback, in whatever order the responses
 * arrive. getAllDoctorList and GetYjTcDocList load further doctor pages and also report failures
 * to the view. Every subscription goes into one CompositeSubscription, which onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.entity.MiCategroyInfo;
import com.ralvonia.medicalinterrogation.entity.MiDepartmentInfo;
import com.ralvonia.medicalinterrogation.entity.MiHospitalDetail;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiInternetHospitalContract;
import com.ralvonia.rx.RxProgress;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiInternetHospitalPresenter implements MiInternetHospitalContract.Presenter {
    /**
     * Shared by all request methods; it holds each subscription until the request finishes or
     * onUnSubscribe clears it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MiInternetHospitalContract.IView view;

    public MiInternetHospitalPresenter(MiInternetHospitalContract.IView view) {
        this.view = view;
    }


    @Override
    public void getInternetHosAllData(String hospitalCode, int pageNum, int pageSize, String cityCode, String driverPositionCode, boolean isProgress) {
        JSONObject categoryParams;
        final RequestBody categoryBody;
        categoryParams = new JSONObject();
        JSONObject departmentParams = new JSONObject();
        try {
            categoryParams.put("positionCode", driverPositionCode);
            departmentParams.put("hospitalId", hospitalCode);
            // The department body sends the cityCode argument under the key "count", next to
            // hospitalId.
            departmentParams.put("count", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        categoryBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), categoryParams.toString());
        // Both bodies are serialized here, before any request starts, so later changes to the
        // JSONObjects would not reach the server.
        final RequestBody departmentBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), departmentParams.toString());

        //获取医院信息
        Subscription subscriptionGetHosDetail = ApiClient.getMedicalInterrogationApi()
                .getHospitalById(hospitalCode)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<MiHospitalDetail>() {
                    @Override
                    public void onNext(MiHospitalDetail detail) {
                        view.viewGetHospitalDetailSuccess(detail);
                    }
                });

        subscriptions.add(subscriptionGetHosDetail);

        //获取医院分类
        if (!TextUtils.isEmpty(driverPositionCode)) {
            Subscription subscriptionGetHosCategroy = ApiClient.getMedicalInterrogationApi()
                    .getCategroyList(categoryBody)
                    .map(Pretreat::pretreat)
                    .compose(RxProgress.bindCancelable())
                    .subscribe(new CallBack<Map<String, List<MiCategroyInfo>>>() {
                        @Override
                        public void onNext(Map<String, List<MiCategroyInfo>> map) {
                            view.viewGetCategroyListSuccess(map);
                        }
                    });
            subscriptions.add(subscriptionGetHosCategroy);
        }

        // 科室列表
        Subscription subscriptGetDepartment = ApiClient.getMedicalInterrogationApi()
                .getNetHospitalDepartment(departmentBody)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<List<MiDepartmentInfo>>() {
                    @Override
                    public void onNext(List<MiDepartmentInfo> list) {
                        view.viewGetDepartmentSuccess(list);
                    }
                });

        subscriptions.add(subscriptGetDepartment);

        //全部医生的数据
        Subscription subscriptGetAllDicList = ApiClient.getMedicalInterrogationApi()
                .getAllDoctorList("", hospitalCode, pageNum, pageSize)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<DocListModel>() {
                    @Override
                    public void onNext(DocListModel model) {
                        view.viewGetAllDoctorSuccess(model);
                    }
                });

        subscriptions.add(subscriptGetAllDicList);
    }

    @Override
    public void getAllDoctorList(String hospitalCode, int pageNum, int pageSize, boolean isProgress) {
        Subscription subscriptGetAllDicList = ApiClient.getMedicalInterrogationApi()
                .getAllDoctorList("", hospitalCode, pageNum, pageSize)
                .map(Pretreat::pretreat)
                .compose(observable ->
                        isProgress ? observable.compose(RxProgress.bindDisableCancel())
                                : observable)
                .subscribe(new CallBack<DocListModel>() {
                    @Override
                    public void onNext(DocListModel model) {
                        view.viewGetAllDoctorSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetAllDoctorError();
                    }
                });

        subscriptions.add(subscriptGetAllDicList);
    }

    @Override
    public void GetYjTcDocList(int fromPage, int page, int limit, boolean isProgress) {
        // Uses the same getDocList endpoint as MiInternetHosDocListPresenter, but passes an empty
        // hospital code, and passes the caller's fromPage where that presenter sends the fixed 3.
        // Results go to the YjTc view callbacks.
        Subscription subscriptGetDocList = ApiClient.getMedicalInterrogationApi()
                .getDocList("", fromPage, page, limit)
                .map(Pretreat::pretreat)
                .compose(observable ->
                        isProgress ? observable.compose(RxProgress.bindDisableCancel())
                                : observable)
                .subscribe(new CallBack<DocListModel>() {
                    @Override
                    public void onNext(DocListModel model) {
                        view.viewGetYjTcDoctorSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetYjTcDoctorError();
                    }
                });

        subscriptions.add(subscriptGetDocList);
    }

    @Override
    public void onUnSubscribe() {
        // clear cancels every tracked request, including those from getInternetHosAllData, and
        // keeps the composite usable for later calls.
        subscriptions.clear();
    }

    /**
     * Groups one value for each of the four bulk-load results. The category slot holds a single
     * MiCategroyInfo, not the map that the category request returns.
     */
    private class ZipData {
        private MiHospitalDetail    hospitalDetail;
        private MiCategroyInfo      categoryInfo;
        private List<MiDepartmentInfo> departments;
        private DocListModel        docList;

        public ZipData(MiHospitalDetail hospitalDetail,
                       MiCategroyInfo categoryInfo,
                       List<MiDepartmentInfo> departments,
                       DocListModel docList) {
            this.hospitalDetail = hospitalDetail;
            this.categoryInfo = categoryInfo;
            this.departments = departments;
            this.docList = docList;
        }

    }

}
