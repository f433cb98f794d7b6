/*
 * Loads the shopping cart and changes it: paging through goods, setting an item's quantity,
 * deleting selected items and adding items to favourites. Each request puts its parameters in a
 * TreeMap and signs them in key order with the token the caller passes. It then sends them through
 * the mall API and converts the reply with ModelTransferMsg before calling the matching view
 * method. Cart requests also carry the device's uniquedid, while adding to favourites sends only
 * the login fields. Every request joins one CompositeSubscription that onUnSubscribe clears.
 */
package com.jk.mall.ui.presenter;

import android.content.Context;

import com.jk.mall.model.MallGood;
import com.jk.mall.model.MallProductPrice;
import com.jk.mall.model.MallShopCarModel;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransferMsg;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.contract.MallShopCarContract;
import com.jk.mall.utils.MallDateUtils;
import com.jk.mall.utils.SignUtils;
import com.jk.mall.utils.UniquedidUtils;
import com.ralvonia.core.context.ContextManager;

import java.util.TreeMap;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 购物车 Presenter层：登录时按登录名，未登录时按设备（uniquedid）取购物车
 */
public class MallShopCarPresenter implements MallShopCarContract.Presenter {

    private MallShopCarContract.IView view;
    private CompositeSubscription subscriptions;

    public MallShopCarPresenter(MallShopCarContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getAllGoods(Context context, String loginName, int pageIndex, int pageSize, String accessToken) {
        String uniquedid = UniquedidUtils.getUniqueId(context);
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        String deviceType = "5";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uniquedid", uniquedid);
        // The page index and size go to the API as ints but are signed under currentpage and
        // pagerows as their decimal strings, e.g. 1 and 20 are signed as "1" and "20".
        treeMap.put("currentpage", String.valueOf(pageIndex));
        treeMap.put("pagerows", String.valueOf(pageSize));
        treeMap.put("versionCode", versionCode);
        treeMap.put("timestamp", timestamp);
        treeMap.put("loginName", loginName);
        treeMap.put("deviceType", deviceType);
        String sign = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().getAllGoods(uniquedid, pageIndex, pageSize, versionCode,
                timestamp, loginName, deviceType, sign)
                .map(new ModelTransferMsg<MallShopCarModel>())
                .subscribe(new Action1<MallShopCarModel>() {
                    @Override
                    public void call(MallShopCarModel model) {
                        // A null model, a null list and an empty list all show the empty-cart view
                        // instead of the data view.
                        if (model == null || model.getAllGoodsLists() == null || model.getAllGoodsLists().isEmpty()) {
                            view.setAllGoodsDataEmptyView("购物车为空");
                        } else {
                            view.setAllGoodsDataView(model);
                        }
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.setAllGoodsDataFailureView(errorMsg);
                    }
                }));
    }

    /**
     * 成功后商品的件数改为goodsNum，再把服务端给的价格交给页面
     */
    @Override
    public void changeGoodsProductNum(Context context, String loginName, String accessToken, final MallGood mallGood,
                                      final String goodsNum, final boolean isAdd) {
        String uniquedid = UniquedidUtils.getUniqueId(context);
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        String deviceType = "5";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("uniquedid", uniquedid);
        // In a TreeMap upper-case keys sort before lower-case ones, so ProductID is signed first,
        // then deviceType, eMark, iShopCart, loginName, productNum, timestamp, uniquedid,
        // versionCode.
        treeMap.put("ProductID", mallGood.getProductCode());
        treeMap.put("eMark", mallGood.geteMark());
        treeMap.put("iShopCart", mallGood.getiShopCart());
        treeMap.put("productNum", goodsNum);
        String sign = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().changeGoodsProductNum(loginName, timestamp, versionCode,
                deviceType, uniquedid, mallGood.getProductCode(), mallGood.geteMark(), mallGood.getiShopCart(), goodsNum, sign)
                .map(new ModelTransferMsg<MallProductPrice>())
                .subscribe(new Action1<MallProductPrice>() {
                    @Override
                    public void call(MallProductPrice price) {
                        // The local item keeps its old count until the server accepts the change;
                        // goodsNum must be a decimal integer string for parseInt, e.g. "3" sets
                        // the count to 3.
                        mallGood.setProductNum(Integer.parseInt(goodsNum));
                        // isAdd is not sent to the server; it is only passed back so the view
                        // knows which direction the count changed.
                        view.changeGoodsProductNumDataView(mallGood, mallGood.geteMark(), price, isAdd);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.changeGoodsProductNumDataFailureView(errorMsg);
                    }
                }));
    }

    @Override
    public void deleteSelectedGoods(final boolean isSingle, String selectedProducts, String loginName, String accessToken) {
        // The device id is read through the application-wide context from ContextManager, not a
        // context passed by the caller.
        String uniquedid = UniquedidUtils.getUniqueId(ContextManager.getContext());
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        String deviceType = "5";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("uniquedid", uniquedid);
        // selectedProducts is sent and signed as one string, in whatever format the caller built
        // it.
        treeMap.put("selectedProducts", selectedProducts);
        String sign = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().deleteSelectedGoods(loginName, timestamp, versionCode,
                deviceType, uniquedid, selectedProducts, sign)
                .map(new ModelTransferMsg<Object>())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // The reply body is ignored: reaching this callback means the deletion
                        // succeeded. isSingle is echoed back so the view can tell a single-item
                        // delete from a batch delete.
                        view.viewDeleteSelectedGoodsSuccess(isSingle, "删除成功");
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.viewDeleteSelectedGoodsFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void addMyCollection(String productCodes, String loginName, String accessToken) {
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        String deviceType = "5";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        // The codes are signed under the key productId, which sorts after loginName and before
        // timestamp; unlike the cart calls, no uniquedid is sent or signed.
        treeMap.put("productId", productCodes);
        String sign = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().addMyCollection(loginName, timestamp, versionCode,
                deviceType, productCodes, sign)
                .map(new ModelTransferMsg<Object>())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        view.viewAddMyCollectionSuccess("收藏成功");
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.viewAddMyCollectionFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // clear() cancels pending requests but, unlike unsubscribe(), leaves the composite open
        // for new ones.
        subscriptions.clear();
    }
}
