/*
 * Loads consultation coupons for a list screen and reports results to AskCouponListContract.IView.
 * The browse and history pages page through getAskCouponList. The use page makes one call that
 * returns usable and unusable coupons together and flattens them into a single list. Each request
 * is added to one CompositeSubscription, so onUnSubscribe can cancel any still in flight. The page
 * field is the only state shared between calls, and it changes only when a page loads.
 */
package com.ralvonia.coupon.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.coupon.contract.AskCouponListContract;
import com.ralvonia.coupon.fragment.AskCouponListFragment;
import com.ralvonia.coupon.model.GetUseJsonBean;
import com.ralvonia.coupon.net.CouponApiClient;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;
import com.ralvonia.medicalinterrogation.entity.AskCouponDataListUse;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 问诊券列表：查看、历史分页加载；选券时一次取回可用和不可用的券，不可用的排在标题行之后
 */
public class AskCouponListPresenter implements AskCouponListContract.Presenter {

    /**
     * Page size sent to the server; a page that returns fewer rows than this is taken as the last
     * one.
     */
    private static final int LIMIT = 10;

    private AskCouponListContract.IView mIView;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The last page that loaded, whichever page type asked for it. A refresh asks for page 1 and
     * load-more asks for page + 1. The field moves only in onNext, so a failed load-more asks for
     * the same page again next time.
     */
    private int page = 1;

    public AskCouponListPresenter(AskCouponListContract.IView view) {
        this.mIView = view;
    }

    @Override
    public void getCouponData(int pageType, String askId, String parentDepartmentId, String doctorId, boolean isLoadMore) {
        // The use page has no paging, so it takes its own request and skips the paging logic
        // below.
        if (pageType == AskCouponListFragment.PAGE_TYPE_USE) {
            getUseCouponData(askId, parentDepartmentId, doctorId);
            return;
        }
        // Example: after pages 1 and 2 loaded, page is 2, so load-more asks for 3 and a refresh
        // asks for 1 again.
        final int requestPage = isLoadMore ? page + 1 : 1;
        // History coupons are tagged as overdue and sent with status 1 (used or expired); every
        // other page type is treated as the usable list with status 0.
        final int localType = pageType == AskCouponListFragment.PAGE_TYPE_HISTORY
                ? AskCouponData.COUPON_TYPE_CAN_OVERDUE : AskCouponData.COUPON_TYPE_CAN_USE;
        int status = pageType == AskCouponListFragment.PAGE_TYPE_HISTORY ? 1 : 0;
        // The map step turns each BaseResponse into the bare list the callback is typed for.
        subscriptions.add(CouponApiClient.getCouponApi()
                .getAskCouponList(CouponApiClient.userId(), status, requestPage, LIMIT)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<AskCouponData>>() {
                    @Override
                    public void onNext(List<AskCouponData> list) {
                        page = requestPage;
                        // A null body becomes an empty list, so the loop and size check below need
                        // no null check.
                        List<AskCouponData> dataList = list == null ? new ArrayList<AskCouponData>() : list;
                        for (AskCouponData data : dataList) {
                            data.setItemType(AskCouponData.ITEM_TYPE_NORMAL);
                            data.setLocalCouponType(localType);
                        }
                        // Example with LIMIT 10: 10 rows keep load-more on, while 7 rows turn it
                        // off.
                        mIView.enableLoadMode(dataList.size() >= LIMIT);
                        // Only the use page can turn the not-using-coupon choice on; paged lists
                        // always hide it.
                        mIView.vShowNotUseCoupon(false);
                        mIView.vGetCouponDataSuccess(isLoadMore, dataList);
                        // An empty first page shows the no-data state; an empty load-more page
                        // adds nothing and just hides the overlay.
                        if (!isLoadMore && dataList.isEmpty()) {
                            mIView.noData();
                        } else {
                            mIView.dismissProgressBarView();
                        }
                        mIView.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIView.dismissDialog();
                        // Only a failed first page covers the list with the network error; a
                        // failed load-more keeps the rows already shown.
                        if (!isLoadMore) {
                            mIView.netError();
                        }
                        mIView.vGetCouponDataError(isLoadMore, CallBack.NETWORK_ERROR);
                    }
                }));
    }

    /**
     * Builds one list: usable coupons first, then, when there are unusable ones, a title row
     * followed by them. Example: 2 usable and 3 unusable give 6 rows with the title at index 2; 2
     * usable and 0 unusable give 2 rows and no title.
     */
    private void getUseCouponData(String askId, String parentDepartmentId, String doctorId) {
        subscriptions.add(CouponApiClient.getCouponApi()
                .getAskCouponUseList(CouponApiClient.userId(), askId, parentDepartmentId, doctorId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<AskCouponDataListUse>() {
                    @Override
                    public void onNext(AskCouponDataListUse listUse) {
                        List<AskCouponData> dataList = new ArrayList<>();
                        // A null response is treated like two null lists, which ends in the
                        // no-data state.
                        List<AskCouponData> usable = listUse == null ? null : listUse.getUsableList();
                        List<AskCouponData> useless = listUse == null ? null : listUse.getUselessList();
                        if (usable != null) {
                            for (AskCouponData data : usable) {
                                data.setItemType(AskCouponData.ITEM_TYPE_NORMAL);
                                data.setLocalCouponType(AskCouponData.COUPON_TYPE_CAN_USE);
                                dataList.add(data);
                            }
                        }
                        if (useless != null && !useless.isEmpty()) {
                            // The title row is a new AskCouponData carrying only an item type and
                            // a name; ITEM_TYPE_TITLE is what sets it apart from real coupons.
                            AskCouponData title = new AskCouponData();
                            title.setItemType(AskCouponData.ITEM_TYPE_TITLE);
                            title.setCouponName("不可用优惠券");
                            dataList.add(title);
                            for (AskCouponData data : useless) {
                                data.setItemType(AskCouponData.ITEM_TYPE_NORMAL);
                                data.setLocalCouponType(AskCouponData.COUPON_TYPE_CAN_DISABLE);
                                dataList.add(data);
                            }
                        }
                        // Load-more is off because this request returns every coupon at once.
                        mIView.enableLoadMode(false);
                        // The not-using-coupon choice shows only when at least one usable coupon
                        // came back.
                        mIView.vShowNotUseCoupon(usable != null && !usable.isEmpty());
                        mIView.vGetCouponDataSuccess(false, dataList);
                        if (dataList.isEmpty()) {
                            mIView.noData();
                        } else {
                            mIView.dismissProgressBarView();
                        }
                        mIView.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIView.dismissDialog();
                        // Unlike paged loads, any failure here covers the list with the network
                        // error, since there are no earlier rows to keep.
                        mIView.netError();
                        mIView.vGetCouponDataError(false, CallBack.NETWORK_ERROR);
                    }
                }));
    }

    @Override
    public void toUseCoupon(AskCouponData coupon) {
        mIView.showDialog("");
        subscriptions.add(CouponApiClient.getCouponApi()
                .toUseCoupon(CouponApiClient.userId(), coupon.getCouponSn())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<GetUseJsonBean>() {
                    @Override
                    public void onNext(GetUseJsonBean bean) {
                        mIView.dismissDialog();
                        mIView.vToUseCouponSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIView.dismissDialog();
                        // The dialog is closed first, then the shared CallBack error handling
                        // runs.
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // clear unsubscribes every pending request and empties the composite, which stays usable,
        // so the presenter can load again afterwards.
        subscriptions.clear();
    }
}
