/*
 * Lists medicine categories for quick buying and opens a search for the one tapped. initViews sets
 * up a vertical RecyclerView with a spacing decoration. It then starts a full-view load in which
 * the presenter's medicineInfo is called with an empty string. The presenter replies through one
 * of three view callbacks: data fills the adapter, no data shows an empty message, and failure
 * shows the error. repeatLoadData runs the same load again. onItemClick handles taps from the
 * category list by passing the item's name to MedicineSearchResultActivity.
 */
package com.jk.mall.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallQuickBuyMedicineBean;
import com.jk.mall.model.MallSymptomNameBean;
import com.jk.mall.ui.adapter.MallQuickBuyMedicineAdapter;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallQuickBuyMedicineContract;
import com.jk.mall.ui.presenter.MallQuickBuyMedicinePresenter;

/**
 * description：购药页面快速用药activity
 */
public class MallQuickBuyMedicineActivity extends BaseActivity implements OnItemClickListener, MallQuickBuyMedicineContract.IView {
    @BindView(R2.id.mallMedicineClassRV)
    RecyclerView                   mallMedicineClassRV;
    @BindView(R2.id.mallTitleTV)
    TextView                       mallTitleTV;

    private                MallQuickBuyMedicineAdapter medicineAdapter;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Sets the full-view loading flag while supplying the layout; the three result callbacks
        // report through loadingView.
        useFullViewLoading = true;
        return R.layout.activity_mall_quick_buy_medicine;
    }

    @Override
    protected void initViews() {
        mallTitleTV.setText("药品专区");

        medicineAdapter = new MallQuickBuyMedicineAdapter(this);
        mallMedicineClassRV.setLayoutManager(new LinearLayoutManager(context));
        // The spacing is 5dp converted to pixels for the current screen and drawn in bg_color.
        mallMedicineClassRV.addItemDecoration(new CustomerDecoration(context,
                0, DensityUtil.dip2px(context, 5f), ContextCompat.getColor(context, R.color.bg_color)));
        mallMedicineClassRV.setAdapter(medicineAdapter);

        loadData(true);
    }

    private void loadData(boolean showDialog) {
        loadWithFullView(showDialog, new FullViewLoadingListener() {
            @Override
            public void fullViewLoading() {
                ((MallQuickBuyMedicinePresenter) presenter).medicineInfo("");
            }
        });
    }

    @Override
    public void repeatLoadData() {
        loadData(true);
    }

    protected MallQuickBuyMedicinePresenter createPresenter() {
        return new MallQuickBuyMedicinePresenter(this);
    }

    @OnClick(R2.id.mallBackIV)
    public void onClick(View v) {
       finish();
    }

    @Override
    public void onItemClick(View parentView, View v, RecyclerView.ViewHolder holder, int position, Object data) {
        // Only taps whose parent view is the category list are handled. For those, data must be a
        // MallSymptomNameBean or the cast throws ClassCastException.
        int resId = parentView.getId();
        if (resId == R.id.mallMedicineClassRV) {
            MallSymptomNameBean bean = (MallSymptomNameBean) data;
            MedicineSearchResultActivity.startMedicineSearchResultActivity(this, bean.getItemName());
        }
    }

    @Override
    public void setMallQuickBuyMedicineDataView(MallQuickBuyMedicineBean bean) {
        loadingView.loadSuccess();
        // The pinyin list and the symptom-name list from one response are given to the adapter
        // together.
        medicineAdapter.setDatas(bean.getPinyin(), bean.getSymptomName());
    }

    @Override
    public void setMallQuickBuyMedicineEmptyDataView() {
        // This shows the empty state in place of the list, and the adapter keeps whatever data it
        // had before.
        loadingView.loadEmpty("暂无相关分类");
    }

    @Override
    public void setMallQuickBuyMedicineFailureView(String msg) {
        loadingView.loadFail(msg);
    }
}
