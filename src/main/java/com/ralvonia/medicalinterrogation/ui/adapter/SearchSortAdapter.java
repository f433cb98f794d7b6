/*
 * Shows sort options as rows of text. The selected option gets blue text and a visible check icon,
 * and the others get gray text and a hidden icon. Selection comes from each SortParam's isSelected
 * flag, which this adapter only reads.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.SortParam;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchSortAdapter extends CommonAdapter<SortParam> {

    public SearchSortAdapter(Context context, List<SortParam> datas) {
        super(context, R.layout.item_search_news_sort, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SortParam sortParam, int position) {
        TextView sortNameTV = holder.getView(R.id.sortNameTV);
        ImageView sureIV = holder.getView(R.id.sureIV);
        sortNameTV.setText(sortParam.getText());
        // Both branches set the color and the icon visibility because row views are recycled and
        // would otherwise keep the last bound state.
        if (sortParam.isSelected()) {
            sortNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
            sureIV.setVisibility(View.VISIBLE);
        } else {
            sortNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_gray2));
            sureIV.setVisibility(View.GONE);
        }
    }
}
