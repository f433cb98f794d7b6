/*
 * Fetches handbook content for one category by posting a JSON body, then passes the result, or a
 * failure signal, to the view. Requests are tracked in one CompositeSubscription, which
 * onUnSubscribe clears so the presenter can be reused.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.MiHandBook;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiHandBookContentContract;
import com.ralvonia.rx.RxProgress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class MiHandBookContentPresenter implements MiHandBookContentContract.Presenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MiHandBookContentContract.IView view;

    public MiHandBookContentPresenter(MiHandBookContentContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getHandBookContent(String categoryCode) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The key is spelled categroyCode in the body, and its value is the caller's category
            // code as given.
            jsonObject.put("categroyCode", categoryCode);

            // The body is the JSON object's string form, posted with a JSON media type in UTF-8.
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // This request is added to subscriptions, so onUnSubscribe cancels it. Its
            // progress uses bindDisableCancel.
            subscriptions.add(ApiClient.getMedicalInterrogationApi().getHandBookContent(requestBody)
                    .map(Pretreat::pretreat)
                    .compose(observable -> observable.compose(RxProgress.bindDisableCancel()))
                    .subscribe(new CallBack<MiHandBook>() {
                        @Override
                        public void onNext(MiHandBook miHandBook) {
                            view.getHandBookContentSuccess(miHandBook);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base CallBack handles the error first, and then the view is told
                            // separately through getHandBookContentError.
                            super.onError(e);
                            view.getHandBookContentError();
                        }
                    }));
        } catch (JSONException e) {
            // If building the JSON fails, no request is made and the view gets no callback.
            e.printStackTrace();
        }
    }
}
