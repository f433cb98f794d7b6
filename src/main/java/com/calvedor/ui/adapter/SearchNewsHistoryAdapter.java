/*
 * Shows a list of strings, one per row, in the wordsTV text of the item_search_news_history
 * layout. setDatas swaps the list and redraws it.
 */
package com.calvedor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import java.util.List;

public class SearchNewsHistoryAdapter extends BaseAdapter {

    private List<String> datas;

    public SearchNewsHistoryAdapter(List<String> datas) {
        this.datas = datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        // Without this call the attached list keeps drawing the old rows; a null list is accepted
        // and shows as empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing instead of failing.
        return null != datas ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated, so the text must
        // be reset below on every call.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_news_history, null);
        }
        TextView wordsTV = (TextView) convertView.findViewById(R.id.wordsTV);
        wordsTV.setText(datas.get(position));
        return convertView;
    }

}
