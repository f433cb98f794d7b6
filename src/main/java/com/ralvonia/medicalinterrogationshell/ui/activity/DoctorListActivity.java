/*
 * Shows a doctor list screen: it reads a DoctorDelivery from the launching intent, hosts a
 * SearchDoctorFromDepartmentFragment and forwards searches to it. initViews uses the delivery that
 * initData stored, so the two must run in that order. The search box's IME search action
 * re-searches through the same fragment. The scan button goes through login and a camera
 * permission check before opening the prescription scanner, and permission results are routed back
 * to PermissionHelper.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.PermissionHelper;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.view.ClearEditText;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorListContract;
import com.ralvonia.medicalinterrogationshell.ui.fragment.SearchDoctorFromDepartmentFragment;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

@Route(path = "/medicalinterrogationshell/DoctorList")
public class DoctorListActivity extends JkApiBaseActivity {

    @BindView(R.id.searchET)
    ClearEditText searchET;
    @BindView(R.id.titleLL)
    View titleLL;

    private SearchDoctorFromDepartmentFragment searchFragment;
    private DoctorDelivery delivery;

    public DoctorListActivity() {
    }

    /**
     * createPresenter returns null, so this screen runs with no presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogationshell.R.layout.mi_activity_doctor_list;
    }

    @Override
    protected void initData() {
        // delivery stays null when the intent has no extras. initViews reads it without a check,
        // so callers are expected to pass a DoctorDelivery under DOCTOR_DELIVERY.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            delivery = extras.getParcelable("DOCTOR_DELIVERY");
        }
    }

    @Override
    protected void initViews() {
        // Only the search IME action is consumed by returning true; other actions return false and
        // keep their default handling. searchFragment is read when the key is pressed, after this
        // method has created it further down.
        searchET.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyBoard(this);
                Editable editable = searchET.getText();
                String searchWord = editable != null ? editable.toString() : null;
                searchET.clearFocus();
                searchFragment.searchDoctor(searchWord);
                return true;
            } else {
                return false;
            }
        });
        if (!TextUtils.isEmpty(delivery.getSearchWord())) {
            searchET.setText(delivery.getSearchWord());
        }
        searchFragment = new SearchDoctorFromDepartmentFragment();
        // The department is handed to the fragment only when both its id and its name are
        // non-empty. If either is missing, the fragment gets no arguments.
        if (!TextUtils.isEmpty(delivery.getDepartmentId())
                && !TextUtils.isEmpty(delivery.getDepartmentName())) {
            Bundle bundle = new Bundle();
            FirstDepartment firstDepartment = new FirstDepartment(
                    delivery.getDepartmentId(),
                    delivery.getDepartmentName());
            bundle.putParcelable("FIRST_DEPARTMENT",
                    firstDepartment);
            searchFragment.setArguments(bundle);
        }
        // True only when neither a department id nor a search word was delivered. For example, an
        // empty id and an empty word give true, while id "12" with no word gives false.
        boolean isEmptySearch = TextUtils.isEmpty(delivery.getDepartmentId())
                && TextUtils.isEmpty(delivery.getSearchWord());
        // The fragment invokes this listener to run its first search. The box text, which may hold
        // the prefilled word, is read at that moment rather than now.
        searchFragment.setFragmentStatusListener(() -> searchFragment.searchDoctor(delivery.getDepartmentId(),
                delivery.getSonDepartmentId(), searchET.getText() == null ? null : searchET.getText().toString(),
                isEmptySearch));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.ralvonia.medicalinterrogationshell.R.id.fragment_container, searchFragment);
        transaction.commit();
        SensorsDataUtils.sensorsAppSkip(this, com.ralvonia.medicalinterrogationshell.R.string.doctor_list_b, "医生列表页");
    }

    @Nullable
    protected DoctorListContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleLL must already be bound by super.onCreate. Alpha 0 makes the status bar fully
        // transparent and offsets the title bar below it, and light mode switches to dark status
        // bar icons.
        StatusBarUtil.setTranslucentForImageView(this, 0, titleLL);
        StatusBarUtil.setLightMode(this);
    }

    @OnClick(R.id.backITV)
    @Override
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.scanTV)
    public void startCaptureActivity() {
        // Requires a logged-in user before the camera permission is checked. On grant, two
        // analytics events are logged and the scanner opens. On denial, a toast is shown whatever
        // the refuse flag is.
        KernelLoginUtils.startLoginForResult(userInfo -> PermissionHelper.checkPermission(context, new PermissionHelper.CheckPermissionListener() {

            @Override
            public void onSuccess() {
                SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),
                        com.ralvonia.medicalinterrogationshell.R.string.scan_page_frompage_b,
                        "我的医生列表页");
                SensorsDataUtils.sensorsAppMyDoctorPage(ContextManager.getContext(),
                        com.ralvonia.medicalinterrogationshell.R.string.scan_doctor_b, "扫一扫");
                FZScanPrescriptionActivity.startFZScanPrescriptionActivity();
            }

            @Override
            public void onError(boolean refuse) {
                ToastUtil.showShort(context, "扫码需要权限");
            }
        }, Manifest.permission.CAMERA));
    }

    /**
     * Forwards the result so PermissionHelper can complete the check started by
     * startCaptureActivity when the answer returns through an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
