/*
 * Shows one consultation record passed in through the intent, together with a paged list of its
 * prescriptions. The static starter puts a serializable FZResumeRenewal into the intent. initViews
 * reads it back, closing the screen at once if it is absent, then fills the header views from it
 * and sets up the list. Pages are requested through the presenter with the record's doctor id and
 * ask id, and results return through viewGetAllPrescriptionSuccess or
 * viewGetAllPrescriptionFailure. The request and the success callback share pageIndex, which names
 * the page to fetch next and advances only after a full page arrives.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.api.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.entity.FZResumeAllPre;
import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.BaseMVPActivity;
import com.ralvonia.medicalinterrogation.utils.GlideCircleTransform;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.adapter.FZResumeAllPrescriptAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.FZConsultPrescriptContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZConsultPrescriptPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FZConsultPrescriptActivity extends BaseMVPActivity implements FZConsultPrescriptContract.IView {

    /**
     * Intent key for the FZResumeRenewal: the starter writes it and initViews reads it back with
     * getSerializableExtra.
     */
    public static final String EXTRA_RESUME_RENEWAL="extra_resume_renewal";

    @BindView(R2.id.titleTV)
    TextView titleTV;
    @BindView(R2.id.backIV)
    ImageView backIV;

    @BindView(R2.id.dateTV)
    TextView dateTV;
    @BindView(R2.id.visitTypeTV)
    TextView visitTypeTV;
    @BindView(R2.id.visitingPersonLL)
    LinearLayout visitingPersonLL;
    @BindView(R2.id.visitingPersonTV)
    TextView visitingPersonTV;

    @BindView(R2.id.headerIV)
    ImageView headerIV;
    @BindView(R2.id.nameTV)
    TextView nameTV;
    @BindView(R2.id.departmentTV)
    TextView departmentTV;
    @BindView(R2.id.hospitalNameTV)
    TextView hospitalNameTV;

    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R2.id.allPrescriptionRV)
    RecyclerView allPrescriptionRV;
    private FZResumeAllPrescriptAdapter prescriptAdapter;

    private final int firstPage=1;
    private final int pageSize=15;
    /**
     * Page to request next. It is reset to firstPage before every fresh load and incremented only
     * when a response holds a full page of pageSize items.
     */
    private int pageIndex=firstPage;


    private FZResumeRenewal resumeRenewal;


    /**
     * Builds a new presenter through createPresenter on each call.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }


    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, so the caller must pass a context that can start an
     * activity directly, such as an Activity.
     */
    public static void startFZConsultPrescriptActivity(Context context,FZResumeRenewal resumeRenewal){
        Intent intent=new Intent(context,FZConsultPrescriptActivity.class);
        intent.putExtra(EXTRA_RESUME_RENEWAL,resumeRenewal);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_consult_prescript;
    }

    @Override
    protected void initViews() {
        // The cast assumes the extra was stored as an FZResumeRenewal under EXTRA_RESUME_RENEWAL.
        resumeRenewal= (FZResumeRenewal) getIntent().getSerializableExtra(EXTRA_RESUME_RENEWAL);
        // showResumeInfo, setupList and every later request dereference resumeRenewal, so a
        // missing extra closes the screen before any of them runs.
        if(resumeRenewal==null){
            finish();
            return;
        }
        showResumeInfo();
        setupList();
    }

    /**
     * 显示就诊人信息
     */
    private void showResumeInfo(){
        titleTV.setText("问诊处方");
        backIV.setImageResource(R.drawable.btn_back_blue);
        // Adds 15dp of horizontal padding to the back icon on both sides, converted to pixels for
        // the current density.
        backIV.setPadding(DensityUtil.dip2px(this,15),0,DensityUtil.dip2px(this,15),0);

        dateTV.setText(DateUtils.formatDate(resumeRenewal.getBizTime(),DateUtils.YYYY_MM_DD));
        // bizSource values 1, 2 and 3 each select a fixed label; any other value leaves the label
        // empty.
        if(resumeRenewal.getBizSource()==1){
            visitTypeTV.setText("线上问诊");
        }else if(resumeRenewal.getBizSource()==2){
            visitTypeTV.setText("线下就诊");
        }else if(resumeRenewal.getBizSource()==3){
            visitTypeTV.setText("医生回访");
        }else{
            visitTypeTV.setText("");
        }
        // A null or empty patient name hides the whole visiting-person row instead of showing a
        // blank value.
        if(TextUtils.isEmpty(resumeRenewal.getPatientName())){
            visitingPersonLL.setVisibility(View.GONE);
            visitingPersonTV.setText("");
        }else{
            visitingPersonLL.setVisibility(View.VISIBLE);
            visitingPersonTV.setText(resumeRenewal.getPatientName());
        }

        // Loads the doctor's avatar cropped to a circle, showing the default avatar until the load
        // completes.
        Glide.with(this).load(resumeRenewal.getHeadImg())
                .placeholder(R.mipmap.mi_avatar_default)
                .bitmapTransform(new GlideCircleTransform(this))
                .into(headerIV);
        nameTV.setText(resumeRenewal.getDoctorName());
        departmentTV.setText(resumeRenewal.getDepartmentName());
        hospitalNameTV.setText(resumeRenewal.getHospitalName());
    }

    /**
     * 初始化处方列表
     */
    private void setupList(){
        // The layout manager refuses vertical scrolling and nested scrolling is off, so the list
        // never scrolls by itself and vertical gestures are left to its parent views.
        allPrescriptionRV.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        allPrescriptionRV.setNestedScrollingEnabled(false);
        allPrescriptionRV.setHasFixedSize(true);
        allPrescriptionRV.setFocusable(false);
        // The adapter starts empty; rows arrive through setDatas or addDatas in the success
        // callback.
        prescriptAdapter=new FZResumeAllPrescriptAdapter(this,new ArrayList<>());
        // Reads the prescription code from the adapter's current data at the clicked position and
        // opens its detail, passing null as the first argument.
        prescriptAdapter.setOnItemClickListener((parent, clickView, holder, position, prescript) -> ActivitySvc.startFZPrescriptionDetail(null,
                prescriptAdapter.getDatas().get(position).getPrescriptionCode()));
        allPrescriptionRV.setAdapter(prescriptAdapter);
        // Pull-down refresh is off and only load-more is used; each load-more fetches pageIndex
        // without showing the full loading view.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnLoadmoreListener((RefreshLayout refreshLayout) -> loadPrescriptions(false));
        // The loading view's retry action restarts from the first page with the loading view
        // shown, so a successful retry replaces the list.
        progressBarView.setRepeatLoadDataListener(()-> {
            pageIndex=firstPage;
            loadPrescriptions(true);
        });
        // Paging is reset before the first request so that its success calls setDatas rather than
        // addDatas.
        pageIndex=firstPage;
        loadPrescriptions(true);
    }

    /**
     * 加载处方
     * @param isCheck 是否显示加载中
     */
    private void loadPrescriptions(boolean isCheck){
        // The full loading view appears only when isCheck is true. Load-more calls pass false and
        // rely on the refresh layout's own indicator.
        if(isCheck){
            progressBarView.startLoading();
        }
        ((FZConsultPrescriptContract.Presenter) presenter).getAllPrescription(resumeRenewal.getDoctorId(),
                resumeRenewal.getAskId(),
                pageIndex+"",
                pageSize+"");
    }

    /**
     * Returns the contract presenter type that loadPrescriptions casts presenter to.
     */
    protected FZConsultPrescriptContract.Presenter createPresenter() {
        return new FZConsultPrescriptPresenter(this);
    }


    @OnClick(R2.id.backRL)
    public void handleBack(){
        finish();
    }


    @Override
    public void viewGetAllPrescriptionSuccess(FZResumeAllPre allPrescription) {
        progressBarView.loadSuccess();
        // Both finish calls check the current state first, so this one callback can end either the
        // first load or a load-more.
        if(smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
        if(smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadmore();
        }
        // A null list is treated as an empty page.
        List<FZResumeAllPre.PrescriptionListBean> prescriptionList=allPrescription.getPrescriptionList();
        if(prescriptionList==null){
            prescriptionList=new ArrayList<>();
        }
        // Trace: the first page returns 15 items, so setDatas replaces the rows, pageIndex becomes
        // 2 and load-more stays on. The next load-more fetches page 2; if it returns 7 items,
        // addDatas appends them and load-more is switched off with pageIndex left at 2.
        if(pageIndex==firstPage){
            prescriptAdapter.setDatas(prescriptionList);
        }else{
            prescriptAdapter.addDatas(prescriptionList);
        }
        // A short page, including an empty one, means no further pages exist.
        if(prescriptionList.size()<pageSize){
            smartRefreshLayout.setEnableLoadmore(false);
        }else{
            pageIndex++;
            smartRefreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void viewGetAllPrescriptionFailure() {
        if(smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
        if(smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadmore();
        }
        // Only a failed first page shows the failure view with its retry action. A failed
        // load-more keeps the rows and pageIndex, so the next load-more asks for the same page
        // again.
        if(pageIndex==firstPage){
            progressBarView.loadFail();
        }
    }
}
