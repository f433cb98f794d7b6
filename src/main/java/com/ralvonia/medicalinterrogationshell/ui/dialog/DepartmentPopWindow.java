/*
 * Full-screen drop-down that lets the user pick a first-level department and then one of its
 * sub-departments. The constructor builds both adapters and wires them together, so a first-level
 * tap refills the right-hand list. A second-level tap reports the pair to the owning fragment and
 * closes the popup. show() moves the highlight to the given department and scrolls it into view
 * before anchoring below a view. destroy() releases the view bindings; call it once the popup is
 * no longer needed.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;
import com.ralvonia.medicalinterrogation.ui.adapter.FirstDepartmentAdapter;
import com.ralvonia.medicalinterrogation.ui.adapter.SecondaryDepartmentAdapter;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.fragment.SearchDoctorFromDepartmentFragment;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;

import java.util.List;

public class DepartmentPopWindow extends PopupWindow {

    public DepartmentPopWindow(Context context, SearchDoctorFromDepartmentFragment fragment,
                               List<FirstDepartment> departments, String selectedDepartment) {
        super(context);
        // A first-level tap logs an analytics event and swaps the right-hand list to that
        // department's sub-departments. The lambda reads secondaryDepartmentAdapter only when a
        // tap arrives, which is after the field is assigned below.
        firstDepartmentAdapter =
                new FirstDepartmentAdapter(departments, firstDepartment -> {
                    SensorsDataUtils.sensorsAppDoctorListClick(
                            context,
                            com.ralvonia.medicalinterrogation.R.string.select_first_department_b,
                            firstDepartment.getDepartmentName());
                    secondaryDepartmentAdapter.setData(firstDepartment.getSubDepartment());
                });
        // Must run before the sub-department list is filled below, because that step reads the
        // selection made here.
        firstDepartmentAdapter.setSelectedDepartment(selectedDepartment);

        secondaryDepartmentAdapter =
                new SecondaryDepartmentAdapter(
                        secondaryDepartment -> {
                            // The first-level department is read from the left adapter at tap
                            // time, so the reported pair always matches the current highlight.
                            FirstDepartment firstDepartment =
                                    firstDepartmentAdapter.getSelectedFirstDepartment();
                            SensorsDataUtils.sensorsAppDoctorListClick(
                                    context,
                                    com.ralvonia.medicalinterrogation.R.string.select_second_department_b,
                                    firstDepartment.getDepartmentName()
                                            + "-"
                                            + secondaryDepartment.getDepartmentName());
                            fragment.setSelectedDepartment(firstDepartment, secondaryDepartment);
                            // Closes the popup as soon as a sub-department is chosen, so one tap
                            // completes the selection.
                            dismiss();
                        });
        // Requires getSelectedFirstDepartment() to be non-null here, so the selected department
        // should resolve to an entry in departments.
        secondaryDepartmentAdapter.setData(
                firstDepartmentAdapter.getSelectedFirstDepartment().getSubDepartment());
        // Runs last because it attaches both adapters to their recycler views, and the adapters
        // must already exist.
        initView();
    }

    @BindView(R.layout.exo_player_view)
    RecyclerView firstDepartmentRV;
    @BindView(com.ralvonia.doctor.R.layout.news_only_one_img_layout)
    RecyclerView secondaryDepartmentRV;

    private FirstDepartmentAdapter firstDepartmentAdapter;
    private SecondaryDepartmentAdapter secondaryDepartmentAdapter;
    private Unbinder binding;

    protected void initView() {
        // Inflates with the application-wide context rather than the constructor's context, then
        // binds the annotated fields and the container click before any view is used.
        View view = LayoutInflater.from(ContextManager.getContext()).inflate(com.ralvonia.medicalinterrogation.R.layout.pop_search_department, null);
        binding = ButterKnife.bind(this, view);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so taps outside the
        // content area can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        firstDepartmentRV.setLayoutManager(new LinearLayoutManager(ContextManager.getContext()));
        // Both lists use a horizontal-orientation divider 1 dp thick, converted to pixels for the
        // current screen density.
        firstDepartmentRV.addItemDecoration(new CustomerDecoration(ContextManager.getContext(), OrientationHelper.HORIZONTAL, DensityUtil.dip2px(ContextManager.getContext(), 1), 15066597));
        firstDepartmentRV.setAdapter(firstDepartmentAdapter);

        secondaryDepartmentRV.setLayoutManager(new LinearLayoutManager(ContextManager.getContext()));
        secondaryDepartmentRV.addItemDecoration(new CustomerDecoration(ContextManager.getContext(), OrientationHelper.HORIZONTAL, DensityUtil.dip2px(ContextManager.getContext(), 1), 15066597));
        secondaryDepartmentRV.setAdapter(secondaryDepartmentAdapter);
    }

    /**
     * Re-selects the highlighted row each time the popup opens, because the caller's department
     * may have changed since construction.
     */
    public void show(View anchor, String selectedDepartment) {
        // Notifying the old position before changing the selection and the new position after it
        // redraws only the row losing the highlight and the row gaining it.
        firstDepartmentAdapter.notifyItemChanged(firstDepartmentAdapter.getSelectedPosition());
        firstDepartmentAdapter.setSelectedDepartment(selectedDepartment);
        firstDepartmentAdapter.notifyItemChanged(firstDepartmentAdapter.getSelectedPosition());

        showAsDropDown(anchor);

        int position = firstDepartmentAdapter.getSelectedPosition();
        int total = firstDepartmentAdapter.getItemCount();
        // With fewer than 5 rows, no scrolling is done.
        if (total < 5) {
            return;
        }
        // Rows far enough from the end are pinned at the top; the last rows scroll to the end
        // instead. With 20 rows, position 3 is below 15 and is pinned at offset 0, while position
        // 17 scrolls to row 19.
        if (position < total - 5) {
            ((LinearLayoutManager) firstDepartmentRV.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            firstDepartmentRV.scrollToPosition(total - 1);
        }
    }

    /**
     * Bound to the full-screen container, so tapping the dimmed area around the lists closes the
     * popup.
     */
    @Override
    @OnClick(com.ralvonia.medicalinterrogation.R.id.container)
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later, the height is set to the distance from the anchor's visible bottom
        // edge to the screen bottom, replacing the MATCH_PARENT height from initView. For example,
        // a 1920 px screen with the anchor ending at 300 px gives 1620 px. Older versions keep
        // MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Safe to call more than once: the null check skips unbinding after the first call.
     */
    public void destroy() {
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }
}
