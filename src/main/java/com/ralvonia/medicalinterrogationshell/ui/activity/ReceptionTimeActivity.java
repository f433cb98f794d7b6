/*
 * Shows a doctor's reception schedule as a table. The activity is started with a doctor id extra
 * and asks its presenter for the schedule in initViews. On success it fills the left column with
 * one cell per title row, and it fills the data columns with one cell per code, reading 接诊 when
 * the code is checked and 休息 otherwise. Failures are shown as a toast. Cells are built in code and
 * appended to column layouts that already exist in the layout file.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.ShowMessage;

import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorReceptionInfo;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogationshell.ui.contract.ReceptionTimeContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.ReceptionTimePresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * 排班表
 */
public class ReceptionTimeActivity extends MiBaseActivity
        implements ReceptionTimeContract.IView {

    @BindView(R.id.col_0)
    LinearLayout      col0;
    @BindView(R.id.col_1)
    LinearLayout      col1;
    @BindView(R.id.col_2)
    LinearLayout      col2;
    @BindView(R.id.table_container)
    LinearLayout      tableContainer;

    /**
     * Intent key read back in initViews; startReceptionTimeActivity is the helper that supplies
     * it.
     */
    public static final String EXTRA_DOCTOR_ID = "doctorId";

    public static void startReceptionTimeActivity(Context context, String doctorId) {
        Intent intent = new Intent(context, ReceptionTimeActivity.class);
        intent.putExtra(EXTRA_DOCTOR_ID, doctorId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return com.ralvonia.medicalinterrogation.R.string.reception_time;
    }

    @Override
    protected int getLayoutResId() {
        return com.ralvonia.medicalinterrogation.R.layout.activity_reception_time;
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * initViews casts the inherited presenter field to ReceptionTimeContract.Presenter, so any
     * override must still return that type.
     */
    protected ReceptionTimeContract.Presenter createPresenter() {
        return new ReceptionTimePresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra yields a null id, which is passed to the presenter unchanged.
        String doctorId = getIntent().getStringExtra(EXTRA_DOCTOR_ID);
        ((ReceptionTimeContract.Presenter) presenter).getRecent2DayReceptionTime(doctorId);
    }

    @Override
    public void viewGetRecent2DayReceptionTimeSuccess(DoctorReceptionInfo receptionInfo) {
        // A null result leaves the table exactly as the layout defined it.
        if (receptionInfo == null) {
            return;
        }

        // Sets 5 dp of vertical padding and a 44 dp cell height, converted to pixels for the
        // screen density. Every title and code cell shares containerParams, so all rows have the
        // same height.
        final int padding = DensityUtil.dip2px(this, 5);
        final int heightSize = DensityUtil.dip2px(this, 44);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightSize);

        // 标题
        final List<DoctorReceptionInfo.TitleRow> titleList = receptionInfo.getTitleRow();
        if (titleList != null) {
            for (int i = 0; i < receptionInfo.getTitleRow().size(); i++) {
                final DoctorReceptionInfo.TitleRow titleRow = receptionInfo.getTitleRow().get(i);

                final LinearLayout titleContainer = new LinearLayout(this);
                titleContainer.setOrientation(LinearLayout.VERTICAL);
                titleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                final TextView titleView = new TextView(this);
                titleView.setText(titleRow.getTitleName());
                titleView.setTextColor(0xff4d4d4d);
                titleView.setTextSize(14);
                titleContainer.addView(titleView, layoutParams);
                final TextView titleTipView = new TextView(this);
                titleTipView.setText(titleRow.getTimeScopeStr());
                titleTipView.setTextColor(0xff999999);
                titleTipView.setTextSize(10);
                titleContainer.addView(titleTipView, layoutParams);

                // Only the last title cell gets the bottom-left background, which closes the
                // table's lower corner.
                if (i != receptionInfo.getTitleRow().size() - 1) {
                    titleContainer.setBackgroundResource(com.ralvonia.medicalinterrogation.R.drawable.mi_bg_reception_time_table_left);
                } else {
                    titleContainer.setBackgroundResource(com.ralvonia.medicalinterrogation.R.drawable.mi_bg_reception_time_table_left_bottom);
                }
                titleContainer.setPadding(0, padding, 0, padding);

                col0.addView(titleContainer, containerParams);
            }
        }

        final List<DoctorReceptionInfo.Code> codeList = receptionInfo.getCodes();
        if (codeList != null) {
            for (int i = 0; i < codeList.size(); i++) {
                final DoctorReceptionInfo.Code code = codeList.get(i);

                // 第 0 列是标题，数据从第 1 列开始
                final int colId = i / receptionInfo.getTitleRow().size() + 1;
                final ViewGroup rowLayout = (ViewGroup) tableContainer.getChildAt(colId);
                final TextView view = new TextView(this);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(15);
                if (code.isChecked()) {
                    view.setTextColor(0xff1dc183);
                    view.setText("接诊");
                } else {
                    view.setTextColor(0xffe56767);
                    view.setText("休息");
                }
                // Only the very last code overall gets the bottom-right background. The last cell
                // of an earlier column keeps the plain content background.
                if (i != codeList.size() - 1) {
                    view.setBackgroundResource(com.ralvonia.medicalinterrogation.R.drawable.mi_bg_reception_time_table_content);
                } else {
                    view.setBackgroundResource(com.ralvonia.medicalinterrogation.R.drawable.mi_bg_reception_time_table_right_bottom);
                }
                rowLayout.addView(view, containerParams);
            }
        }
    }

    @Override
    public void viewGetRecent2DayReceptionTimeFailure(String msg) {
        // The message is shown as given, with no fallback text.
        ShowMessage.showToast(context, msg);
    }
}
