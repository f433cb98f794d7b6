/*
 * Shows ConsultHistoryDetail records as consultation history rows and supports a selection mode.
 * The adapter holds a NORMAL or SLIDE state: in SLIDE each row's slide layout is open and its
 * checkbox is visible, and toggling a checkbox writes the checked flag into its record and tells
 * the OnCheckedChangedListener whether every record is now checked. openItemAnimation and
 * closeItemAnimation switch the state and animate every holder created so far, while
 * onBindViewHolder applies the state without animation to rows bound afterwards. In NORMAL a row
 * click is passed on to the listener as an item click.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.ConsultHistoryDetail;
import com.ralvonia.medicalinterrogation.ui.view.MiSlideRelativeLayout;
import com.ralvonia.medicalinterrogation.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsultHistoryAdapter extends RecyclerView.Adapter<ConsultHistoryAdapter.ConsultViewHolder> {
    private Context mContext;
    private List<ConsultHistoryDetail> datas;
    private int state = NORMAL;
    /**
     * Every holder made by onCreateViewHolder is appended and never removed, so mode switches
     * reach rows on screen and rows waiting for reuse alike.
     */
    private List<ConsultViewHolder> holders = new ArrayList<>();
    private OnCheckedChangedListener listener;

    public ConsultHistoryAdapter(Context context, List<ConsultHistoryDetail> datas) {
        mContext = context;
        this.datas = datas;
    }

    public final static int NORMAL = 1000;
    public final static int SLIDE = 2000;

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void openItemAnimation() {
        // The state is set before animating so that any row bound during or after the animation
        // opens to the same state.
        state = SLIDE;
        for (ConsultViewHolder holder : holders) {
            holder.openItemAnimation();
            holder.ShowCheckBos();
        }
    }

    public void closeItemAnimation() {
        state = NORMAL;
        for (ConsultViewHolder holder : holders) {
            holder.closeItemAnimation();
            holder.HideCheckBox();
        }
    }


    /**
     * When isRefresh and isChecked are both true, every incoming record is marked checked before
     * display, so a reload while all rows are selected keeps them all selected; otherwise the
     * records' own flags are shown. The list is kept by reference and the state replaced before a
     * full redraw.
     */
    public void setDatas(List<ConsultHistoryDetail> datas, int state, boolean isRefresh, boolean isChecked) {
        if (isRefresh && isChecked) {
            for (ConsultHistoryDetail detail : datas) {
                detail.setChecked(true);
            }
        }

        this.datas = datas;
        this.state = state;
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ConsultHistoryDetail> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ConsultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        ConsultViewHolder holder = new ConsultViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.mi_my_item_consult_history, parent, false));
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultViewHolder holder, int position) {
        ConsultHistoryDetail detail = datas.get(position);
        // A null record returns early, so the holder keeps showing whatever it was last bound to.
        if (detail == null) {
            return;
        }
        // The listener is replaced before setChecked below, so a reused holder's checkbox never
        // writes into the record it showed earlier. setChecked then fires this listener, which
        // stores the same value and reports the all-checked result. An empty list counts as all
        // checked, since the loop finds nothing unchecked.
        holder.itemCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            detail.setChecked(isChecked);
            boolean isAll = true;
            for (ConsultHistoryDetail data : datas) {
                if (!data.isChecked()) {
                    isAll = false;
                    break;
                }
            }
            if (listener != null) {
                listener.isAllItemChecked(isAll);
            }
        });
        // open and close set the slide position without animation, unlike the holder's animation
        // methods. Any state other than NORMAL or SLIDE leaves the layout and checkbox as they
        // were.
        switch (state) {
            case NORMAL:
                holder.mSlideRelativeLayout.close();
                holder.itemCB.setVisibility(View.GONE);
                break;
            case SLIDE:
                holder.mSlideRelativeLayout.open();
                holder.itemCB.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        holder.itemCB.setChecked(detail.isChecked());
        holder.patientNameTV.setText(detail.getPatientName());
        holder.creationDateTV.setText(TimeUtil.getDateTimeFromMillisecond(detail.getCreateTime()));
        // With no question text, the status picks the message: 1 and 5 prompt to view the question
        // details, 9 names the doctor doing a follow-up, 3 says the consultation was transferred
        // out, and 10 or any other value says it has ended.
        String askQuestion = detail.getAskCtx();
        if (TextUtils.isEmpty(askQuestion)) {
            int conStatus = detail.getConStatus();
            switch (conStatus) {
                case 1:
                case 5:
                    askQuestion = "查看问题详情";
                    break;
                case 9:
                    askQuestion = detail.getDoctorName() + "医生正在对您进行回访";
                    break;
                case 3:
                    askQuestion = "本次问诊已转出";
                    break;
                case 10:
                default:
                    askQuestion = "本次问诊已结束";
            }
        }
        holder.consultContentTV.setText(askQuestion);
        // Glide loads the doctor image into the head view and falls back to the default head image
        // on error.
        Glide.with(mContext)
                .load(detail.getDoctorImage())
                .error(R.mipmap.mi_default_head_image)
                .into(holder.headImgCIV);
        holder.doctorNameTV.setText(detail.getDoctorName());
        holder.departmentTV.setText(detail.getDoctorDepartmentName());
        // Source type 4 gets its own source label; every other value is shown as an in-app
        // consultation.
        if (detail.getSourceType() == 4) {
            holder.consultSourceTV.setText("微信问诊");
        } else {
            holder.consultSourceTV.setText("APP问诊");
        }
        holder.mSlideRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In SLIDE a click flips the checkbox, and the record is then updated through the
                // checkbox listener above rather than here.
                if (state == SLIDE) {
                    holder.itemCB.setChecked(!detail.isChecked());
                } else {
                    listener.onHistoryItemClick(position, detail);
                }
            }
        });
    }

    /**
     * Callbacks for selection changes and for row clicks outside the selection mode.
     */
    public interface OnCheckedChangedListener {
        void isAllItemChecked(boolean isChecked);

        void onHistoryItemClick(int position, ConsultHistoryDetail detail);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public static class ConsultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemCB)
        CheckBox itemCB;
        @BindView(R.id.itemRoot)
        MiSlideRelativeLayout mSlideRelativeLayout;
        @BindView(R.id.patientNameTV)
        TextView patientNameTV;
        @BindView(R.id.creationDateTV)
        TextView creationDateTV;
        @BindView(R.id.consultContentTV)
        TextView consultContentTV;
        @BindView(R.id.headImgCIV)
        ImageView headImgCIV;
        @BindView(R.id.doctorNameTV)
        TextView doctorNameTV;
        @BindView(R.id.departmentTV)
        TextView departmentTV;
        @BindView(R.id.consultSourceTV)
        TextView consultSourceTV;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void openItemAnimation() {
            mSlideRelativeLayout.openAnimation();
        }

        public void closeItemAnimation() {
            mSlideRelativeLayout.closeAnimation();
        }

        /**
         * Showing or hiding the checkbox changes only its visibility; the checked state lives in
         * the records.
         */
        public void HideCheckBox() {
            itemCB.setVisibility(View.GONE);
        }

        public void ShowCheckBos() {
            itemCB.setVisibility(View.VISIBLE);
        }
    }
}
