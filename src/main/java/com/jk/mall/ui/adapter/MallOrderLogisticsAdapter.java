/*
 * Shows a shipment's tracking steps as a timeline in a BaseAdapter list, one
 * mall_item_order_logistics01 row per MallLogistics. getView reuses the VH stored as the row's tag
 * and passes it the entry and its position. bindLogistics gives the first row a blue colour, its
 * own icon and a divider pushed 18dp down. Every later row gets grey tones and a second icon, and
 * each row then shows its action text and time. setData swaps the list and redraws, and a null
 * list shows no rows.
 */
package com.jk.mall.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.api.utils.DensityUtil;

import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallLogistics;

import java.util.List;

public class MallOrderLogisticsAdapter extends BaseAdapter {

    private List<MallLogistics> logisticsList;

    public MallOrderLogisticsAdapter(Context context, List<MallLogistics> logisticsList) {
        this.logisticsList = logisticsList;
    }

    /**
     * Stores the given reference rather than a copy; null is accepted and leaves the list empty.
     */
    public void setData(List<MallLogistics> logisticsList) {
        this.logisticsList = logisticsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logisticsList != null ? logisticsList.size() : 0;
    }

    @Override
    public MallLogistics getItem(int position) {
        // Returns null instead of throwing when no list is set; an out-of-range position still
        // throws from List.get.
        return logisticsList != null ? logisticsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_order_logistics01, parent, false);
            vh = new VH(convertView);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        vh.bindLogistics(logisticsList.get(position), position);
        return convertView;
    }

    static class VH {
        @BindView(R2.id.mallLogisticsDividerView)
        View mallLogisticsDividerView;
        @BindView(R2.id.mallLogisticsIV)
        ImageView mallLogisticsIV;
        @BindView(R2.id.mallLogisticsActionTV)
        TextView mallLogisticsActionTV;
        @BindView(R2.id.mallLogisticsTimeTV)
        TextView mallLogisticsTimeTV;
        /**
         * Taken from the row view at construction and used to resolve colour resources.
         */
        Context context;

        public VH(View itemView) {
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        private void bindLogistics(MallLogistics logistics, int position) {
            // Only position 0 gets the blue style, so which step is highlighted depends on the
            // order of the list the caller supplies.
            if (position == 0) {
                // The cast needs the divider's parent in the layout to be a FrameLayout; any other
                // parent type makes it throw ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mallLogisticsDividerView.getLayoutParams();
                // The 18dp top margin is converted to pixels for the screen density (36px at a
                // density of 2.0), so the divider starts lower inside the first row.
                layoutParams.topMargin = DensityUtil.dip2px(mallLogisticsDividerView.getContext(), 18);
                mallLogisticsDividerView.setLayoutParams(layoutParams);
                mallLogisticsDividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.font_blue02));
                mallLogisticsIV.setImageResource(R.mipmap.mall_order_logistics01);
                mallLogisticsActionTV.setTextColor(ContextCompat.getColor(context, R.color.font_blue02));
                mallLogisticsTimeTV.setTextColor(ContextCompat.getColor(context, R.color.font_blue02));
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mallLogisticsDividerView.getLayoutParams();
                layoutParams.topMargin = 0;
                mallLogisticsDividerView.setLayoutParams(layoutParams);
                mallLogisticsDividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_item_divider_color));
                mallLogisticsIV.setImageResource(R.mipmap.mall_order_logistics02);
                mallLogisticsActionTV.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                mallLogisticsTimeTV.setTextColor(ContextCompat.getColor(context, R.color.color_99));
            }
            mallLogisticsActionTV.setText(logistics.getAction());
            mallLogisticsTimeTV.setText(logistics.getTime());
        }
    }
}
