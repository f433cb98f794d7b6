/*
 * Runs the shopping cart screen: it loads the cart through the presenter, shows it in
 * MallShopCarAdapter, and lets the user change quantities, delete, collect or check out. The
 * presenter's answers arrive through the IView callbacks. Quantity buttons reach the presenter
 * through add and sub, and updateTotalMoney recomputes the title count, the total and the
 * select-all box from the list it receives. An edit flag switches both the bottom bar and the
 * adapter between a settlement mode and a collect-or-delete mode. Deletion keeps state across the
 * request: a long-press stores the good in mallGood, a batch delete stores selectedGoods, and the
 * success callback uses its isSingle flag to pick which one to act on.
 */
package com.jk.mall.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.StringUtils;

import com.jk.mall.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.jk.mall.model.MallGood;
import com.jk.mall.model.MallProductPrice;
import com.jk.mall.model.MallShopCarModel;
import com.jk.mall.ui.activity.MallMedicineDetailsActivity;
import com.jk.mall.ui.activity.MallOrderConfirmActivity;
import com.jk.mall.ui.adapter.MallShopCarAdapter;
import com.jk.mall.ui.base.BaseFragment;
import com.jk.mall.ui.contract.MallShopCarContract;
import com.jk.mall.ui.presenter.MallShopCarPresenter;
import com.jk.mall.utils.MallLoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallShopCarFragment extends BaseFragment implements OnItemClickListener,
        OnItemLongClickListener, MallShopCarAdapter.AddAndSubGoodsNumberListener, MallShopCarContract.IView {

    @BindView(R.id.mallTitleTV)
    TextView mallTitleTV;
    @BindView(R.id.mallNextTV)
    TextView mallNextTV;
    @BindView(R.id.cart_goods_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.mallSendTipsTV)
    TextView mallSendTipsTV;
    @BindView(R.id.cart_goods_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.mallSettlementLL)
    View mallSettlementLL;
    @BindView(R.id.mallCollectionLL)
    View mallCollectionLL;
    @BindView(R.id.mallSelecteAllCB)
    CheckBox mallSelecteAllCB;
    @BindView(R.id.mallTotalMoneyTV)
    TextView mallTotalMoneyTV;
    @BindView(R.id.mallSettlemenBT)
    Button mallSettlemenBT;

    /**
     * pageIndex is never changed in this class, so every load asks for the first page, sized by
     * pageSize below.
     */
    private static final int FIRST_PAGE_INDEX = 1;

    private int pageIndex = FIRST_PAGE_INDEX; //当前加载的页码
    private int pageSize = 100;//每页条数

    private MallShopCarAdapter cartAdapter;

    /**
     * Goods chosen for the last batch delete. viewDeleteSelectedGoodsSuccess checks that this is
     * non-null before removing the edit-checked goods from the adapter.
     */
    private List<MallGood> selectedGoods;
    /**
     * Good from the last long-press; the single-delete success path removes this one from the
     * adapter.
     */
    private MallGood mallGood;

    /**
     * True while the cart is in edit mode. The title-bar button toggles it, and it is passed to
     * the adapter on every reload and every select-all.
     */
    private boolean isEdit = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mall_shop_car;
    }

    @Override
    protected void initViews() {
        mallTitleTV.setText("购物车");
        mallNextTV.setText("编辑");
        mallNextTV.setTextSize(14);

        // Load-more is off because the whole cart comes in one page. Pull-to-refresh reloads
        // without the full-screen loading view.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> loadCartGoods(false));

        // The adapter starts with no data; the first load fills it through setAllGoodsDataView.
        cartAdapter = new MallShopCarAdapter(null,
                this, this, false);
        cartAdapter.setAddAndSubGoodsNumberListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(cartAdapter);

        // The first load happens here rather than in onResume, which reloads only after checkout.
        loadCartGoods(true);
    }

    /**
     * Set just before opening order confirmation so that the next onResume reloads the cart. Every
     * resume clears it, so returning from other screens does not reload.
     */
    private boolean isJumpPage;

    @Override
    public void onResume() {
        super.onResume();
        if (isJumpPage) {
            loadCartGoods(true);
        }
        isJumpPage = false;
    }

    private void loadCartGoods(boolean needShowLoading) {
        // Error tips are never requested here. The login name, page, size and access token go to
        // the presenter when the listener runs.
        loadWithFullView(needShowLoading, false, new FullViewLoadingListener() {
            @Override
            public void fullViewLoading() {
                ((MallShopCarPresenter) presenter).getAllGoods(context, MallLoginUtils.loginName, pageIndex, pageSize, MallLoginUtils.accessToken);
            }
        });
    }

    @OnClick({R.id.mallBackIV, R.id.mallNextTV, R.id.mallCollectionBT, R.id.mallCollectionDeleteBT, R.id.mallSettlemenBT})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mallBackIV) {
            context.onBackPressed();
        } else if (id == R.id.mallNextTV) {
            // Flips the mode, then updates the bottom bar and the adapter so the two agree.
            isEdit = !isEdit;
            setEditModeUi(isEdit);
            cartAdapter.setEdit(isEdit);
        } else if (id == R.id.mallCollectionBT) {
            List<MallGood> goods = cartAdapter.getEditCheckedMallGoods();
            if (goods != null && goods.size() > 0) {
                StringBuilder goodsSb = new StringBuilder();
                for (MallGood good : goods) {
                    goodsSb.append(good.getProductCode() + ",");
                }
                // Cuts the trailing comma: goods A and B build "A,B," which becomes "A,B". The
                // size check above guarantees there is a character to cut.
                String productCodes = goodsSb.substring(0, goodsSb.toString().length() - 1);
                ((MallShopCarPresenter) presenter).addMyCollection(productCodes, MallLoginUtils.loginName, MallLoginUtils.accessToken);
            } else {
                ShowMessage.showToast(context, "请选择要收藏的商品");
            }
        } else if (id == R.id.mallCollectionDeleteBT) {
            // Stored in the field because the batch-delete success callback reads it later.
            selectedGoods = cartAdapter.getEditCheckedMallGoods();
            if (selectedGoods != null && selectedGoods.size() > 0) {
                try {
                    // Each good is sent as an object holding eMark, iShopCart and ProductCode, and
                    // isSingle false marks the request as a batch delete.
                    JSONArray cart = new JSONArray();
                    for (MallGood mallGood : selectedGoods) {
                        JSONObject good = new JSONObject();
                        good.put("eMark", mallGood.geteMark());
                        good.put("iShopCart", mallGood.getiShopCart());
                        good.put("ProductCode", mallGood.getProductCode());
                        cart.put(good);
                    }
                    ((MallShopCarPresenter) presenter).deleteSelectedGoods(false, cart.toString(), MallLoginUtils.loginName, MallLoginUtils.accessToken);
                } catch (JSONException e) {
                }
            } else {
                ShowMessage.showToast(context, "请选择要删除的商品");
            }
        } else if (id == R.id.mallSettlemenBT) {
            // Checkout uses the normally checked goods, not the edit-mode selection, and sets
            // isJumpPage so that returning from confirmation reloads the cart.
            List<MallGood> goods = cartAdapter.getCheckedMallGoods();
            if (goods != null && goods.size() > 0) {
                isJumpPage = true;
                MallOrderConfirmActivity.startConfirmActivity(context, goods);
            } else {
                ShowMessage.showToast(context, "请选择需要购买的商品");
            }
        }
    }

    private void setEditModeUi(boolean isEdit) {
        // Edit mode shows the collect-and-delete bar in place of the settlement bar and relabels
        // the button to finish; leaving edit mode reverses both.
        if (isEdit) {
            mallNextTV.setText("完成");
            mallCollectionLL.setVisibility(View.VISIBLE);
            mallSettlementLL.setVisibility(View.GONE);
        } else {
            mallNextTV.setText("编辑");
            mallCollectionLL.setVisibility(View.GONE);
            mallSettlementLL.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.mallSelecteAllCB)
    public void onCheckedChanged() {
        // Bound as a click, so the box has already toggled when this runs. Its new state goes to
        // the adapter together with the current mode.
        boolean isChecked = mallSelecteAllCB.isChecked();
        mallSelecteAllCB.setChecked(isChecked);
        cartAdapter.setAllChecked(isEdit, mallSelecteAllCB.isChecked(), mallSelecteAllCB.isChecked());
    }

    @Override
    public void onItemClick(View parent, View view, RecyclerView.ViewHolder viewHolder, int position, Object item) {
        // Row clicks are told apart by the parent view id; only swipe_target opens the product
        // details.
        int id = parent.getId();
        if (id == R.id.swipe_target) {
            MallGood mallGood = (MallGood) item;
            MallMedicineDetailsActivity.startDetailsActivity(context, mallGood.getProductId());
        }
    }

    @Override
    public void repeatLoadData() {
        loadCartGoods(true);
    }

    protected MallShopCarPresenter newPresenter() {
        return new MallShopCarPresenter(this);
    }

    @Override
    public void setAllGoodsDataView(MallShopCarModel mallShopCarModel) {
        smartRefreshLayout.finishRefresh();
        loadView.loadSuccess();
        mallSendTipsTV.setText(mallShopCarModel.getSendTips());
        // The current isEdit goes to the adapter with the data, so a reload during editing hands
        // the adapter the same mode the bottom bar shows.
        if (isEdit) {
            cartAdapter.setDatas(mallShopCarModel.getAllGoodsLists(), isEdit, false, true);
        } else {
            cartAdapter.setDatas(mallShopCarModel.getAllGoodsLists(), isEdit, true, false);
        }
    }

    @Override
    public void setAllGoodsDataEmptyView(String errMsg) {
        // Both the empty and the failure callbacks must also stop the pull-to-refresh indicator.
        smartRefreshLayout.finishRefresh();
        loadView.loadEmpty(errMsg);
    }

    @Override
    public void setAllGoodsDataFailureView(String errMsg) {
        smartRefreshLayout.finishRefresh();
        loadView.loadFail(errMsg);
    }

    //改变商品数量(增或减)后
    @Override
    public void changeGoodsProductNumDataView(MallGood mallGood, String eMark, MallProductPrice mallProductPrice, boolean isAdd) {
        // The adapter applies the quantity and price that the presenter returned for this good.
        cartAdapter.changeMallGoodNumber(mallGood, eMark, mallProductPrice);
    }

    @Override
    public void changeGoodsProductNumDataFailureView(String errMsg) {
    }

    @Override
    public void viewAddMyCollectionSuccess(String errMsg) {
        // The presenter's message is shown unchanged, on success here and on failure below.
        ShowMessage.showToast(context, errMsg);
    }

    @Override
    public void viewAddMyCollectionFailure(String errMsg) {
        ShowMessage.showToast(context, errMsg);
    }

    @Override
    public void viewDeleteSelectedGoodsSuccess(boolean isSingle, String errMsg) {
        // A single delete removes the long-pressed good and shows no toast. A batch delete removes
        // every edit-checked good and then shows the message.
        if (isSingle) {
            cartAdapter.deleteOneEditCheckedGoods(mallGood);
        } else {
            if (selectedGoods != null) {
                cartAdapter.deleteAllEditCheckedGoods();
                List<MallGood> goods = cartAdapter.getDatas();
                // When the batch leaves the cart empty, the edit button is hidden and the empty
                // state is shown; otherwise the button is shown again.
                if (goods == null || goods.size() == 0) {
                    mallNextTV.setVisibility(View.GONE);
                    loadView.loadEmpty("购物车为空");
                } else {
                    mallNextTV.setVisibility(View.VISIBLE);
                }
            }
            ShowMessage.showToast(context, errMsg);
        }
    }

    @Override
    public void viewDeleteSelectedGoodsFailure(String errMsg) {
        ShowMessage.showToast(context, errMsg);
    }

    /**
     * Sends the new quantity as a string with isAdd true; sub sends the same request with false.
     */
    @Override
    public void add(MallGood mallGood, int goods_num) {//增加商品数量
        ((MallShopCarPresenter) presenter).changeGoodsProductNum(context, MallLoginUtils.loginName, MallLoginUtils.accessToken, mallGood, "" + goods_num, true);
    }

    @Override
    public void sub(MallGood mallGood, int goods_num) {//减少商品数量
        ((MallShopCarPresenter) presenter).changeGoodsProductNum(context, MallLoginUtils.loginName, MallLoginUtils.accessToken, mallGood, "" + goods_num, false);
    }

    @Override
    public void updateTotalMoney(boolean isChecked, boolean isSelectedAll, List<MallGood> goodsNumberList) {
        // The count adds up quantities, and the money adds up price times quantity.
        // Example: "12" x2 plus "5.5" x1 gives count 3 and money 29.5. A price that does not parse
        // as a number is left out of the money but its quantity still counts.
        int goods_total_number = 0;
        double num = 0;
        for (MallGood mallGood : goodsNumberList) {
            goods_total_number += mallGood.getProductNum();
            try {
                num += Double.parseDouble(mallGood.getOurPrice()) * mallGood.getProductNum();
            } catch (Exception e) {
            }
        }
        // The title shows the summed quantity, for example 购物车（3）, and drops the count at zero.
        if (goods_total_number > 0) {
            mallTitleTV.setText("购物车（" + goods_total_number + "）");
        } else {
            mallTitleTV.setText("购物车");
        }

        // The select-all box takes isSelectedAll from the caller, so it follows changes made to
        // individual items.
        mallSelecteAllCB.setChecked(isSelectedAll);
        // The double is turned into text and then formatted by StringUtils.formatPrice, so 29.5 is
        // passed as "29.5".
        mallTotalMoneyTV.setText(StringUtils.formatPrice("" + num));
    }

    @Override
    public boolean onItemLongClick(View parent, View view, RecyclerView.ViewHolder viewHolder, int position, Object item) {
        // Stored in the field before the dialog opens, because both the dialog and the delete
        // success callback read it.
        mallGood = (MallGood) item;
        new ConfirmDialog(context, "您确定要删除该商品？") {
            @Override
            public void deleteItem(Dialog dialog) {
                // deleteItem closes the dialog and then sends a one-element array for this good
                // with isSingle true.
                dialog.dismiss();
                try {
                    JSONArray cart = new JSONArray();
                    JSONObject good = new JSONObject();
                    good.put("eMark", mallGood.geteMark());
                    good.put("iShopCart", mallGood.getiShopCart());
                    good.put("ProductCode", mallGood.getProductCode());
                    cart.put(good);
                    ((MallShopCarPresenter) presenter).deleteSelectedGoods(true, cart.toString(), MallLoginUtils.loginName, MallLoginUtils.accessToken);
                } catch (JSONException e) {
                }
            }
        }.show();
        // Returning true consumes the long press.
        return true;
    }

}
