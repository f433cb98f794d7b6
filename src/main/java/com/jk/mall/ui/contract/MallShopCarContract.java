/*
 * Declares the cart's requests and the view callbacks for each. These are paged listing, quantity
 * change, deletion and moving goods to favorites.
 */
package com.jk.mall.ui.contract;

import android.content.Context;

import com.jk.mall.model.MallGood;
import com.jk.mall.model.MallProductPrice;
import com.jk.mall.model.MallShopCarModel;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 购物车：商品列表、改数量、删除、移入收藏
 */
public interface MallShopCarContract {

    /**
     * The view extends only the reload listener, not IBaseView.
     */
    interface IView extends ProgressBarView.RepeatLoadDataListener {

        void setAllGoodsDataView(MallShopCarModel mallShopCarModel);

        void setAllGoodsDataEmptyView(String errMsg);

        void setAllGoodsDataFailureView(String errMsg);

        /**
         * Hands back the item and isAdd flag of a changeGoodsProductNum call, along with eMark and
         * the new price data.
         */
        void changeGoodsProductNumDataView(MallGood mallGood, String eMark, MallProductPrice mallProductPrice, boolean isAdd);

        void changeGoodsProductNumDataFailureView(String errMsg);

        void viewAddMyCollectionSuccess(String errMsg);

        void viewAddMyCollectionFailure(String errMsg);

        /**
         * Carries an isSingle flag matching the one deleteSelectedGoods takes.
         */
        void viewDeleteSelectedGoodsSuccess(boolean isSingle, String errMsg);

        void viewDeleteSelectedGoodsFailure(String errMsg);
    }

    interface Presenter extends BasePresenter {

        /**
         * Unlike the order list, paging here uses int values.
         */
        void getAllGoods(Context context, String loginName, int pageIndex, int pageSize, String accessToken);

        void changeGoodsProductNum(Context context, String loginName, String accessToken, MallGood mallGood,
                                   String goodsNum, boolean isAdd);

        void deleteSelectedGoods(boolean isSingle, String selectedProducts, String loginName, String accessToken);

        void addMyCollection(String productCodes, String loginName, String accessToken);
    }
}
