/*
 * Lists earlier condition descriptions for picking one, marking the row whose askId and askCtx
 * both match the echo values. Each row also shows a source label from sourceType and the creation
 * time. setEchoData does not refresh, so callers rebind afterwards; setDatas and addDatas refresh
 * on their own.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ralvonia.api.utils.DateUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiHistoryConditionDescript;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MiHistoryConditionDesAdapter extends CommonAdapter<MiHistoryConditionDescript> {

    //回显数据
    private String askCtx;
    private String askId;

    public MiHistoryConditionDesAdapter(Context context, List<MiHistoryConditionDescript> data, String askId, String askCtx) {
        super(context, R.layout.mi_recycle_item_history_condition, data);
        setEchoData(askId, askCtx);
    }

    public void setEchoData(String askId, String askCtx) {
        this.askId = askId;
        this.askCtx = askCtx;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MiHistoryConditionDescript data, int position) {

        //判断是否选中当前条目
        if (TextUtils.equals(askId, data.getAskId()) && TextUtils.equals(askCtx, data.getAskCtx())) {
            // The same drawable is passed for load, placeholder and error, so the icon looks the
            // same while loading or on failure.
            Glide.with(mContext).load(R.mipmap.mi_btn_invoice_sel_checked)
                    .placeholder(R.mipmap.mi_btn_invoice_sel_checked).
                    error(R.mipmap.mi_btn_invoice_sel_checked).into((ImageView) viewHolder.getView(R.id.statusIV));
        } else {
            Glide.with(mContext).load(R.mipmap.mi_btn_invoice_sel_normal)
                    .placeholder(R.mipmap.mi_btn_invoice_sel_normal).
                    error(R.mipmap.mi_btn_invoice_sel_normal).into((ImageView) viewHolder.getView(R.id.statusIV));
        }

        viewHolder.setText(R.id.descriptionTV, data.getAskCtx());
        // Types 1 and 2 both count as app consultations; 5 and any unknown value get the generic
        // other label.
        switch (data.getSourceType()) {
            case 1:
            case 2:
                viewHolder.setText(R.id.typeTV, "APP问诊");
                break;
            case 3:
                viewHolder.setText(R.id.typeTV, "m站问诊");
                break;
            case 4:     //微信
                viewHolder.setText(R.id.typeTV, "微信问诊");
                break;
            case 5:     //其他问诊
                viewHolder.setText(R.id.typeTV, "其它问诊");
                break;
            default:
                viewHolder.setText(R.id.typeTV, "其它问诊");
                break;
        }
        viewHolder.setText(R.id.timeTV, DateUtils.formatDate(data.getCreateTime(), DateUtils.YMDHMS));
    }


    @Override
    public void setDatas(List<MiHistoryConditionDescript> datas) {
        // A null list keeps the current rows but still refreshes. A non-null one replaces the
        // contents of the existing list object.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    @Override
    public void addDatas(List<MiHistoryConditionDescript> datas) {
        // Null or empty input is ignored without a refresh. The list is created if the base class
        // left it null.
        if (datas != null && datas.size() > 0) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
