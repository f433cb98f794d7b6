/*
 * Renders journey entries as a vertical timeline. Each row shows a date range, a remark, and
 * connector lines above and below. The base adapter supplies the layout through getLayoutId,
 * creates holders through getViewHolder, and holds the data list. bindItem sets the line
 * visibility from the row's place in that list.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.api.utils.DateUtils;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourney;
import com.ralvonia.medicalinterrogation.ui.adapter.BaseRecyclerAdapter;
import com.ralvonia.medicalinterrogationshell.R;

/**
 * 援疆问诊历程adapter
 * <p/>
 * 包含时间和备注
 */
public class HelpXinJiangJourneyAdapter extends BaseRecyclerAdapter<HelpXinJiangJourneyAdapter.ViewHolder, HelpXinJiangJourney> {
    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, HelpXinJiangJourney bean, int position) {
        // INVISIBLE keeps the top line's space on the first row, while GONE removes the bottom
        // line's space on the last row. With a single entry both lines are hidden.
        if (position == 0) {
            viewHolder.upBlueLineV.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.upBlueLineV.setVisibility(View.VISIBLE);
        }
        if (position == data.size() - 1) {
            viewHolder.downBlueLineV.setVisibility(View.GONE);
        } else {
            viewHolder.downBlueLineV.setVisibility(View.VISIBLE);
        }
        String startTime = DateUtils.formatDate(bean.getStartTime(), "yyyy年MM月dd日");
        String endTime = DateUtils.formatDate(bean.getEndTime(), "yyyy年MM月dd日");
        // Both dates are formatted as "yyyy年MM月dd日" and filled into the two placeholders of
        // mi_time_duration, with the start date first.
        viewHolder.timeTV.setText(String.format(ContextManager.getContext().getString(R.string.mi_time_duration), startTime, endTime));
        viewHolder.hospitalNameTV.setText(bean.getRemark());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_rv_item_help_journey_layout;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timeTV)
        TextView timeTV;
        @BindView(R.id.hospitalNameTV)
        TextView hospitalNameTV;
        @BindView(R.id.upBlueLineV)
        View upBlueLineV;
        @BindView(R.id.downBlueLineV)
        View downBlueLineV;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
