/*
 * Lists doctors for whom a consultation coupon can be used. startDoctorListActivity passes the
 * coupon's query JSON as an extra; onCreate builds the list, and loadDoctors turns that JSON into
 * search params, forces the first page of 50 and requests the doctor list. The response refills
 * the shared doctors list backing the adapter, and tapping a row routes to the doctor detail page
 * with that doctor's id. The request's subscription is kept so onDestroy can cancel it.
 */
package com.ralvonia.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.coupon.model.CouponSearchDoctorParams;
import com.ralvonia.coupon.model.GetUseJsonBean;
import com.ralvonia.coupon.net.CouponApiClient;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 可使用某张问诊券的医生，条件为去使用接口给的queryJson；点医生进入医生详情
 */
public class AskCouponDoctorActivity extends AppCompatActivity {

    /**
     * Intent extra key holding the raw query JSON string.
     */
    public static final String EXTRA_QUERY_JSON = "queryJson";

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<DoctorInfo> doctors = new ArrayList<>();
    private CommonAdapter<DoctorInfo> adapter;
    private TextView emptyTV;
    /**
     * Pending doctor-list request, cancelled in onDestroy.
     */
    private Subscription subscription;

    public static void startDoctorListActivity(Activity activity, GetUseJsonBean json) {
        Intent intent = new Intent(activity, AskCouponDoctorActivity.class);
        // Only the query string travels in the intent; json must not be null, or getQueryJson
        // throws.
        intent.putExtra(EXTRA_QUERY_JSON, json.getQueryJson());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_coupon_doctor);
        ((TextView) findViewById(R.id.titleTV)).setText("可用医生");
        findViewById(R.id.backRL).setOnClickListener(v -> finish());
        emptyTV = (TextView) findViewById(R.id.emptyTV);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.doctorRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DoctorInfo>(this, R.layout.item_ask_coupon_doctor, doctors) {
            @Override
            protected void convert(ViewHolder holder, DoctorInfo doctor, int position) {
                holder.setText(R.id.doctorNameTV, doctor.getRealName() + "  " + StringUtils.formatNullStr(doctor.getDoctorTitle()));
                holder.setText(R.id.doctorHospitalTV, StringUtils.formatNullStr(doctor.getHospitalName()) + "  "
                        + StringUtils.formatNullStr(doctor.getDepartmentName()));
                // askFee is divided by 100 as a double before formatting; e.g. 2500 yields 25.0,
                // which StringUtils.numberFormat then formats after the "¥" sign.
                holder.setText(R.id.doctorFeeTV, "¥" + StringUtils.numberFormat(doctor.getAskFee() / 100d));
            }
        };
        // The id is read from doctors by position, so the list must match what the adapter shows;
        // it is turned into a string for the route extra.
        adapter.setOnItemClickListener((parent, view, holder, position, data) ->
                ARouter.getInstance().build("/medicalinterrogationshell/DoctorDetail")
                        .withString("doctorId", String.valueOf(doctors.get(position).getUserId()))
                        .navigation(AskCouponDoctorActivity.this));
        recyclerView.setAdapter(adapter);
        loadDoctors();
    }

    private void loadDoctors() {
        String queryJson = getIntent().getStringExtra(EXTRA_QUERY_JSON);
        // An empty or missing extra yields default params; otherwise fastjson maps the JSON onto
        // CouponSearchDoctorParams.
        CouponSearchDoctorParams params = TextUtils.isEmpty(queryJson)
                ? new CouponSearchDoctorParams() : JSON.parseObject(queryJson, CouponSearchDoctorParams.class);
        // Paging is overridden whatever the JSON says: only the first 50 doctors are fetched and
        // no further page is ever requested.
        params.setPage(1);
        params.setLimit(50);
        subscription = CouponApiClient.getCouponApi()
                .couponDoctorList(params)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DoctorList>() {
                    @Override
                    public void onNext(DoctorList doctorList) {
                        // Clearing first keeps a repeated response from appending duplicates; a
                        // null body or null list leaves the list empty, which then shows the empty
                        // view.
                        doctors.clear();
                        if (doctorList != null && doctorList.getList() != null) {
                            doctors.addAll(doctorList.getList());
                        }
                        adapter.notifyDataSetChanged();
                        emptyTV.setVisibility(doctors.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps CallBack's own error handling, then shows the empty view while
                        // leaving any doctors already listed in place.
                        super.onError(e);
                        emptyTV.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onNext and onError from touching views of a finished page.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
