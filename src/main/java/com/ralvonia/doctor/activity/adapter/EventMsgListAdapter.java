/*
 * Lists event messages in a RecyclerView; each row shows a background image, title, description
 * and a date range. The click listener comes from the constructor, and setData and addData replace
 * or extend the items list with a full refresh. onCreateViewHolder stores the Context that
 * onBindViewHolder uses for image loading and resources. Date parsing failures are swallowed, so a
 * bad time string only blanks its half of the range.
 */
package com.ralvonia.doctor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.util.TimeUtil;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.EventMsgBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EventMsgListAdapter extends RecyclerView.Adapter<EventMsgListAdapter.ViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder, so a row must be
     * created before binding can use it.
     */
    private Context context;
    private List<EventMsgBean> items;

    private OnItemClickListener itemClickListener;

    public EventMsgListAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<EventMsgBean> items) {
        // Null is ignored and the old rows remain.
        if (items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(List<EventMsgBean> items) {
        if (items == null) return;
        if (this.items == null) {
            // The caller's list is kept as the same object, and later addData calls append into
            // it.
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_msg_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventMsgBean bean = items.get(position);
        // 活动背景图片
        if (!TextUtils.isEmpty(bean.getListImageUrl())) {
            // The default background shows while the image loads and again if the load fails.
            Glide.with(context)
                    .load(bean.getListImageUrl())
                    .error(R.drawable.bg_event_msg_default)
                    .placeholder(R.drawable.bg_event_msg_default)
                    .into(holder.bgIV);
        } else {
            // With no image address, the default background is set straight from resources.
            holder.bgIV.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_event_msg_default));
        }
        // 活动标题
        if (!TextUtils.isEmpty(bean.getViewActName())) {
            holder.titleTV.setText(bean.getViewActName());
        } else {
            holder.titleTV.setText("");
        }
        // 活动描述
        if (!TextUtils.isEmpty(bean.getViewActDesc())) {
            holder.subTitleTV.setText(bean.getViewActDesc());
        } else {
            holder.subTitleTV.setText("");
        }
        // 活动时间
        String startTime = "";
        if (!TextUtils.isEmpty(bean.getViewActStartTime())) {
            try {
                // Any exception, such as one from a non-numeric string, leaves startTime empty
                // instead of stopping the bind.
                startTime = TimeUtil.getDateTimeFromDayWithDot(Long.parseLong(bean.getViewActStartTime()));
            } catch (Exception ignored) {
            }
        }
        String endTime = "";
        if (!TextUtils.isEmpty(bean.getViewActEndTime())) {
            try {
                endTime = TimeUtil.getDateTimeFromDayWithDot(Long.parseLong(bean.getViewActEndTime()));
            } catch (Exception ignored) {
            }
        }
        // The text is cleared only when both halves are empty. With one half present the dash
        // still shows: a start of X with no end shows "X-", and an end of Y alone shows "-Y".
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            holder.timeTV.setText("");
        } else {
            holder.timeTV.setText(startTime + "-" + endTime);
        }

        // 点击事件
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (itemClickListener != null) {
                        // position and bean are the values from bind time. After a delivered tap,
                        // further taps within one second are dropped.
                        itemClickListener.OnItemClick(holder.itemView, position, bean);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // 0 until a list is set.
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bgIV)
        ImageView bgIV;
        @BindView(R.id.titleTV)
        TextView titleTV;
        @BindView(R.id.subTitleTV)
        TextView subTitleTV;
        @BindView(R.id.timeTV)
        TextView timeTV;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position, EventMsgBean bean);
    }
}
