/*
 * Lists similar questions held as JSONObjects, showing the title and content string of each, with
 * empty text when a key is missing. When withMargin is true, each newly inflated row gets the
 * similar_problem_margin dimension as its left and right padding. The row keeps its own top and
 * bottom padding.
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
 * 相似问题列表: 每行问题标题(tv_related_questions_title)和回答(tvAnswer); withMargin 时行与父布局有左右间隔
 */
public class SearchProblemResultAdapter extends BaseAdapter {

    private Context context;
    private List<JSONObject> problems;
    /**
     * This value is fixed for the adapter's lifetime, which is why padding can be set once per
     * inflated row.
     */
    private boolean withMargin;

    public SearchProblemResultAdapter(Context context, List<JSONObject> problems, boolean withMargin) {
        this.context = context;
        this.problems = problems;
        this.withMargin = withMargin;
    }

    @Override
    public int getCount() {
        return problems == null ? 0 : problems.size();
    }

    @Override
    public Object getItem(int position) {
        return problems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_problem_result_item, parent, false);
            // Padding is applied only at inflation. A recycled row already carries it, and because
            // withMargin never changes, setting it again would have no effect.
            if (withMargin) {
                int margin = context.getResources().getDimensionPixelSize(R.dimen.similar_problem_margin);
                convertView.setPadding(margin, convertView.getPaddingTop(), margin, convertView.getPaddingBottom());
            }
        }
        JSONObject problem = problems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_related_questions_title)).setText(problem.optString("title", ""));
        ((TextView) convertView.findViewById(R.id.tvAnswer)).setText(problem.optString("content", ""));
        return convertView;
    }
}
