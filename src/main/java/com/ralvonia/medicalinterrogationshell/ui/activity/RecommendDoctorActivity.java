/*
 * Lists recommended doctors that arrive through the intent. The user can open one doctor's detail
 * page or the full doctor list of the parent department. initData unpacks the RecommendDoctorList
 * parcel, and initViews shows its doctors in a vertical RecyclerView. Item clicks build a
 * DoctorDelivery for DoctorDetailActivity, and the show-more button reads the department id and
 * name from the same parcel. The screen can be opened by its ARouter path as well as by an
 * explicit intent.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.SearchDoctorAdapter;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.ui.contract.RecommendDoctorContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.RecommendDoctorPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的医生列表
 */
@Route(path = "/medicalinterrogationshell/RecommendDoctor")
public class RecommendDoctorActivity extends MiBaseActivity
        implements RecommendDoctorContract.IView {

    @BindView(R.id.doctorListRV)
    RecyclerView doctorListRV;

    /**
     * Kept after initData because onShowMoreClick reads the department id and name from it.
     */
    private RecommendDoctorList               recommendDoctorList;
    private List<DoctorInfo>                  doctors;
    private SearchDoctorAdapter               adapter;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    protected RecommendDoctorPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getTitleResId() {
        return com.ralvonia.medicalinterrogation.R.string.mi_title_recommend_doctor;
    }

    @Override
    protected int getLayoutResId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_activity_recommend_doctor;
    }

    @Override
    protected void initData() {
        super.initData();
        recommendDoctorList = getIntent().getParcelableExtra("RECOMMEND_DOCTOR");
        // The extra and its result must both be non-null, since both are dereferenced here.
        doctors = recommendDoctorList.getResult().getList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // An absent list becomes an empty one, so the adapter always gets a list and the screen
        // shows no rows.
        if (null == doctors) {
            doctors = new ArrayList<>();
        }
        adapter = new SearchDoctorAdapter(context, doctors);
        adapter.setOnItemClickListener((parent, itemView, holder, position, item) -> {
            // The position indexes the adapter's own data list, and the user id is turned into a
            // string for the delivery.
            DoctorDelivery delivery =
                    DoctorDelivery.newBuilder().setDoctorId(adapter.getDatas().get(position).getUserId() + "")
                            .build();
            // The activity is started from ContextManager's context rather than from this
            // activity. Android requires FLAG_ACTIVITY_NEW_TASK whenever that context is not an
            // activity.
            Intent doctorDetailIntent = new Intent(ContextManager.getContext(),
                    DoctorDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("DOCTOR_DELIVERY", delivery);
            doctorDetailIntent.putExtras(bundle);
            doctorDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextManager.getContext().startActivity(doctorDetailIntent);
        });
        doctorListRV.setLayoutManager(new LinearLayoutManager(context));
        // The row decoration is built with a 10 dp size, converted to pixels, and the light gray
        // color.
        doctorListRV.addItemDecoration(
                new CustomerDecoration(context, 0, DensityUtil.dip2px(context, 10),
                        ContextCompat.getColor(context, com.ralvonia.medicalinterrogation.R.color.mi_gray_light)));
        doctorListRV.setAdapter(adapter);
    }

    @OnClick(R.id.show_more)
    public void onShowMoreClick() {
        // Uses the parent department's id and name from the parcel, with null as the middle
        // argument.
        ActivitySvc.startDoctorListActivity(recommendDoctorList.getParentDepartmentId(),
                null,
                recommendDoctorList.getParentDepartmentName());
    }
}
