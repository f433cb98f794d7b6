/*
 * Screen where a patient picks a doctor, or lets one be chosen automatically, for a question
 * written on the previous screen. The question text, patient record and image list arrive as
 * intent extras in initData. initViews builds the list and asks DoctorSelectPresenter for the
 * first load, and the presenter answers through updateDoctorList, showDepartmentDialog, startChat
 * or startPay. Selection state lives in the tag and icon of iVSelect plus the adapter's selected
 * id. Every choice goes through updateSelection so these stay in step with the submit label.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;
import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.StringUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogation.ui.activity.FZBaseActivity;
import com.ralvonia.medicalinterrogation.ui.activity.PayActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.DortorListAdapter;
import com.ralvonia.medicalinterrogation.ui.presenter.AskSubmitQuestionPresenter;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorSelectContract;
import com.ralvonia.medicalinterrogationshell.ui.dialog.DepartmentSelectPopupWindow;
import com.ralvonia.medicalinterrogationshell.ui.presenter.DoctorSelectPresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.jk.imlib.bean.Progress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/medicalinterrogationshell/DoctorSelect")
public class DoctorSelectActivity
        extends FZBaseActivity<DoctorSelectPresenter>
        implements DoctorSelectContract.IView, OnItemClickListener
{
    @BindView(R2.id.ivDoctorHeaderImg)
    ImageView       ivDoctorHeaderImg;
    @BindView(R2.id.iv_select)
    ImageView       iVSelect;
    @BindView(R2.id.tv_submit)
    TextView        tvSubmit;
    @BindView(R2.id.tv_department)
    TextView        tvDepartment;
    @BindView(R2.id.recycler_view)
    RecyclerView    recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Department picked in the popup, which is handed back to the popup as the current choice; it
     * is 0 until one is chosen.
     */
    private int                        departmentId;
    /**
     * Department id as text for the presenter's list requests; it is null until a department is
     * picked, and the first load sends that null.
     */
    private String                     departmentKey;
    private String                     questionText;
    private PatientRecord                patientRecord;
    private List<String>               imageUrls;
    private DortorListAdapter          doctorListAdapter;

    public static final String IMAGES = "images";
    public static final String QUESTIONCONTENT = "questionContent";

    @Override
    protected DoctorSelectPresenter getPresenter() {
        return setupProgressBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_select;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_recommend_title;
    }

    @Override
    protected void initData() {
        super.initData();
        // These extras are read before initViews and are used only at submit, in startChat and in
        // finishAskFlow.
        questionText = getIntent().getStringExtra(QUESTIONCONTENT);
        patientRecord = getIntent().getParcelableExtra("PATIENT_INFO");
        imageUrls = getIntent().getStringArrayListExtra(IMAGES);
    }

    protected DoctorSelectPresenter setupProgressBar() {
        return new DoctorSelectPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initRefresh runs before the first load, so pull-to-refresh and load-more already route
        // to the presenter while load-more is kept off.
        initRefresh();
        doctorListAdapter = new DortorListAdapter(context, R.layout.item_doctor_list, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new CustomerDecoration(context, 1, DensityUtil.dip2px(context, 5),
                context.getResources().getColor(R.color.base_bg_color)));
        recyclerView.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
        loadDoctorList();

        // debounce emits only once no tap has come for 500 ms, so a quick burst of taps submits
        // once, after the last tap. It emits off the main thread, hence observeOn before touching
        // views.
        RxView.clicks(findViewById(R.id.tv_submit))//第一个参数表示具体的view 修饰的具体控件
                .debounce(500, TimeUnit.MILLISECONDS)//第二个参数表示操作间隔 在此是500毫秒
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    // When auto-select is ticked, the old free-ask flow takes over and the ask
                    // screen and this one are closed. Otherwise the doctor picked in the list is
                    // submitted.
                    if (isAutoDoctorSelected()) {
                        finishAskFlow();
                        ActivityManagerUtils.getInstance().popSpecialActivity(AskSubmitQuestionActivity.class);
                        finish();
                    } else {
                        // The doctor comes from the adapter, whose selection updateSelection sets
                        // on each row tap.
                        DoctorInfo doctorInfo = doctorListAdapter.getSelected();
                        presenter.submit(questionText, patientRecord, imageUrls, doctorInfo);
                    }
                });
    }

    @OnClick({R2.id.ll_auto_doctor, R2.id.tv_department})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_auto_doctor) {
            // The pair -1 and fee 0 is the auto-select case, which ticks the box and shows the
            // submit label without a price.
            selectDoctor(-1, 0);
        } else if (id == R.id.tv_department) {
            presenter.loadDepartmentData();
        }
    }

    private void showDepartmentPopup(List<DepartmentInfo> departInfoList) {
        // Each call builds a fresh popup and hands it the department list and the current
        // departmentId.
        DepartmentSelectPopupWindow selectPopupWindow = new DepartmentSelectPopupWindow(departInfoList, this, departmentId) {
            @Override
            public void onItemClick(DepartmentSelectPopupWindow popupWindow, DepartmentInfo departmentInfo) {
                // Picking a department resets paging before the reload. Load-more loses its
                // finished state and is turned back on, the list is reloaded for the new key, and
                // the choice falls back to auto-select.
                departmentId = departmentInfo.getDepartmentId();
                popupWindow.dismiss();
                setLoadMoreFinished(false);
                setLoadMoreEnable(true);
                tvDepartment.setText(departmentInfo.getName());
                onDepartmentSelected(departmentInfo);
                selectDoctor(-1, 0);
            }
        };

        if (!selectPopupWindow.isShowing()) {
            // The popup is placed at x 0 and at the department button's on-screen y, so its top
            // lines up with the button.
            int[] location = new int[2];
            tvDepartment.getLocationOnScreen(location);
            selectPopupWindow.showAtLocation(tvDepartment, Gravity.NO_GRAVITY, 0, location[1]);
        } else {
            selectPopupWindow.dismiss();
        }
    }

    private void onDepartmentSelected(DepartmentInfo departmentInfo) {
        // String concatenation turns the int id into the key, so id 12 gives "12".
        departmentKey = "" + departmentInfo.getDepartmentId();
        loadDoctorList();
    }

    private boolean isAutoDoctorSelected() {
        // The tag holds the Boolean set in updateSelection and is read back through its text; once
        // the views are unbound, iVSelect is null and auto-select is assumed.
        return iVSelect == null ? true : Boolean.parseBoolean(iVSelect.getTag().toString());
    }

    private void updateSubmitText(int fee) {
        // Fee 0 shows the bare label. Any other fee, for example 30, is passed as "30" to
        // StringUtils.formatPrice with the yen sign and shown in brackets.
        tvSubmit.setText(!isFreeFee(fee) ?
                "提问(" + StringUtils.formatPrice("¥", fee + "") + ")" : "提问");
    }

    @Override
    public void showDepartmentDialog(List<DepartmentInfo> list) {
        showDepartmentPopup(list);
    }

    private void selectDoctor(int doctorId, int fee) {
        updateSelection(doctorId, fee);
    }

    private void updateSelection(int doctorId, int fee) {
        // Only the id -1 counts as auto-select; any real doctor id unticks the box.
        boolean selected = doctorId == -1;
        // isAutoDoctorSelected reads this tag at submit, so it must change together with the icon.
        iVSelect.setTag(selected);
        iVSelect.setImageResource(selected ? R.mipmap.icon_box_selected : R.mipmap.icon_box_normal);
        doctorListAdapter.setSelected(doctorId);
        updateSubmitText(fee);
    }

    @Override
    public void onItemClick(View view, View view1, RecyclerView.ViewHolder viewHolder, int position, Object data) {
        DoctorInfo doctorInfo = (DoctorInfo) data;
        // The row's data is cast to DoctorInfo, and its user id and ask fee drive the selection
        // and the price label.
        selectDoctor(doctorInfo.getUserId(), doctorInfo.getAskFee());
    }

    private void finishAskFlow() {
        // Hands the original extras and the patient record to the free-ask flow, then removes the
        // question saved with a default doctor.
        MedicalInterrogation.getInstance().startOldFreeAskActivity(getIntent().getExtras(), patientRecord);
        AskSubmitQuestionPresenter.deleteQuestionWithDefaultDoctor();
    }

    private void initRefresh() {
        // Load-more stays off until setLoadMoreEnable turns it on; load-more requests with
        // isRefresh false and pull-to-refresh with true.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(refreshLayout -> presenter.getDoctorList(departmentKey, false));
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.getDoctorList(departmentKey, true));
    }

    private void finishRefreshing() {
        // The layout field is null after unbind, so a late progress callback skips it.
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }

    @Override
    public void setLoadMoreFinished(boolean isFinished) {
        refreshLayout.setLoadmoreFinished(isFinished);
    }

    @Override
    public void updateDoctorList(List<DoctorInfo> doctorInfoList, boolean isRefresh) {
        // The adapter gets the list as given, and scrolling to the top happens only on refresh, so
        // a load-more keeps the current position.
        doctorListAdapter.setDatas(doctorInfoList);
        if (isRefresh) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void getDoctorListFail(boolean isRefresh, String msg) {
        ToastUtil.showShort(ContextManager.getContext(), msg);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShort(ContextManager.getContext(), text);
    }

    private void loadDoctorList() {
        presenter.getDoctorList(departmentKey, true);
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        // Ending progress also stops any running refresh or load-more animation.
        if (!show) {
            finishRefreshing();
        }
    }

    @Override
    public void startChat(InterrogationInfo interrogationInfo, DoctorInfo doctorInfo) {
        // Before the chat opens, the interrogation is marked as having its question asked and
        // given the patient record's id and sex; this screen then closes.
        interrogationInfo.setConStatus(Progress.HAVE_ASK_QUESTIONS.getValue());
        interrogationInfo.setArchiveId(patientRecord.getId());
        interrogationInfo.setSex(patientRecord.getSexEnum());
        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, true, false);
        finish();
    }

    @Override
    public void startPay(String interrogationId, DoctorInfo doctorInfo, String fee) {
        // Unlike startChat, this leaves the screen open; the doctor's id and parent department id
        // go to the payment screen as strings.
        PayActivity.toPayActivityAsk(context, interrogationId, fee, doctorInfo.getRealName(),
                String.valueOf(doctorInfo.getUserId()), String.valueOf(doctorInfo.getParentDepartmentId()));
    }

    private boolean isFreeFee(int fee) {
        return fee == 0;
    }
}
