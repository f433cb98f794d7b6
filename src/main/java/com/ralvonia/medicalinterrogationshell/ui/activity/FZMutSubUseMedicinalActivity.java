/*
 * Shows the recommended medication for a scanned package identified by a batch code and a pack id.
 * The starter stores both values in the intent, never as null. initViews reads them, sets up
 * pull-to-refresh and requests the record; every refresh or retry repeats the same request. The
 * success callback picks the list to show from TellResponse.tellSnapshotType(batchCode): for type
 * 2, the snapshot list replaces the prescription list. The same type decides where the adapter's
 * callback, viewOpenPrescriptionDetailActivity, leads.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.BaseMVPActivity;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.adapter.FZUseMedicinalAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.MutSubUseMedicinalContract;
import com.ralvonia.medicalinterrogationshell.ui.contract.UseMedicinalContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZMutSubUseMedicinalPresenter;
import com.ralvonia.medicalinterrogationshell.utils.TellResponse;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FZMutSubUseMedicinalActivity extends BaseMVPActivity implements MutSubUseMedicinalContract.IView,
        UseMedicinalContract.IAdapterListener {

    public static final String EXTRA_BATCH_CODE = "extra_batch_code";

    public static final String EXTRA_PACK_ID = "extra_pack_id";

    @BindView(R2.id.doctorSuggestTV)
    TextView doctorSuggestTV;
    @BindView(R2.id.useMedicinalRV)
    RecyclerView useMedicinalRV;
    @BindView(R2.id.useMedicinalSRL)
    SmartRefreshLayout useMedicinalSRL;

    //标题
    @BindView(R2.id.miTitleTV)
    TextView miTitleTV;
    //返回按钮
    @BindView(R2.id.miBackIV)
    ImageView miBackIV;

    /**
     * Read once from the intent in initViews and sent unchanged with every packRecord request.
     */
    private String batchCode;
    private String packId;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Null or empty arguments are stored as empty strings, so the extras read back in initViews
     * are never null.
     */
    public static void startMutSubUseMedicinalActivity(Context context, String batchCode, String packId) {
        Intent intent = new Intent(context, FZMutSubUseMedicinalActivity.class);
        intent.putExtra(EXTRA_BATCH_CODE, TextUtils.isEmpty(batchCode) ? "" : batchCode);
        intent.putExtra(EXTRA_PACK_ID, TextUtils.isEmpty(packId) ? "" : packId);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity caller keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_mut_sub_use_medicinal;
    }

    @Override
    protected void initViews() {
        batchCode = getIntent().getStringExtra(EXTRA_BATCH_CODE);
        packId = getIntent().getStringExtra(EXTRA_PACK_ID);
        miTitleTV.setText("用药建议");
        // Only pull-to-refresh is used, because the whole record comes back in one response.
        useMedicinalSRL.setEnableLoadmore(false);
        useMedicinalSRL.setOnRefreshListener(refreshLayout -> loadPackRecord());
        loadPackRecord();
        // Records the page visit after the first request has been started.
        SensorsDataUtils.sensorsAppSkip(this,R.string.scan_multi_package_b,"扫码多套餐页");
    }


    @OnClick(R2.id.miBackIV)
    public void backIVClick() {
        finish();
    }

    /**
     * The loading view's retry action reloads the same record without resetting any state.
     */
    @Override
    public void repeatLoadData() {
        loadPackRecord();
    }

    /**
     * Shows no loading view by itself; progress is reported only through the two callbacks.
     */
    private void loadPackRecord() {
        ((FZMutSubUseMedicinalPresenter) presenter).packRecord(batchCode, packId);
    }

    @Override
    public void viewPackRecordSuccess(FZMutUseMedicinalBean resp) {
        // Ends the pull-to-refresh animation whatever the response holds.
        useMedicinalSRL.finishRefresh();
        if (resp != null) {
            if (progressBarView != null) {
                progressBarView.loadSuccess();
            }
            // For snapshot type 2, the snapshot list overwrites the prescription list on the
            // response object, so the code below shows the snapshots.
            if (TellResponse.tellSnapshotType(batchCode) == 2) {
                resp.setPrescriptionList(resp.getSnapshotList());
            }
            // A missing pack name leaves only the fixed suffix.
            doctorSuggestTV.setText((TextUtils.isEmpty(resp.getPackName()) ? "" : resp.getPackName()) + "用药建议：");
            // The layout manager and adapter are recreated on every successful load, so a refresh
            // replaces the previous rows. The activity passes itself to the adapter as its
            // listener.
            if (resp.getPrescriptionList() != null && resp.getPrescriptionList().size() > 0) {
                useMedicinalRV.setLayoutManager(new LinearLayoutManager(this));
                FZUseMedicinalAdapter adapter = new FZUseMedicinalAdapter(this,this);
                useMedicinalRV.setAdapter(adapter);
                adapter.setDatas(resp.getPrescriptionList());
            } else {
                if (progressBarView != null) {
                    // The empty state has no retry button, but pull-to-refresh still reloads.
                    progressBarView.loadEmptyWithoutRepeatBT("暂无推荐用药,请联系医生或重新扫码", R.mipmap.mi_paycart);
                }
            }
        } else {
            // A null response is shown the same way as a failed request.
            if (progressBarView != null) {
                progressBarView.loadFail();
            }
        }
    }

    @Override
    public void viewPackRecordFail(String errorMsg) {
        if (progressBarView != null) {
            progressBarView.loadFail();
        }
        useMedicinalSRL.finishRefresh();
    }

    protected FZMutSubUseMedicinalPresenter createPresenter() {
        return new FZMutSubUseMedicinalPresenter(this);
    }


    /**
     * Called back by the adapter through UseMedicinalContract.IAdapterListener; the activity's own
     * batchCode field chooses the target. Type 1 with a non-empty jumpUrl opens the prescription
     * detail, and type 2 with a non-empty applyShowCode opens the prescription apply screen. Any
     * other case only records the click event.
     */
    @Override
    public void viewOpenPrescriptionDetailActivity(String jumpUrl, String applyShowCode, String batchCode) {
        SensorsDataUtils.sensorsAppScanMultiPackagePage(this,R.string.buy_b,"去购买");
        if (TellResponse.tellSnapshotType(this.batchCode) == 1 && !TextUtils.isEmpty(jumpUrl)) {
            SensorsDataUtils.sensorsAppSkip(this,R.string.prescription_page_frompage_b,"多套餐页面");
            ActivitySvc.startFZPrescriptionDetail(jumpUrl, "");
        } else if (TellResponse.tellSnapshotType(this.batchCode) == 2 && !TextUtils.isEmpty(applyShowCode)) {
            SensorsDataUtils.sensorsAppSkip(this,R.string.prescription_apply_frompage_b,"扫一扫页面");
            FZPrescriptionApplyActivity.startFZPrescriptionApplyActivity(this, applyShowCode);
        }
    }
}
