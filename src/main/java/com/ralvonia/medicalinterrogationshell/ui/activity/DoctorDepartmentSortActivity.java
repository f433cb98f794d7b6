/*
 * initViews wires the grid to an adapter and asks the presenter for departments. The presenter
 * answers through displayDepartments, which hands the list to the same adapter the click handler
 * reads. A tap therefore always resolves against the rows the presenter last delivered.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.widget.GridView;

import butterknife.BindView;

import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.adapter.DoctorDepartmentListAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorDepartmentContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.DoctorDepartmentPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * Department sort page: a grid of the common departments. Tapping one opens the doctor list of
 * that department. Subclasses may supply their own layout, which must hold departmentGV.
 */
public class DoctorDepartmentSortActivity extends MiBaseActivity<DoctorDepartmentContract.Presenter>
        implements DoctorDepartmentContract.View {

    @BindView(R2.id.departmentGV)
    GridView departmentGV;

    /**
     * Created in initViews and shared by the click handler and displayDepartments; null before
     * initViews runs.
     */
    private DoctorDepartmentListAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        return new DoctorDepartmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_department_sort;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_department_sort_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new DoctorDepartmentListAdapter(this);
        // The adapter is set before loadDepartments, because the presenter's reply writes into it
        // and would hit a null field otherwise.
        departmentGV.setAdapter(adapter);
        departmentGV.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the adapter's current list, so the tapped cell maps to the
            // department it shows.
            DepartmentInfo department = adapter.getItem(position);
            ActivitySvc.startDoctorListActivity(String.valueOf(department.getDepartmentId()), null, department.getName());
        });
        presenter.loadDepartments();
    }

    @Override
    public void displayDepartments(List<DepartmentInfo> departments) {
        // Runs on each presenter reply; the grid shows whatever the adapter holds afterwards.
        adapter.setDatas(departments);
    }
}
