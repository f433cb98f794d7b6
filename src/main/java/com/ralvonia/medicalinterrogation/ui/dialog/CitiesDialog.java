/*
 * Shows a bottom dialog that loads every region once from the medical interrogation API, lists
 * provinces on the left and the chosen province's children on the right, and hands a tapped city
 * to the subclass through selectItem. initViews sets up both lists and starts the request. When
 * the result arrives, showProvinces builds the left adapter and fills the right list with the
 * first province's children. The pending request is held in subscriptions until clearSubscribtion
 * drops it.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.CityInfo;
import com.ralvonia.medicalinterrogation.entity.NewCity;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.adapter.CityLeftAdapter;
import com.ralvonia.medicalinterrogation.ui.adapter.CityRightAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 城市选择：左侧省份，右侧所选省份的城市，点选城市回调 selectItem
 */
public abstract class CitiesDialog extends BaseDialog {

    private RecyclerView leftRV;
    private RecyclerView rightRV;
    private CityLeftAdapter leftAdapter;
    private CityRightAdapter rightAdapter;
    /**
     * Holds the region request so clearSubscribtion can cancel it; clear() leaves the container
     * usable for later adds.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CitiesDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_cities;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setGravity(Gravity.BOTTOM);
        leftRV = findViewById(R.id.leftRV);
        rightRV = findViewById(R.id.rightRV);
        leftRV.setLayoutManager(new LinearLayoutManager(context));
        rightRV.setLayoutManager(new LinearLayoutManager(context));
        // The right list starts empty and keeps this one adapter; picking a province only swaps
        // its data.
        rightAdapter = new CityRightAdapter(context, new ArrayList<>());
        // The tapped item is cast to CityInfo, so the right adapter's items must be CityInfo
        // objects.
        rightAdapter.setOnItemClickListener((v, clickView, holder, position, o) -> selectItem(CitiesDialog.this, (CityInfo) o));
        rightRV.setAdapter(rightAdapter);
        loadRegions();
    }

    private void loadRegions() {
        // The response goes through Pretreat.pretreat before onNext sees the province list.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getAllAreaRegion()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<NewCity>>() {
                    @Override
                    public void onNext(List<NewCity> provinces) {
                        // A null result is shown as no provinces, which leaves the right list
                        // empty.
                        showProvinces(provinces == null ? new ArrayList<>() : provinces);
                    }
                }));
    }

    private void showProvinces(List<NewCity> provinces) {
        leftAdapter = new CityLeftAdapter(context, provinces);
        // the adapter marks the tapped province before it tells the listener
        leftAdapter.setOnItemClickListener((v, clickView, holder, position, o) -> rightAdapter.setData(((NewCity) o).getChildren()));
        leftRV.setAdapter(leftAdapter);
        // With no provinces the right list keeps what it had, empty at first; otherwise the first
        // province's cities show before any tap.
        if (!provinces.isEmpty()) {
            rightAdapter.setData(provinces.get(0).getChildren());
        }
    }

    /**
     * 取消未完成的地区请求
     */
    public void clearSubscribtion() {
        subscriptions.clear();
    }

    /**
     * Called with this dialog on each city tap; the subclass decides whether to dismiss it.
     */
    public abstract void selectItem(Dialog dialog, CityInfo cityInfo);
}
