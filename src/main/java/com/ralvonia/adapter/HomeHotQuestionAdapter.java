/*
 * Binds hot questions to a RecyclerView, each card showing a title and content. A tap starts an
 * activity named by a string, passing the question id parsed to a long as the "askid" extra.
 * setData swaps in a null-safe list and refreshes every card.
 */
package com.ralvonia.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralix.httpresponse.HomeHotQuestion;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页大家都在问 (a horizontal row of cards): question title and answer; a tap opens the question.
 */
public class HomeHotQuestionAdapter extends RecyclerView.Adapter<HomeHotQuestionAdapter.ViewHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before setData is called.
     */
    private List<HomeHotQuestion.InfoBean> data = new ArrayList<>();

    public void setData(List<HomeHotQuestion.InfoBean> data) {
        // A null argument becomes an empty list; a non-null list is kept by reference.
        this.data = data == null ? new ArrayList<HomeHotQuestion.InfoBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeHotQuestion.InfoBean question = data.get(position);
        holder.titleTv.setText(question.getTitle());
        holder.contentTv.setText(question.getContent());
        // The listener is replaced on every bind and captures the bound question, so a recycled
        // card opens the question it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // the question id is numeric; an id that is not opens nothing
            if (TextUtils.isEmpty(question.getId()) || !TextUtils.isDigitsOnly(question.getId())) {
                return;
            }
            Intent intent = new Intent();
            // The target is addressed by a string class name, so renaming that activity breaks
            // this only at run time.
            intent.setClassName(v.getContext(), "com.ralvonia.doctor.activity.AskdetailsNewActivity");
            // Only digit strings reach this line, so an id such as "12345" becomes 12345L.
            intent.putExtra("askid", Long.parseLong(question.getId()));
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the title and content views once per created holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_hot_question_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_hot_question_content);
        }
    }
}
