/*
 * Shows first-level departments as a single-choice list whose selection is the row index held in
 * selectedPosition, starting at 0. A row tap in the ViewHolder moves the index, repaints the old
 * and new rows, and reports the department to the listener. setSelectedDepartment chooses a row by
 * name. bindItem colours the chosen row differently from the others.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;

import java.util.List;

public class FirstDepartmentAdapter extends BaseRecyclerAdapter<FirstDepartmentAdapter.ViewHolder, FirstDepartment> {
    private OnFirstDepartmentSelectListener listener;
    private int selectedPosition; // 默认选中第一个

    public FirstDepartmentAdapter(List<FirstDepartment> data, OnFirstDepartmentSelectListener listener) {
        this.listener = listener;
        this.data = data;
    }

    /**
     * Only the field changes here and nothing is notified. An empty name picks row 0, a name
     * matching no row keeps the current index, and among duplicate names the first match wins.
     */
    public void setSelectedDepartment(String departmentName) {
        if (TextUtils.isEmpty(departmentName)) {
            selectedPosition = 0;
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            FirstDepartment department = data.get(i);
            if (TextUtils.equals(department.getDepartmentName(), departmentName)) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Throws when data is empty, since the stored index must exist in the list.
     */
    public FirstDepartment getSelectedFirstDepartment() {
        return data.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(ViewHolder holder, FirstDepartment department, int position) {
        if (selectedPosition == position) {
            holder.name.setBackgroundColor(0xffffffff);
            holder.name.setTextColor(0xff1a1a1a);
        } else {
            holder.name.setBackgroundColor(0xfff5f5f5);
            holder.name.setTextColor(0xff4d4d4d);
        }
        holder.name.setText(department.getDepartmentName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_department;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.layout.md_listitem)
        TextView name;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                        // The tap is ignored when getAdapterPosition has no valid position, such
                        // as for a row being removed.
                        int newPosition = getAdapterPosition();
                        if (newPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int oldPosition = selectedPosition;
                        selectedPosition = newPosition;
                        // The old row is refreshed before the listener runs and the new one after,
                        // so both repaint with the updated selectedPosition. Tapping the already
                        // selected row refreshes that row twice.
                        notifyItemChanged(oldPosition);
                        listener.onSelected(data.get(selectedPosition));
                        notifyItemChanged(selectedPosition);
                    }
            );
        }
    }

    public interface OnFirstDepartmentSelectListener {
        void onSelected(FirstDepartment department);

    }
}
