/*
 * Gives a BaseListViewAdapter what it needs to show departments: the row layout id, a factory for
 * empty holders, and a binding step that loads each department's icon and shows its name.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogation.ui.adapter.BaseListViewAdapter;
import com.ralvonia.medicalinterrogationshell.R;

public class DoctorDepartmentListAdapter extends BaseListViewAdapter<DepartmentInfo, DoctorDepartmentListAdapter.ViewHolder> {

    public DoctorDepartmentListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_item_department;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, DepartmentInfo departmentInfo, int position) {
        // Glide loads the icon asynchronously into the row's image view, using the context field
        // inherited from the base adapter.
        Glide.with(context).load(departmentInfo.getIcon())
                .into(holder.ivDepartmentListItem);
        holder.tvDepartmentListItem.setText(departmentInfo.getName());
    }

    class ViewHolder {
        @BindView(R.id.iv_department_list_item)
        ImageView ivDepartmentListItem;
        @BindView(R.id.tv_department_list_item)
        TextView tvDepartmentListItem;
    }
}
