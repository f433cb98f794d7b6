/*
 * Feeds a RecyclerView with recommended doctors, filling each row with avatar, name, department
 * and title, skill, hospital, good-review rate and ask count, and opening the doctor detail screen
 * when a row is tapped. setData replaces the list and addData appends to it; both ignore null and
 * refresh the whole list. The Context is taken from the parent in onCreateViewHolder and then used
 * by onBindViewHolder and by the row click handler. The holder is an inner class, so its click
 * listener reads the adapter's current list through the tapped position.
 */
package com.ralvonia.doctor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity;
import com.ralvonia.ui.widget.CircularImageView;

import java.util.List;

public class RecommendDoctorAdapter extends RecyclerView.Adapter<RecommendDoctorAdapter.ViewHolder> {

    /**
     * Stays null until a non-null list arrives. addData appends into the very list object the
     * caller passed in, so that caller's list grows too.
     */
    private List<RecommendDoctor> doctors;
    /**
     * Captured from the parent in onCreateViewHolder and used for Glide, string resources and
     * starting the detail screen.
     */
    private Context context;

    public void setData(List<RecommendDoctor> newData) {
        // A null list leaves the current contents untouched and sends no refresh, whereas an empty
        // list does replace them.
        if (newData == null) return;
        doctors = newData;
        notifyDataSetChanged();
    }

    public void addData(List<RecommendDoctor> newData) {
        if (newData == null) return;
        if (doctors == null) {
            // With nothing held yet, the first batch is adopted as-is rather than copied.
            doctors = newData;
        } else {
            doctors.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_doctor, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecommendDoctor doctor = doctors.get(position);
        // If the image fails to load, the default doctor avatar is shown; dontAnimate turns off
        // the fade when the image appears.
        Glide.with(context)
                .load(doctor.getHeadImg())
                .dontAnimate()
                .error(R.drawable.avatar_doctor_default)
                .into(holder.doctorAvatar);
        holder.doctorName.setText(doctor.getRealName());
        // The st_split_st resource is filled with the department first and the title second.
        holder.doctorTitle.setText(String.format(context.getString(R.string.st_split_st), doctor.getDepartmentName(), doctor.getDoctorTitle()));
        holder.doctorSkill.setText(String.format(context.getString(R.string.good_at_st), doctor.getSkill()));
        holder.doctorHospital.setText(doctor.getHospitalName());
        String goodAppraiseRate = doctor.getGoodAppraiseRate();
        // A missing rate or an exact "0%" shows the no-reviews text. Any other value is appended
        // after the label as given.
        if (TextUtils.isEmpty(goodAppraiseRate) || TextUtils.equals("0%", goodAppraiseRate)) {
            holder.tvGoodAssessmentRate.setText("好评率：暂无评价");
        } else {
            holder.tvGoodAssessmentRate.setText("好评率：" + goodAppraiseRate);
        }
        holder.receiveCount.setText(doctor.getAskCount());
    }

    @Override
    public int getItemCount() {
        return doctors == null ? 0 : doctors.size();
    }

    /**
     * Non-static so the click listener can read the adapter's doctors and context fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.doctor_avatar)
        CircularImageView doctorAvatar;

        @BindView(R.id.doctor_name)
        TextView doctorName;
        @BindView(R.id.doctor_title)
        TextView doctorTitle;
        @BindView(R.id.tv_good_assessment_rate)
        TextView tvGoodAssessmentRate;
        @BindView(R.id.receive)
        TextView receive;
        @BindView(R.id.receive_count)
        TextView receiveCount;
        @BindView(R.id.doctor_skill)
        TextView doctorSkill;
        @BindView(R.id.doctor_hospital)
        TextView doctorHospital;
        @BindView(R.id.recommend_doctor)
        RelativeLayout recommendDoctor;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                // The position can be NO_POSITION when the row was removed or the data changed
                // before the next layout; such a tap is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                RecommendDoctor doctor = doctors.get(position);
                Intent intent = new Intent(context, DoctorDetailActivity.class);
                // The new-task flag lets startActivity work even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the doctor's user id travels to the detail screen, wrapped in a
                // DoctorDelivery under the "DOCTOR_DELIVERY" key.
                intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder().setDoctorId(doctor.getUserId()).build());
                context.startActivity(intent);
            });
        }
    }
}
