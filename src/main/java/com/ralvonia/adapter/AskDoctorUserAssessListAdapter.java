/*
 * Binds each evaluation in the AskDoctorAnswerUserAssess's child list to one row. Count and rows
 * are read from that list on every call, so it must be non-null, and changes show after a notify.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.AskDoctorAnswerUserAssess;
import com.ralvonia.domain.AskDoctorAnswerUserAssessChild;

/**
 * 医生主页的用户评价: 评价人、评价类型、日期、所问的问题和评价内容.
 */
public class AskDoctorUserAssessListAdapter extends BaseAdapter {

    private final Context context;
    private final AskDoctorAnswerUserAssess userAssess;

    public AskDoctorUserAssessListAdapter(Context context, AskDoctorAnswerUserAssess userAssess) {
        this.context = context;
        this.userAssess = userAssess;
    }

    @Override
    public int getCount() {
        return userAssess.getUserAssessChildList().size();
    }

    @Override
    public Object getItem(int position) {
        return userAssess.getUserAssessChildList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when nothing can be recycled; all five texts are then reset
        // for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_doctor_user_assess_item, parent, false);
        }
        // The date is shown as the model's creation date string, with no formatting here.
        AskDoctorAnswerUserAssessChild assess = userAssess.getUserAssessChildList().get(position);
        ((TextView) convertView.findViewById(R.id.tvAssessName)).setText(assess.getName());
        ((TextView) convertView.findViewById(R.id.tvAssessType)).setText(assess.getApprType());
        ((TextView) convertView.findViewById(R.id.tvAssessDate)).setText(assess.getCreationDate());
        ((TextView) convertView.findViewById(R.id.title)).setText(assess.getTitle());
        ((TextView) convertView.findViewById(R.id.tvAssessContent)).setText(assess.getContent());
        return convertView;
    }
}
