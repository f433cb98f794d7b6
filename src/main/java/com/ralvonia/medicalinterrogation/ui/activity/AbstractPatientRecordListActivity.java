/*
 * Shows a list of patient records so the user can pick one, and hands the pick back to the calling
 * screen through setResult. Records come from the presenter on every onResume and go into an
 * adapter that subclasses build in initAdapter. The presenter reports edits and deletes through
 * the IView callbacks, which patch the adapter's list in place. The record passed in under
 * "PATIENT_INFO" is kept so that leaving with back can return it if it is still listed. A
 * successful create or edit screen closes this one and forwards that screen's result data.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.adapter.BaseRecyclerAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.ChoosePatientRecordContract;
import com.ralvonia.medicalinterrogation.ui.presenter.ChoosePatientRecordPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPatientRecordListActivity extends MiBaseActivity implements ChoosePatientRecordContract.IView {
    // patient record handed over by the caller through the intent
    protected PatientRecord patientRecord;

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.choosePatientRV)
    RecyclerView choosePatientRV;
    @BindView(R.id.emptyIV)
    ImageView emptyIV;
    @BindView(R.id.emptyTV)
    TextView emptyTV;
    @BindView(R.id.createPatientBTN)
    Button createPatientBTN;

    protected BaseRecyclerAdapter adapter;

    /**
     * Request codes checked in onActivityResult; a RESULT_OK under either one closes this screen
     * and passes the returned intent up unchanged.
     */
    public static final int CREATE_PATIENT_REQUEST_CODE = 103;
    public static final int EDIT_PATIENT_REQUEST_CODE = 105;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_choose_patient;
    }

    protected ChoosePatientRecordContract.Presenter createPresenter() {
        return new ChoosePatientRecordPresenter(this);
    }

    @Override
    protected void initData() {
        patientRecord = getIntent().getParcelableExtra("PATIENT_INFO");
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyIV.setImageBitmap(BitmapFactory.decodeResource(getResources(), com.ralvonia.medicalinterrogation.R.mipmap.mi_icon_blank07));
        // initAdapter must assign adapter here, because the next line hands it to the RecyclerView
        // and every later callback uses it without a null check.
        initAdapter();
        choosePatientRV.setAdapter(adapter);
        choosePatientRV.setLayoutManager(new LinearLayoutManager(ContextManager.getContext()));
        choosePatientRV.addItemDecoration(new CustomerDecoration(ContextManager.getContext(), 0, DensityUtil.dip2px(ContextManager.getContext(), 5), 0xFFF5F5F5) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last row gets no bottom gap, so the 5dp spacing appears between rows
                // and not under the list; with three rows, positions 0 and 1 get 5dp and position
                // 2 gets 0.
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, DensityUtil.dip2px(ContextManager.getContext(), 5));
                }
            }
        });

        titleBar.setOnReturnClickListener(view -> {
            onBackPressed();
        });
    }

    protected abstract void initAdapter();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the rows current after returning from screens started
        // from here.
        loadPatientRecords();
    }

    private void loadPatientRecords() {
        ((ChoosePatientRecordContract.Presenter) presenter).loadPatientRecords(new CallBack<List<PatientRecord>>() {
            @Override
            public void onNext(List<PatientRecord> patientRecords) {
                // A null or empty result shows the empty view and clears the adapter's previous
                // rows.
                if (null == patientRecords || patientRecords.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.setData(new ArrayList<PatientRecord>());
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setData(patientRecords);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CREATE_PATIENT_REQUEST_CODE:
                    setResult(Activity.RESULT_OK,data);
                    finish();
                    break;
                case EDIT_PATIENT_REQUEST_CODE:
                    setResult(Activity.RESULT_OK,data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void editPatientRequestSuccess(PatientRecord patientRecord) {
        List<PatientRecord> data = adapter.getData();
        if(data==null || data.isEmpty()){
            return;
        }
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            // At most one record stays marked as default: if the edited record is now default,
            // every other default row in the list is reset to "0".
            if (data.get(i).defaultPatient() && patientRecord.defaultPatient() && !patientRecord.equals(data.get(i))) {
                data.get(i).setDefaultFlag("0");
            }
            // Rows are matched by id rather than equals, so the edited copy still finds its old
            // row.
            if (TextUtils.equals(data.get(i).getId(), patientRecord.getId())) {
                index = i;
            }
        }
        // The edited copy replaces its old row; if it is default it goes to the top, otherwise
        // back to the same index. For example, a record at index 2 that becomes default moves to
        // index 0, and rows 0 and 1 shift to 1 and 2.
        if (index != -1) {
            data.remove(index);
            if (patientRecord.defaultPatient()) {
                data.add(0, patientRecord);
            } else {
                data.add(index, patientRecord);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deletePatientRecordSuccess(PatientRecord patientRecord) {
        List<PatientRecord> data = adapter.getData();
        if(data==null || data.isEmpty()){
            return;
        }
        // Removal goes through equals, so a record not found leaves the list as it was.
        data.remove(patientRecord);
        if (data.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The generated view binding calls this abstract method when the create button is clicked.
     */
    @OnClick(R.id.createPatientBTN)
    public abstract void createPatient();

    protected abstract void onEditPatientRecord(PatientRecord patientRecord);

    protected void selectPatientRecord(PatientRecord patientRecord) {
        onRecordSelected(patientRecord);
    }

    /**
     * Returns the chosen record under the same "PATIENT_INFO" key the caller used to pass one in,
     * then closes.
     */
    protected void onRecordSelected(PatientRecord chosenPatient) {
        Intent intent = new Intent();
        intent.putExtra("PATIENT_INFO", chosenPatient);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // If the list is empty or no longer holds the incoming record (for example after it was
        // deleted), RESULT_OK goes back without data. Otherwise the record as it came in is
        // returned.
        if(adapter.getData()==null || adapter.getData().isEmpty()
                || adapter.getData()!=null && !adapter.getData().contains(patientRecord)){
            setResult(Activity.RESULT_OK);
        }
        else if (patientRecord != null) {
            Intent intent = new Intent();
            intent.putExtra("PATIENT_INFO", patientRecord);
            setResult(Activity.RESULT_OK, intent);
        }
        // The result must be set before this call, because the superclass closes the screen here.
        super.onBackPressed();
    }
}
