/*
 * Renders a list of SortParam options, each with its text and a check image. The option whose flag
 * is selected is drawn in blue with the image shown; the others are gray with it hidden. Selection
 * lives in the SortParam objects, so moving the highlight means changing those flags and
 * refreshing the adapter.
 */
package com.calvedor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.calvedor.ui.model.SortParam;

import java.util.List;

public class SearchNewsSortAdapter extends CommonAdapter<SortParam> {

    public SearchNewsSortAdapter(Context context, List<SortParam> datas) {
        super(context, R.layout.item_search_news_sort, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SortParam sortParam, int position) {
        TextView sortNameTV = (TextView) holder.getView(R.id.sortNameTV);
        ImageView sureIV = (ImageView) holder.getView(R.id.sureIV);

        sortNameTV.setText(sortParam.getText());
        if (sortParam.isSelected()) {
            sortNameTV.setTextColor(ContextCompat.getColor(context, com.ralvonia.ui.R.color.font_blue02));
            sureIV.setVisibility(View.VISIBLE);
        } else {
            sortNameTV.setTextColor(ContextCompat.getColor(context, com.jk.mall.R.color.font_gray2));
            // GONE rather than INVISIBLE, so the image takes no space on unselected rows. Both
            // branches set color and visibility, so reused rows never keep the previous state.
            sureIV.setVisibility(View.GONE);
        }
    }
}
