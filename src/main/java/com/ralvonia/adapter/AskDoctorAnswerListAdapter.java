/*
 * Adapter for the answer list of a doctor's page. It keeps no copy and reads count and rows
 * straight from the bean's list on every call.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.AskDoctorAnswerBean;
import com.ralvonia.domain.AskDoctorAnswerBeanChind;

/**
 * 医生主页的回答列表: 每行为问题 (title) 和医生的回答. 列表就是 bean 里逐页追加的回答, 追加后 notifyDataSetChanged.
 */
public class AskDoctorAnswerListAdapter extends BaseAdapter {

    private final Context context;
    private final AskDoctorAnswerBean answerBean;

    public AskDoctorAnswerListAdapter(Context context, AskDoctorAnswerBean answerBean) {
        this.context = context;
        this.answerBean = answerBean;
    }

    @Override
    public int getCount() {
        // The bean's list must be non-null here; it is not checked.
        return answerBean.getAnswerBeanChindList().size();
    }

    @Override
    public Object getItem(int position) {
        return answerBean.getAnswerBeanChindList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered; a reused row gets all three
        // texts overwritten, so no old content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_doctor_answer_list_item, parent, false);
        }
        // Every row uses the one doctor name from the bean, followed by the 医生回答： suffix.
        AskDoctorAnswerBeanChind answer = answerBean.getAnswerBeanChindList().get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(answer.getTitle());
        ((TextView) convertView.findViewById(R.id.tvDoctorName)).setText(answerBean.getDoctorName() + "医生回答：");
        ((TextView) convertView.findViewById(R.id.tvAnswer)).setText(answer.getDesc());
        return convertView;
    }
}
