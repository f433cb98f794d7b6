/*
 * Lists consultation records with title, name and creation date, plus an optional check box per
 * row for edit mode. Check state is kept by position in mChecked and not in the views: refreshUI
 * rebuilds it with one value per record, getView pads it with false up to the bound position, and
 * each box's listener writes changes back. shouldShowCheckBox is read only when a row is bound, so
 * after changing it the caller must refresh the list before the boxes appear or hide.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.ConsultingHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费咨询记录：问题标题、医生、时间；编辑时每行有勾选框，mChecked按位置记下勾选
 */
public class ConsultingHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<ConsultingHistory> histories;
    private final int layoutRes;
    /** 各行是否勾选（按位置） */
    public List<Boolean> mChecked = new ArrayList<Boolean>();
    /** 编辑模式：显示勾选框 */
    public boolean shouldShowCheckBox = false;

    public ConsultingHistoryAdapter(Context context, List<ConsultingHistory> histories, int layoutRes) {
        this.context = context;
        this.histories = histories;
        this.layoutRes = layoutRes;
        // Builds one false entry per record before the first bind, so a freshly created adapter
        // starts with nothing checked.
        refreshUI(false);
    }

    /**
     * 全部勾选或全部取消
     */
    public void refreshUI(boolean allChecked) {
        // Clearing first keeps mChecked in step with the current record count; for example, 5
        // records with allChecked true give exactly 5 true entries.
        mChecked.clear();
        for (int i = 0; i < getCount(); i++) {
            mChecked.add(allChecked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        ConsultingHistory history = histories.get(position);
        ((TextView) convertView.findViewById(R.id.tv_consult_history_title)).setText(history.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_consult_history_name)).setText(history.getName());
        ((TextView) convertView.findViewById(R.id.tv_consult_history_date)).setText(history.getCreationDate());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_consult_history);
        // Detaching the old listener before setChecked stops a recycled box from writing this
        // row's state into the position it showed before.
        checkBox.setOnCheckedChangeListener(null);
        // Pads with false when records were added without a refreshUI call, so get(position)
        // cannot go out of bounds; for example, size 3 and position 4 adds two entries.
        while (mChecked.size() <= position) {
            mChecked.add(false);
        }
        checkBox.setChecked(mChecked.get(position));
        checkBox.setVisibility(shouldShowCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the final parameter captured at bind time, and a reused view
                // receives a new listener on its next bind, so each write goes to the row
                // currently shown.
                mChecked.set(position, isChecked);
            }
        });
        return convertView;
    }
}
