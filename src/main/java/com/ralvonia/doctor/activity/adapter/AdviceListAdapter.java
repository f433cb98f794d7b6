/*
 * Shows doctor advice messages in a RecyclerView, one row per AdviceMsgBean. setData replaces the
 * items list and addData appends to it, and each is followed by a full refresh. onCreateViewHolder
 * inflates the row and records the Context, which onBindViewHolder later uses to load the avatar.
 * Binding fills each view from the bean, falling back to a default image or empty text when a
 * field is empty. It sends taps on the article text and the consult button to whichever listener
 * is set when the tap happens.
 */
package com.ralvonia.doctor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.util.GlideCircleTransform;
import com.app.util.TimeUtil;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.AdviceMsgBean;
import com.ralvonia.ui.widget.AutoShadeButton;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdviceListAdapter extends RecyclerView.Adapter<AdviceListAdapter.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * onBindViewHolder relies on that order.
     */
    private Context context;
    private List<AdviceMsgBean> items;

    private ConsultItemClickListener consultClickListener;
    private AriticleItemClickListener articleClickListener;

    public void setData(List<AdviceMsgBean> items) {
        // A null list is ignored and the old rows stay, so passing null cannot clear the list.
        if (items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(List<AdviceMsgBean> items) {
        if (items == null) return;
        if (this.items == null) {
            // With no list yet, the caller's list object itself is kept, so later addData calls
            // append into that same object.
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_advice_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdviceMsgBean bean = items.get(position);
        // 医生头像
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            // The avatar loads without animation and is cropped to a circle; the default image
            // appears only if the load fails.
            Glide.with(context)
                    .load(bean.getAvatar())
                    .dontAnimate()
                    .error(R.drawable.send_mind_doctor_default)
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into(holder.ivDoctorHeaderImg);
        } else {
            // Without an avatar address the default image is set directly, because Glide's error
            // image only covers a failed load.
            holder.ivDoctorHeaderImg.setImageResource(R.drawable.send_mind_doctor_default);
        }
        // 发布时间
        if (bean.getSendTime() != 0) {
            holder.tvTime.setText(TimeUtil.getDateTimeFromMillisecond(Long.valueOf(bean.getSendTime())));
        } else {
            // A send time of 0 counts as absent, so the text is cleared instead of formatting time
            // zero.
            holder.tvTime.setText("");
        }
        // 医生姓名
        if (!TextUtils.isEmpty(bean.getDoctorName())) {
            holder.tvDoctorName.setText(bean.getDoctorName());
        } else {
            holder.tvDoctorName.setText("");
        }
        // 医生建议
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.tvDoctorAdvice.setText(bean.getContent());
        } else {
            holder.tvDoctorAdvice.setText("");
        }
        // 健康科普
        if (!TextUtils.isEmpty(bean.getEducationDataName())) {
            holder.articleLL.setVisibility(View.VISIBLE);
            holder.articleTV.setText(bean.getEducationDataName());
        } else {
            // Hiding articleLL removes the empty article block, and clearing the text keeps a
            // recycled row from showing its previous bean's title.
            holder.articleLL.setVisibility(View.GONE);
            holder.articleTV.setText("");
        }

        // 点击事件
        RxView.clicks(holder.articleTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps. throttleFirst passes the first tap and drops the rest for one second:
                    // taps at 0 s, 0.4 s and 1.2 s deliver the first and the third.
                    if (articleClickListener != null) {
                        articleClickListener.onAriticleItemClick(bean);
                    }
                });
        RxView.clicks(holder.consultBT)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (consultClickListener != null) {
                        consultClickListener.onConsultItemClick(bean);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows until a list has been set.
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivDoctorHeaderImg)
        ImageView ivDoctorHeaderImg;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvDoctorName)
        TextView tvDoctorName;
        @BindView(R.id.tvDoctorAdvice)
        TextView tvDoctorAdvice;
        @BindView(R.id.articleLL)
        LinearLayout articleLL;
        @BindView(R.id.articleTV)
        TextView articleTV;
        @BindView(R.id.consultBT)
        AutoShadeButton consultBT;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ConsultItemClickListener {
        void onConsultItemClick(AdviceMsgBean item);
    }

    public void setConsultItemClickListener(ConsultItemClickListener clickListener) {
        this.consultClickListener = clickListener;
    }

    public interface AriticleItemClickListener {
        void onAriticleItemClick(AdviceMsgBean item);
    }

    public void setAriticleItemClickListener(AriticleItemClickListener clickListener) {
        this.articleClickListener = clickListener;
    }
}
