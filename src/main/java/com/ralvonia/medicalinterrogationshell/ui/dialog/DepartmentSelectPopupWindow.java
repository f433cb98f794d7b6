/*
 * Abstract popup that shows departments in a three-column grid, with the currently selected
 * department's name in blue. Subclasses receive the tapped department through onItemClick. The
 * popup dims the host activity as soon as it is constructed. dismiss() restores full opacity and
 * releases the view bindings, so each instance is meant to be shown once; build a new one to show
 * it again.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class DepartmentSelectPopupWindow extends PopupWindow {

    /**
     * Used both as the inflation context and as the window whose alpha is changed for dimming.
     */
    private Activity activity;
    @BindView(R.layout.mi_prescription_content_item)
    RecyclerView mRecyclerView;
    @BindView(com.ralvonia.doctor.R.layout.user_activity_user_info_bind_phone)
    View mTopView;
    private List<DepartmentInfo> departments;
    /**
     * Compared with DepartmentInfo.getDepartmentId() when rows are drawn, to pick the highlight
     * color.
     */
    private int selectedDepartmentId;

    private Unbinder unbinder;


    public DepartmentSelectPopupWindow(List<DepartmentInfo> departments, @NonNull
            Activity activity, int selectedDepartment) {
        super(activity);
        this.activity = activity;
        this.departments = departments;
        // The fields are assigned before initView(), because the adapter built there reads
        // departments and selectedDepartmentId.
        this.selectedDepartmentId = selectedDepartment;

        setAnimationStyle(com.ralvonia.medicalinterrogation.R.style.popupWindowAnimationScale);

        initView();
    }

    protected void initView() {
        View view = View.inflate(this.activity, com.ralvonia.medicalinterrogation.R.layout.dialog_department_select, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 350 dp and converted to pixels for the device. The width spans
        // the screen.
        int height = DensityUtil.dip2px(this.activity, 350);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setFocusable(true);
        setOutsideTouchable(true);
        // The host window is dimmed here at construction, not when the popup is shown, so creating
        // an instance darkens the screen even before it appears.
        backgroundAlpha(0.5f);

        DialogAdapter dialogAdapter = new DialogAdapter(activity, com.ralvonia.medicalinterrogation.R.layout
                .item_department_dialog, departments);
        // Three cells per row, separated by a 1 dp vertical-orientation line in the base
        // background color and a 20 dp horizontal-orientation spacer in white.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.addItemDecoration(new CustomerDecoration(activity, OrientationHelper.VERTICAL,
                DensityUtil.dip2px(activity, 1), ContextCompat.getColor(activity, com.ralvonia.medicalinterrogation.R.color
                .base_bg_color)));
        mRecyclerView.addItemDecoration(new CustomerDecoration(activity,
                OrientationHelper.HORIZONTAL, DensityUtil.dip2px
                (activity, 20), ContextCompat.getColor(activity, com.ralvonia.medicalinterrogation.R.color.white)));
        mRecyclerView.setAdapter(dialogAdapter);

        dialogAdapter.setOnItemClickListener((parent, view1, holder, position, data) -> {
            // position indexes the same list given to the adapter, so the department passed on is
            // exactly the tapped cell's. The popup itself is passed along so the subclass can
            // dismiss it.
            onItemClick(this, departments.get(position));
        });

    }

    public abstract void onItemClick(DepartmentSelectPopupWindow
                                             departmentSelectPopupWindow, DepartmentInfo
                                             departmentInfo);

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes alpha on the whole activity window, not on the popup. 0.5 dims it and 1 restores
        // it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Both the area above the grid and the department title close the popup.
     */
    @OnClick({com.ralvonia.medicalinterrogation.R.id.top_view, com.ralvonia.medicalinterrogation.R.id.tv_department})
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Opacity is restored on every dismissal path, including taps outside the window, because
        // this override is what PopupWindow calls.
        backgroundAlpha(1f);
        // The null check makes a second dismiss() skip unbinding. After the first one, the bound
        // views are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    class DialogAdapter extends CommonAdapter<DepartmentInfo> {
        protected DialogAdapter(Context context, int layoutId, List<DepartmentInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, DepartmentInfo departmentInfo, int position) {
            holder.setText(com.ralvonia.medicalinterrogation.R.id.tv_title, departmentInfo.getName());
            // The id is matched against selectedDepartmentId; for example, a selected id of 12
            // turns the row with department id 12 blue and leaves every other row black.
            holder.setTextColor(com.ralvonia.medicalinterrogation.R.id.tv_title, mContext.getResources().getColor(selectedDepartmentId == departmentInfo
                    .getDepartmentId() ? com.ralvonia.medicalinterrogation.R.color.mi_color_blue_btn : com.ralvonia.medicalinterrogation.R.color.mi_text_black));
        }
    }
}
