/*
 * Shows the full hospital introduction text passed under the "hospitalIntroduce" extra, under a
 * fixed title, with no presenter.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 医院介绍：显示intent中"hospitalIntroduce"的全文
 */
public class MiIntroduceActivity extends MiBaseActivity {

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_introduce;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_hospital_introduce;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView introduceTV = findViewById(R.id.introduceTV);
        // A missing extra gives null, which leaves the text view empty.
        introduceTV.setText(getIntent().getStringExtra("hospitalIntroduce"));
    }
}
