/*
 * Supplies the rows of the order-track list from a list of track entries that it holds by
 * reference. Each row is inflated once, and its child views are cached in a ViewHolder stored as
 * the view's tag. The first row shows the highlighted layout and every other row the common one.
 * updateUi sets both layouts' visibility on every bind, because a recycled view may last have
 * shown the other style.
 */
package com.ralvonia.doctor.activity.ordertrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.draralix.httpresponse.OrderTrackResponse;
import com.ralvonia.doctor.R;

import java.util.ArrayList;

public class OrderTrackAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<OrderTrackResponse.Infos> data;

    public OrderTrackAdapter(Context context, ArrayList<OrderTrackResponse.Infos> data) {
        inflater = LayoutInflater.from(context);
        // The list is kept as passed, not copied, so later changes the caller makes to it show
        // after the next notifyDataSetChanged.
        this.data = data;
    }

    /**
     * Replaces the list and asks the attached list to redraw; null is accepted and makes getCount
     * return 0.
     */
    public void setData(ArrayList<OrderTrackResponse.Infos> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null) {
            // A position outside the list throws from ArrayList.get; a null list returns null
            // instead.
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_order_track, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        boolean highlighted = false;
        // Only position 0 is highlighted; for example, with three entries row 0 uses the
        // highlighted layout and rows 1 and 2 the common one.
        if (position == 0) {
            highlighted = true;
        }

        // With a null or empty list the recycled view is returned without rebinding.
        if (data != null && data.size() != 0) {
            holder.updateUi(data.get(position), highlighted);
        }


        return convertView;
    }

    static class ViewHolder {

        private LinearLayout highlightedLayout;
        private TextView highlightedAction;
        private TextView highlightedTime;

        private LinearLayout commonLayout;
        private TextView commonAction;
        private TextView commonTime;

        public ViewHolder(View view) {
            // Every row contains both the highlighted and the common views; binding only switches
            // which set is visible.
            highlightedLayout = (LinearLayout) view.findViewById(R.id.ly_high_lighted);
            highlightedAction = (TextView) view.findViewById(R.id.tv_action_high_lighted);
            highlightedTime = (TextView) view.findViewById(R.id.tv_time_high_lighted);

            commonLayout = (LinearLayout) view.findViewById(R.id.ly_common);
            commonAction = (TextView) view.findViewById(R.id.tv_action_high_common);
            commonTime = (TextView) view.findViewById(R.id.tv_time_high_common);
        }

        public void updateUi(OrderTrackResponse.Infos info, boolean highLighted) {
            if (highLighted) {
                highlightedLayout.setVisibility(View.VISIBLE);
                commonLayout.setVisibility(View.GONE);

                // 动作
                if (StringUtil.isNotEmpty(info.action)) {
                    highlightedAction.setText(info.action);
                }

                // 时间
                if (StringUtil.isNotEmpty(info.time)) {
                    highlightedTime.setVisibility(View.VISIBLE);
                    highlightedTime.setText(info.time);
                } else {
                    highlightedTime.setVisibility(View.GONE);
                }

            } else {
                highlightedLayout.setVisibility(View.GONE);
                commonLayout.setVisibility(View.VISIBLE);

                // 动作
                if (StringUtil.isNotEmpty(info.action)) {
                    commonAction.setText(info.action);
                }

                // 时间
                if (StringUtil.isNotEmpty(info.time)) {
                    commonTime.setText(info.time);
                    commonTime.setVisibility(View.VISIBLE);
                } else {
                    commonTime.setVisibility(View.GONE);
                }
            }
        }
    }

}
