/*
 * Lists MsgInfoListBean.ListBean discount messages in a RecyclerView, each row with a time, title
 * and content. The constructor fixes the click listener. setData replaces the items list and
 * addData appends to it, each followed by a full refresh. onBindViewHolder fills the row and
 * reports throttled taps on the whole row.
 */
package com.ralvonia.doctor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.util.TimeUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.MsgInfoListBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiscountMsgListAdapter extends RecyclerView.Adapter<DiscountMsgListAdapter.ViewHolder> {
    private Context context;
    private List<MsgInfoListBean.ListBean> items;

    private OnItemClickListener itemClickListener;

    public DiscountMsgListAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<MsgInfoListBean.ListBean> items) {
        // Null input is ignored, leaving the current rows in place.
        if (items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(List<MsgInfoListBean.ListBean> items) {
        if (items == null) return;
        if (this.items == null) {
            // The caller's list object is kept, so later addData calls append into it.
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_discount_msg_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MsgInfoListBean.ListBean bean = items.get(position);
        // 时间
        if (!TextUtils.isEmpty(bean.getEffectiveTime())) {
            holder.timeTV.setVisibility(View.VISIBLE);
            // The effective time must be a decimal string. It is parsed to a long and formatted to
            // the minute, and a non-numeric value makes Long.parseLong throw.
            holder.timeTV.setText(TimeUtil.getDateTimeToMin(Long.valueOf(Long.parseLong(bean.getEffectiveTime()))));
        } else {
            // A missing time hides the view with GONE so the row closes up, and also clears any
            // text left from an earlier bean.
            holder.timeTV.setVisibility(View.GONE);
            holder.timeTV.setText("");
        }
        // 标题
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.titleTV.setText(bean.getTitle());
        } else {
            holder.titleTV.setText("");
        }
        // 内容
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.contentTV.setText(bean.getContent());
        } else {
            holder.contentTV.setText("");
        }

        // 点击事件
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (itemClickListener != null) {
                        // Taps reach the listener with the position and bean captured at bind
                        // time. After a delivered tap, others within one second are dropped.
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
        @BindView(R.id.timeTV)
        TextView timeTV;
        @BindView(R.id.contentTV)
        TextView contentTV;
        @BindView(R.id.titleTV)
        TextView titleTV;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position, MsgInfoListBean.ListBean bean);
    }
}
