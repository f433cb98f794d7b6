/*
 * Adds a department filter on top of the doctor search list. The first tap on the department row
 * asks the presenter for the department list, and the presenter answers through
 * initAndShowDepartmentWindow, which builds the popup and shows it; later taps show the existing
 * popup directly. A choice comes back through setSelectedDepartment, which updates the label,
 * resets paging and the sort label, writes the department ids into searchParams and reloads the
 * list. The popup is destroyed together with the view.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.Utils;

import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;
import com.ralvonia.medicalinterrogation.net.model.SecondaryDepartment;
import com.ralvonia.medicalinterrogation.ui.contract.SearchDoctorFromDepartmentContract;
import com.ralvonia.medicalinterrogation.ui.contract.SearchNewsDoctorContract;
import com.ralvonia.medicalinterrogation.ui.presenter.SearchDoctorFromDepartmentPresenter;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.dialog.DepartmentPopWindow;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public class SearchDoctorFromDepartmentFragment extends SearchDoctorFragment
        implements SearchDoctorFromDepartmentContract.IView {
    @BindView(R2.id.departmentNameIV)
    ImageView departmentNameIV;
    @BindView(R2.id.departmentNameTV)
    TextView departmentNameTV;

    private DepartmentPopWindow departmentPopWindow;
    /**
     * Argument key under which a caller passes the starting FirstDepartment; readArguments reads
     * it.
     */
    public static final String FIRST_DEPARTMENT = "FIRST_DEPARTMENT";
    private FirstDepartment firstDepartment;
    /**
     * Stays null until a choice is applied; while it is null or has an empty id, the label falls
     * back to the first-level name.
     */
    private SecondaryDepartment secondaryDepartment;

    /**
     * Both presenter hooks delegate to initParams, so each call builds a new
     * SearchDoctorFromDepartmentPresenter bound to this fragment.
     */
    @Override
    protected BasePresenter createBasePresenter() {
        return initParams();
    }

    @Override
    protected SearchNewsDoctorContract.IPresenter createPresenter() {
        return initParams();
    }

    @Override
    public int getLayout() {
        return R.layout.mi_fragment_search_doctor_from_department;
    }

    /**
     * A subclass that overrides this must still return this contract's presenter, because
     * showDepartmentWindow casts presenter to it.
     */
    protected SearchDoctorFromDepartmentContract.IPresenter initParams() {
        return new SearchDoctorFromDepartmentPresenter(this);
    }

    @Override
    protected void readArguments() {
        // With no arguments firstDepartment stays null, and the label shows the default text.
        if (getArguments() == null) {
            return;
        }
        firstDepartment = (FirstDepartment) getArguments().get(FIRST_DEPARTMENT);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Sets the department label once the base views are set up.
        updatePriceSortIndicator();
    }

    /**
     * Chooses the label text: the second-level name when that department has a non-empty id,
     * otherwise the first-level name, otherwise a fixed default when the result is null or empty.
     * Any name longer than four characters is cut to its first four, so a six-character name shows
     * only four.
     */
    private void updatePriceSortIndicator() {
        String newDepartmentName = null;
        if (secondaryDepartment != null && !TextUtils.isEmpty(secondaryDepartment.getDepartmentId())) {
            newDepartmentName = secondaryDepartment.getDepartmentName();
        } else if (firstDepartment != null) {
            newDepartmentName = firstDepartment.getDepartmentName();
        }
        if (newDepartmentName == null || TextUtils.isEmpty(newDepartmentName)) {
            newDepartmentName = "全部科室";
        }
        if (newDepartmentName.length() > 4) {
            newDepartmentName = newDepartmentName.substring(0, 4);
        }
        departmentNameTV.setText(newDepartmentName);
    }

    @OnClick(R2.id.departmentLL)
    public void showDepartmentWindow() {
        FragmentActivity activity = getActivity();
        // Returns early while detached, because both the keyboard helper and the popup need an
        // activity.
        if (activity == null) {
            return;
        }
        Utils.hideKeyBoard(activity);
        SensorsDataUtils.sensorsAppDoctorListClick(
                context,
                R.string.tab_department_b,
                "科室tab"
        );
        // The first tap only fetches the list. The presenter answers with
        // initAndShowDepartmentWindow, which shows the window once it exists.
        if (departmentPopWindow == null) {
            ((SearchDoctorFromDepartmentContract.IPresenter) presenter).getDepartmentData();
        } else {
            // Anchored to divide_line and given the current first-level name, or null when none is
            // set.
            departmentPopWindow.show(divide_line, firstDepartment == null ? null : firstDepartment.getDepartmentName());
            // The highlight colour and raised arrow mark the open state; the dismiss listener set
            // in initAndShowDepartmentWindow restores both.
            departmentNameTV.setTextColor(ContextCompat.getColor(context, R.color.font_blue02));
            departmentNameIV.setImageResource(R.mipmap.mi_search_sort_iron_up_lighted);
        }
    }

    @Override
    public void initAndShowDepartmentWindow(List<FirstDepartment> firstDepartmentList) {
        // Built only once, so a later call reuses the popup and ignores the new list.
        if (departmentPopWindow == null) {
            departmentPopWindow = new DepartmentPopWindow(
                    getActivity(),
                    this,
                    firstDepartmentList,
                    firstDepartment == null ? null : firstDepartment.getDepartmentName()
            );
            departmentPopWindow.setOnDismissListener(() -> {
                departmentNameTV.setTextColor(ContextCompat.getColor(context, R.color.mi_color_303133));
                departmentNameIV.setImageResource(R.mipmap.mi_search_sort_iron);
            });
        }
        // Shown only while attached, since this is called from the presenter and the fragment may
        // have left its activity by then.
        if (getActivity() != null) {
            departmentPopWindow.show(divide_line, firstDepartment == null ? null : firstDepartment.getDepartmentName());
            departmentNameTV.setTextColor(ContextCompat.getColor(context, R.color.font_blue02));
            departmentNameIV.setImageResource(R.mipmap.mi_search_sort_iron_up_lighted);
        }
    }

    /**
     * Applies a department choice and restarts the search from page 1, so the results of an
     * earlier filter are not continued.
     */
    public void setSelectedDepartment(
            FirstDepartment firstDepartment,
            SecondaryDepartment secondaryDepartment
    ) {
        this.firstDepartment = firstDepartment;
        this.secondaryDepartment = secondaryDepartment;
        updatePriceSortIndicator();
        searchParams.setPage(1);
        mallSortDefaultTV.setText("综合排序");
        // A null secondary department clears the second-level filter. The parent filter is a
        // one-element array holding the first-level id, or null when that id is null.
        searchParams.setDepartmentId(secondaryDepartment == null ? null : secondaryDepartment.getDepartmentId());
        searchParams.setParentDepartmentIds(firstDepartment.getDepartmentId() != null
                ? new String[]{firstDepartment.getDepartmentId()}
                : null);
        reloadList();
    }

    @Override
    public void onDestroyView() {
        // Destroyed and nulled before super tears down the view, so a recreated view builds a
        // fresh popup on its next tap.
        if (departmentPopWindow != null) {
            departmentPopWindow.destroy();
            departmentPopWindow = null;
        }
        super.onDestroyView();
    }
}
