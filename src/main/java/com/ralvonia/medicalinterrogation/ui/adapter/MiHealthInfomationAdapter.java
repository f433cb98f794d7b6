/*
 * Lists health information entries as name and content pairs. An entry with no content shows the
 * prompt 添加 instead of a blank, so the row reads as something still to fill in.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiHealthInfo;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MiHealthInfomationAdapter extends CommonAdapter<MiHealthInfo>{

    public MiHealthInfomationAdapter(Context context, List<MiHealthInfo> mData) {
        super(context, R.layout.mi_recycle_item_health_info, mData);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MiHealthInfo data, int position) {
        viewHolder.setText(R.id.nameTV,data.getName());
        // Also covers null content, since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(data.getContent())){
            viewHolder.setText(R.id.contentTV,"添加");
        }else{
            viewHolder.setText(R.id.contentTV,data.getContent());
        }
    }
}
