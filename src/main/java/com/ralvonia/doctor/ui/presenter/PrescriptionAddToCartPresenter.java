package com.ralvonia.doctor.ui.presenter;

/**
 * 处方药加购：处方药须经医生问诊开方后购买，不能直接加入购物车或立即购买
 */
public class PrescriptionAddToCartPresenter {

    //OTC分级：甲类非处方药、乙类非处方药、处方药
    public static final int OTC_LEVEL_A = 1;
    public static final int OTC_LEVEL_B = 2;
    public static final int OTC_LEVEL_RX = 3;

    public interface OnCanAddToCartListener {
        /**
         * @param canAdd true 时商品页只留问诊入口
         */
        void onResult(boolean canAdd);
    }

    /**
     * 是否处方药
     */
    public static boolean isPrescription(int otcLevel) {
        return otcLevel == OTC_LEVEL_RX;
    }

    /**
     * 判断用户能否直接加购处方药；listener 为 null 时只做判断（主界面启动时）
     */
    public static void isCanAddToCart(OnCanAddToCartListener listener) {
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
