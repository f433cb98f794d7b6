/*
 * Shows an internet hospital's page: a hospital header, horizontal department and category strips,
 * and a paged doctor list with up to three tabs. initData reads the hospital id, position code and
 * a flag from the launching Intent and creates empty adapters. initViews attaches those adapters
 * and asks the presenter for the page's data. The presenter answers through the view callbacks,
 * which fill the adapters, cache the phone number and introduction text, and advance the shared
 * paging state (doctorListType and currentPage). Tab clicks reset that state and fetch page one,
 * and load-more reuses it to fetch the next page of the active tab.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.entity.MiCategroyInfo;
import com.ralvonia.medicalinterrogation.entity.MiDepartmentInfo;
import com.ralvonia.medicalinterrogation.entity.MiHospitalDetail;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.ui.activity.MiIntroduceActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.InternetDepartmentAdapter;
import com.ralvonia.medicalinterrogation.ui.adapter.SearchDoctorAdapter;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.adapter.MiCategroyListAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiInternetHospitalContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.MiInternetHospitalPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.window.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InternetHospitalActivity extends JkApiBaseActivity
        implements MiInternetHospitalContract.IView {
    @BindView(R2.id.titlebarRL)
    View titlebarRL;
    @BindView(R2.id.backIV)
    ImageView backIV;
    @BindView(R2.id.titleTV)
    TextView titleTV;
    @BindView(R2.id.back2IV)
    View back2IV;
    @BindView(R2.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R2.id.departmentRV)
    RecyclerView departmentRV;
    @BindView(R2.id.allDoctorsTV)
    TextView allDoctorsTV;
    @BindView(R2.id.helpDoctorsTV)
    TextView helpDoctorsTV;
    @BindView(R2.id.otherDoctorsTV)
    TextView otherDoctorsTV;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.doctorsRV)
    RecyclerView doctorsRV;
    @BindView(R2.id.recyclerViewCategroy)
    RecyclerView recyclerViewCategroy;
    @BindView(R2.id.tvHospitalName)
    TextView tvHospitalName;
    @BindView(R2.id.tvHospitalAddress)
    TextView tvHospitalAddress;
    @BindView(R2.id.tvContent)
    TextView tvContent;
    @BindView(R2.id.tvEmptyData)
    TextView tvEmptyData;
    @BindView(R2.id.llYjDoctor)
    LinearLayout llYjDoctor;
    @BindView(R2.id.llTcDoctor)
    LinearLayout llTcDoctor;
    @BindView(R2.id.llAllDoctor)
    LinearLayout llAllDoctor;
    @BindView(R2.id.hospitalIV)
    ImageView hospitalIV;

    /**
     * Adapters start empty in initData and are refilled by the presenter callbacks. doctorAdapter
     * is shared by all three doctor tabs, so switching tabs replaces its contents.
     */
    private InternetDepartmentAdapter departmentAdapter;
    private MiCategroyListAdapter categoryAdapter;
    private SearchDoctorAdapter doctorAdapter;

    /**
     * Read once from the launching Intent. It is passed unchanged to the all-doctors requests, the
     * initial combined request and the department doctor list screen.
     */
    private String hospitalId;
    /**
     * When empty, the initial request passes an empty string instead. It is also the key used to
     * pick this screen's category list out of the presenter's map.
     */
    private String positionCode;
    private int extraState;
    /**
     * Decides whether the two extra doctor tabs are shown; it is false when the extra is absent.
     */
    private boolean supportXinjiang;

    private int doctorListType;//1: all doctors, 2: YjTc list type 1, 3: YjTc list type 2
    /**
     * Filled by bindHospitalDetail and read later by click handlers. Because they start empty, the
     * introduction and call clicks do nothing until hospital details have arrived.
     */
    private String hospitalIntroduce = "";
    private String hospitalTel = "";

    /**
     * currentPage is the next page to request. It starts at firstPage, advances only when a full
     * page of pageSize doctors comes back, and is reset to firstPage on every tab switch.
     */
    private final int firstPage = 1;
    private final int pageSize = 20;
    private int currentPage = firstPage;

    /**
     * The casts to MiInternetHospitalPresenter throughout this class rely on the presenter being
     * the one built by createPresenter.
     */
    @Override
    protected BasePresenter getPresenter()
    {
        return createPresenter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.mi_activity_internet_hospital;
    }

    /**
     * Reads the launch extras and creates empty adapters. initViews attaches these adapters, so
     * this must run before it.
     */
    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        hospitalId = intent.getStringExtra("hospitalId");
        supportXinjiang = intent.getBooleanExtra("supportXinjiang", false);
        positionCode = intent.getStringExtra("positionCode");
        departmentAdapter = new InternetDepartmentAdapter(context, new ArrayList<>());
        doctorAdapter = new SearchDoctorAdapter(context, new ArrayList<>());
        categoryAdapter = new MiCategroyListAdapter(context, new ArrayList<>());
    }

    @Override
    protected void initViews()
    {
        tvEmptyData.setVisibility(View.INVISIBLE);
        doctorsRV.setVisibility(View.VISIBLE);
        backIV.setImageResource(R.drawable.btn_back_blue);
        titleTV.setText("互联网医院");

        // Fades the compact title bar in and the floating back button out as the app bar
        // collapses. Example: a verticalOffset of -120 with a total scroll range of 240 gives
        // alpha 0.5, so the bar is half opaque, back2IV is half transparent, and the bar is 22dp
        // tall in pixels.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            float alpha = (float) (Math.abs(verticalOffset) * 1.0 / appBarLayout.getTotalScrollRange());
            titlebarRL.setAlpha(alpha);
            back2IV.setAlpha(1 - alpha);
            ViewGroup.LayoutParams layoutParams = titlebarRL.getLayoutParams();
            layoutParams.height = (int) (alpha * DensityUtil.dip2px(context, 44));
            titlebarRL.setLayoutParams(layoutParams);
        });

        departmentRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        departmentRV.setAdapter(departmentAdapter);

        recyclerViewCategroy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCategroy.setAdapter(categoryAdapter);

        // Pull-to-refresh is off and only load-more is used. Load-more requests currentPage for
        // whichever tab doctorListType names, passing false as the last argument where first-page
        // requests pass true.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            if (doctorListType == 1)
            {
                ((MiInternetHospitalPresenter) presenter).getAllDoctorList(hospitalId, pageSize, currentPage, false);
            }
            else if (doctorListType == 2)
            {
                ((MiInternetHospitalPresenter) presenter).GetYjTcDocList(1, pageSize, currentPage, false);
            }
            else if (doctorListType == 3)
            {
                ((MiInternetHospitalPresenter) presenter).GetYjTcDocList(2, pageSize, currentPage, false);
            }
        });
        doctorsRV.setLayoutManager(new LinearLayoutManager(context));
        doctorsRV.addItemDecoration(CustomerDecoration.getDefaultDecoration(context));
        doctorsRV.setAdapter(doctorAdapter);
        // Position -1 is ignored. Otherwise the tapped department's id and name are passed as
        // strings, together with hospitalId, to the department doctor list.
        departmentAdapter.setOnItemClickListener((holder, view, type, position, value) -> {
            if (position == -1)
            {
                return;
            }
            Intent intent = new Intent(this, MiInternetHosDocListActivity.class);
            intent.putExtra("departmentId",
                    String.valueOf(departmentAdapter.getDatas().get(position).getNetDepartmentId()));
            intent.putExtra("hospitalId", hospitalId);
            intent.putExtra("departmentName",
                    String.valueOf(departmentAdapter.getDatas().get(position).getNetDepartmentName()));
            startActivity(intent);
        });

        doctorAdapter.setOnItemClickListener((holder, view, type, position, value) -> {
            if (position == -1)
            {
                return;
            }
            // The context comes from ContextManager rather than from this activity, so
            // FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag when the starting
            // context is not an activity.
            Context context = ContextManager.getContext();
            Intent intent = new Intent(ContextManager.getContext(), DoctorDetailActivity.class);
            Bundle bundle = new Bundle();
            // Only the doctor's user id, converted to a string, is sent to the detail screen
            // inside a DoctorDelivery.
            bundle.putParcelable("DOCTOR_DELIVERY"
                    , DoctorDelivery.newBuilder().setDoctorId(String.valueOf(doctorAdapter.getDatas().get(position).getUserId())).build());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        // Opens on the all-doctors tab at page one. The initial combined request uses an empty
        // string in place of positionCode when none was supplied.
        doctorListType = 1;
        updateTabStates(doctorListType);
        currentPage = 1;
        if (TextUtils.isEmpty(positionCode))
        {
            ((MiInternetHospitalPresenter) presenter).getInternetHosAllData(hospitalId, pageSize, currentPage, "", "", true);
        }
        else
        {
            ((MiInternetHospitalPresenter) presenter).getInternetHosAllData(hospitalId, pageSize, currentPage, "", positionCode,
                    true);
        }

        // The all-doctors tab is always visible; the two other tabs appear only when
        // supportXinjiang is true.
        if (!supportXinjiang)
        {
            llAllDoctor.setVisibility(View.VISIBLE);
            llYjDoctor.setVisibility(View.GONE);
            llTcDoctor.setVisibility(View.GONE);
        }
        else
        {
            llAllDoctor.setVisibility(View.VISIBLE);
            llYjDoctor.setVisibility(View.VISIBLE);
            llTcDoctor.setVisibility(View.VISIBLE);
        }
    }

    protected MiInternetHospitalPresenter createPresenter()
    {
        return new MiInternetHospitalPresenter(this);
    }

    /**
     * Each tab branch clears the list, hides the empty view, selects the tab, resets currentPage
     * and clears the finished load-more state before requesting page one. The llYjDoctor branch
     * runs only when that tab is not already active, so a repeat tap does not reload it. The other
     * two tab branches reload every time.
     */
    @OnClick({R2.id.backIV, R2.id.back2IV, R2.id.allDoctorsTV, R2.id.llYjDoctor, R2.id.otherDoctorsTV,
            R2.id.hospitalCallPhoneIV, R2.id.tvContent})
    public void onClick(View view)
    {
        if (view.getId() == R.id.backIV || view.getId() == R.id.back2IV)
        {
            finish();
        }
        else if (view.getId() == R.id.allDoctorsTV)
        {
            doctorAdapter.setInternetHospitalDatas(new ArrayList<>());
            tvEmptyData.setVisibility(View.INVISIBLE);
            doctorsRV.setVisibility(View.VISIBLE);
            doctorListType = 1;
            updateTabStates(doctorListType);
            currentPage = firstPage;
            refreshLayout.setLoadmoreFinished(false);
            ((MiInternetHospitalPresenter) presenter).getAllDoctorList(hospitalId, pageSize, currentPage, true);
        }
        else if (view.getId() == R.id.llYjDoctor && doctorListType != 2)
        {
            doctorAdapter.setInternetHospitalDatas(new ArrayList<>());
            tvEmptyData.setVisibility(View.INVISIBLE);
            doctorsRV.setVisibility(View.VISIBLE);
            doctorListType = 2;
            updateTabStates(doctorListType);
            currentPage = firstPage;
            refreshLayout.setLoadmoreFinished(false);
            ((MiInternetHospitalPresenter) presenter).GetYjTcDocList(1, pageSize, currentPage, true);
        }
        else if (view.getId() == R.id.otherDoctorsTV)
        {
            doctorAdapter.setInternetHospitalDatas(new ArrayList<>());
            tvEmptyData.setVisibility(View.INVISIBLE);
            doctorsRV.setVisibility(View.VISIBLE);
            doctorListType = 3;
            updateTabStates(doctorListType);
            currentPage = firstPage;
            refreshLayout.setLoadmoreFinished(false);
            ((MiInternetHospitalPresenter) presenter).GetYjTcDocList(2, pageSize, currentPage, true);
        }
        else if (view.getId() == R.id.hospitalCallPhoneIV)
        {
            callHospital(hospitalTel);
        }
        else if (view.getId() == R.id.tvContent)
        {
            // The introduction screen opens only after bindHospitalDetail has stored a non-empty
            // summary.
            if (!TextUtils.isEmpty(hospitalIntroduce))
            {
                Intent intent = new Intent(this, MiIntroduceActivity.class);
                intent.putExtra("hospitalIntroduce", hospitalIntroduce);
                startActivity(intent);
            }
        }
    }

    /**
     * Disables the selected tab and enables the others. For example, type 2 leaves allDoctorsTV
     * and otherDoctorsTV enabled and helpDoctorsTV disabled.
     */
    private void updateTabStates(int doctorListType)
    {
        allDoctorsTV.setEnabled(doctorListType != 1);
        helpDoctorsTV.setEnabled(doctorListType != 2);
        otherDoctorsTV.setEnabled(doctorListType != 3);
    }

    @Override
    public void viewGetCategroyListSuccess(Map<String, List<MiCategroyInfo>> map)
    {
        // Only the list stored under positionCode is shown; a missing or empty entry hides the
        // category strip.
        List<MiCategroyInfo> miCategoryList = map.get(positionCode);
        if (miCategoryList != null && miCategoryList.size() > 0)
        {
            recyclerViewCategroy.setVisibility(View.VISIBLE);
            categoryAdapter.setDatas(miCategoryList);
        }
        else
        {
            recyclerViewCategroy.setVisibility(View.GONE);
        }
    }

    @Override
    public void viewGetDepartmentSuccess(List<MiDepartmentInfo> departmentInfos)
    {
        // A null list leaves the departments already shown in place.
        if (departmentInfos != null)
        {
            departmentAdapter.setDatas(departmentInfos);
        }
    }

    @Override
    public void viewGetAllDoctorSuccess(DocListModel doctorListModel)
    {
        // Stops the load-more indicator first, so it ends whatever the response holds.
        if (refreshLayout.isLoading())
        {
            refreshLayout.finishLoadmore();
        }
        if (doctorListModel != null)
        {
            List<DoctorInfo> docLis = doctorListModel.getList();
            if (docLis == null)
            {
                docLis = new ArrayList<>();
            }
            // Page one replaces the list and later pages are appended. A page shorter than
            // pageSize ends paging, and a full page advances currentPage. Example: 20 doctors on
            // page 1 make currentPage 2 and keep load-more on. Then 7 doctors on page 2 are
            // appended, load-more is switched off and currentPage stays 2.
            if (currentPage == firstPage)
            {
                doctorAdapter.setDatas(docLis);
            }
            else
            {
                doctorAdapter.addDatas(docLis);
            }
            if (docLis.size() < pageSize)
            {
                refreshLayout.setEnableLoadmore(false);
            }
            else
            {
                currentPage++;
                refreshLayout.setEnableLoadmore(true);
            }
            // This is checked after currentPage advances, so the empty view appears only when page
            // one itself came back empty.
            if (currentPage == firstPage && docLis.isEmpty())
            {
                tvEmptyData.setVisibility(View.VISIBLE);
                doctorsRV.setVisibility(View.INVISIBLE);
            }
            else
            {
                tvEmptyData.setVisibility(View.INVISIBLE);
                doctorsRV.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // A null response shows the empty view only on page one; on later pages the doctors
            // already listed stay visible.
            if (currentPage == firstPage)
            {
                tvEmptyData.setVisibility(View.VISIBLE);
                doctorsRV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Handles both YjTc tabs with the same paging and empty-view rules as viewGetAllDoctorSuccess.
     */
    @Override
    public void viewGetYjTcDoctorSuccess(DocListModel doctorListModel)
    {
        if (refreshLayout.isLoading())
        {
            refreshLayout.finishLoadmore();
        }
        if (doctorListModel != null)
        {
            List<DoctorInfo> docLis = doctorListModel.getList();
            if (docLis == null)
            {
                docLis = new ArrayList<>();
            }
            if (currentPage == firstPage)
            {
                doctorAdapter.setDatas(docLis);
            }
            else
            {
                doctorAdapter.addDatas(docLis);
            }
            if (docLis.size() < pageSize)
            {
                refreshLayout.setEnableLoadmore(false);
            }
            else
            {
                currentPage++;
                refreshLayout.setEnableLoadmore(true);
            }
            if (currentPage == firstPage && docLis.isEmpty())
            {
                tvEmptyData.setVisibility(View.VISIBLE);
                doctorsRV.setVisibility(View.INVISIBLE);
            }
            else
            {
                tvEmptyData.setVisibility(View.INVISIBLE);
                doctorsRV.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (currentPage == firstPage)
            {
                tvEmptyData.setVisibility(View.VISIBLE);
                doctorsRV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each part is bound only when present. The phone number and summary are kept in fields for
     * the call and introduction clicks. Glide shows the default hospital image while loading and
     * if loading fails.
     */
    private void bindHospitalDetail(MiHospitalDetail inHosDetail)
    {
        if (inHosDetail.getHospitalEntity() != null)
        {
            hospitalTel = inHosDetail.getHospitalEntity().getTelNumber();
            tvHospitalName.setText(inHosDetail.getHospitalEntity().getNameCn());
            tvHospitalAddress.setText(inHosDetail.getHospitalEntity().getAddress());
            Glide.with(this).load(inHosDetail.getHospitalEntity().getHeadPic()).error(R.mipmap.mi_hospital_imgdefault).placeholder(R.mipmap.mi_hospital_imgdefault).into(hospitalIV);
        }
        if (inHosDetail.getHospitalExtEntity() != null)
        {
            hospitalIntroduce = inHosDetail.getHospitalExtEntity().getHospitalSummarize();
            tvContent.setText(hospitalIntroduce);
        }
    }

    @Override
    public void viewGetHospitalDetailSuccess(MiHospitalDetail miHospitalDetail)
    {
        if (miHospitalDetail != null)
        {
            bindHospitalDetail(miHospitalDetail);
        }
    }

    @Override
    public void showProgress(boolean isShow)
    {

    }

    /**
     * Only stops the load-more indicator. currentPage is unchanged, so the next load-more asks for
     * the same page again.
     */
    @Override
    public void viewGetAllDoctorError()
    {
        if (refreshLayout.isLoading())
        {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Same as viewGetAllDoctorError, for the YjTc tabs.
     */
    @Override
    public void viewGetYjTcDoctorError()
    {
        if (refreshLayout.isLoading())
        {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Asks for confirmation before dialing, and an empty number shows no dialog. The deleteItem
     * override dismisses the dialog and opens the dialer with the number filled in through
     * ACTION_DIAL, which does not place the call itself.
     */
    private void callHospital(final String tel)
    {
        if (TextUtils.isEmpty(tel))
        {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "是否要拨打：" + tel + " ？", "取消", "呼叫")
        {
            @Override
            public void deleteItem(Dialog dialog)
            {
                dialog.dismiss();
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // Launches only if some activity can handle the dial intent. The catch covers a
                // handler that disappears between this check and the launch.
                if (InternetHospitalActivity.this.getPackageManager().resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY) != null)
                {
                    try
                    {
                        InternetHospitalActivity.this.startActivity(intent);
                    }
                    catch (ActivityNotFoundException ignored)
                    {
                        ignored.printStackTrace();
                    }
                }
            }
        };
        confirmDialog.show();
    }
}
