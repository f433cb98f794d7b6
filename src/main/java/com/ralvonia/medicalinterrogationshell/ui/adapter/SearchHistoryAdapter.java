/*
 * Lists saved doctor-search keywords, one row per DepartmentDoctorSearchHistory, by giving
 * BaseListViewAdapter a row layout, a holder factory and a per-row bind step. Each row shows the
 * keyword. Deletion is not done here: tapping a row's delete icon passes that keyword and its
 * position to the listener set through setOnDeleteImageClickListener.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.database.entity.DepartmentDoctorSearchHistory;
import com.ralvonia.medicalinterrogation.ui.adapter.BaseListViewAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.SearchDoctorContract;
import com.ralvonia.ui.widget.IconTextView;

public class SearchHistoryAdapter extends BaseListViewAdapter<DepartmentDoctorSearchHistory, SearchHistoryAdapter.ViewHolder> {
    public interface OnDeleteImageClickListener {
        void item(String historyName, int position);
    }

    static class ViewHolder {
        @BindView(R.id.tv_search_tips)
        TextView tvSearchTips;
        @BindView(R.id.ivDeleteHistory)
        IconTextView ivDeleteHistory;
    }

    private OnDeleteImageClickListener deleteListener;
    private SearchDoctorContract.Presenter presenter;

    public SearchHistoryAdapter(Context context, SearchDoctorContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_item_search_history_layout;
    }

    @Override
    protected ViewHolder newViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, DepartmentDoctorSearchHistory history, int position) {
        holder.tvSearchTips.setText(history.getKeyWord());
        // A new click listener is made on each bind, capturing that row's history and position.
        holder.ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteListener is used without a null check, so setOnDeleteImageClickListener
                // must be called before any delete icon can be tapped.
                deleteListener.item(history.getKeyWord(), position);
            }
        });
    }

    public void setOnDeleteImageClickListener(OnDeleteImageClickListener listener) {
        this.deleteListener = listener;
    }
}
