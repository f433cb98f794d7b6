/*
 * Binds each question-and-answer JSONObject to a row of ask_doctor_subject_result_item, copying
 * title, name, answer and creationDate into four TextViews. optString returns an empty string for
 * a missing key, so an incomplete item shows blank fields instead of failing. The list is held by
 * reference and read on every bind; a null list yields no rows.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 科室问题列表: 每行一条问答 (服务器返回的 JSON: title 问题, name 回答的医生, answer 回答, creationDate 日期).
 */
public class SubjectResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<JSONObject> items;

    public SubjectResultAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are looked up on each bind, without a holder, so a reused row has all four
            // texts reset.
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_doctor_subject_result_item, parent, false);
        }
        JSONObject item = items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.optString("title"));
        ((TextView) convertView.findViewById(R.id.tvDoctorName)).setText(item.optString("name"));
        ((TextView) convertView.findViewById(R.id.tvAnswer)).setText(item.optString("answer"));
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(item.optString("creationDate"));
        return convertView;
    }
}
