package com.ralvonia.doctor.ui.presenter;

import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.bj.user.net.UserUrls;
import com.ralvonia.coupon.model.PrescriptionSetting;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 处方药加购: 后台的处方药设置(isPrescriptionAdd), 首页启动时取一次, 药品详情页再取并交给回调
 */
public class PrescriptionAddToCartPresenter {

    /**
     * 药品的 OTCLevel: 1 处方药
     */
    public static final int OTC_LEVEL_PRESCRIPTION = 1;

    /**
     * the last answer of the server, false until one came
     */
    private static boolean prescriptionAdd;

    public static boolean isPrescription(int otcLevel) {
        return otcLevel == OTC_LEVEL_PRESCRIPTION;
    }

    /**
     * Asks the server; callback (may be null) gets its answer, or the last known one when the
     * request fails.
     */
    public static void isCanAddToCart(final CanAddToCartCallback callback) {
        DefaultApiGenerator.initService(UserUrls.BJ_HOST, PrescriptionApi.class)
                .getPrescriptionSetting()
                .map(Pretreat::pretreat)
                .subscribe(setting -> {
                    prescriptionAdd = setting != null && setting.isPrescriptionAdd();
                    if (callback != null) {
                        callback.onResult(prescriptionAdd);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onResult(prescriptionAdd);
                    }
                });
    }

    public interface CanAddToCartCallback {
        void onResult(boolean canAdd);
    }

    interface PrescriptionApi {
        @GET("/core/api/prescription/setting")
        Observable<BaseResponse<PrescriptionSetting>> getPrescriptionSetting();
    }
}
