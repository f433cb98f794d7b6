/*
 * Requests one page of hospitals of a given type and passes either the list or the error message
 * to the view. Each request is tracked in a CompositeSubscription that onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.MiHospitalList;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiHospitalListContract;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class MiHospitalListPresenter implements MiHospitalListContract.Presenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MiHospitalListContract.IView view;

    public MiHospitalListPresenter(MiHospitalListContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getHospitalList(int limit, int page, int type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // limit, page and type go into the JSON body as numbers with the caller's values; no
            // range check is done here, so page numbering follows the caller.
            jsonObject.put("limit", limit);
            jsonObject.put("page", page);
            jsonObject.put("type", type);

            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            subscriptions.add(ApiClient.getMedicalInterrogationApi().getHospitalList(requestBody)
                    .map(Pretreat::pretreat)
                    .subscribe(new CallBack<List<MiHospitalList>>() {
                        @Override
                        public void onNext(List<MiHospitalList> data) {
                            view.viewGetHospitalSuccess(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The raw throwable message is passed on after the base CallBack
                            // handling, and it may be null.
                            view.viewGetHospitalError(e.getMessage());
                        }
                    })
            );
        } catch (JSONException e) {
            // A failure to build the JSON only prints the stack trace; no request is sent and the
            // view is not told.
            e.printStackTrace();
        }
    }


}
