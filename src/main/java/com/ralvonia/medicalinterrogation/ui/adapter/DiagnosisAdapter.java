/*
 * Lists diagnosis names as plain text rows and hands the name of a tapped row to an
 * OnDiagnosisSelectListener. It extends BaseRecyclerAdapter, supplying the layout id, a holder
 * factory and bindItem, and assigns the inherited data field from its constructor.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.medicalinterrogation.R;

import java.util.List;

public class DiagnosisAdapter extends BaseRecyclerAdapter<DiagnosisAdapter.ViewHolder, String> {
    private OnDiagnosisSelectListener listener;

    public DiagnosisAdapter(List<String> data, OnDiagnosisSelectListener listener) {
        this.listener = listener;
        this.data = data;
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(ViewHolder holder, String item, int position) {
        holder.diagnosisTV.setText(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_diagnosis;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.diagnosisTV)
        TextView diagnosisTV;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The click listener is set once, when the holder is created, and reads the adapter
            // position at click time, so a reused holder reports its current row. NO_POSITION, as
            // for a row being removed, is ignored.
            view.setOnClickListener(view1 -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onSelected(data.get(getAdapterPosition()));
            });
        }
    }

    public interface OnDiagnosisSelectListener {
        void onSelected(String name);
    }
}
