/*
 * Lists secondary departments with an extra leading "all" entry. Adapter position 0 is that
 * synthetic entry, and position n maps to data index n − 1. Taps go from the view holder straight
 * to the listener given to the constructor, using the same offset.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.net.model.SecondaryDepartment;

public class SecondaryDepartmentAdapter extends BaseRecyclerAdapter<SecondaryDepartmentAdapter.ViewHolder, SecondaryDepartment> {

    /**
     * Built once with a null first argument and the "all" label. The same instance is bound at
     * position 0 and handed to the listener.
     */
    private final SecondaryDepartment allDepartment = new SecondaryDepartment(null, "全部");
    private OnSecondaryDepartmentSelectListener listener;

    public SecondaryDepartmentAdapter(OnSecondaryDepartmentSelectListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the data size, and 1 when there is no data, so the
        // "all" entry is shown even for an empty or null list.
        return data != null ? data.size() + 1 : 1;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SecondaryDepartment department = position == 0 ? allDepartment : data.get(position - 1);
        bindItem(holder, department, position);
    }

    @Override
    protected void bindItem(ViewHolder holder, SecondaryDepartment data, int position) {
        // Every row is reset to a white background and dark text on each bind, so no row is drawn
        // as selected here.
        holder.name.setBackgroundColor(Color.WHITE);
        holder.name.setTextColor(0xFF1A1A1A);
        holder.name.setText(data.getDepartmentName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_department;
    }

    public interface OnSecondaryDepartmentSelectListener {
        void onSecondaryDepartmentSelected(SecondaryDepartment department);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.name)
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION when the holder is no longer tied to an
                // item, and the tap is then ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (position == 0) {
                    listener.onSecondaryDepartmentSelected(allDepartment);
                } else {
                    // Reads the adapter's data at tap time with the same minus-one offset used by
                    // getItemCount and onBindViewHolder, so those three must change together.
                    listener.onSecondaryDepartmentSelected(data.get(position - 1));
                }
            });

        }
    }
}
