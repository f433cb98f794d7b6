/*
 * Shows categories as tiles a quarter of the screen wide, with each name broken onto two lines.
 * Tapping a tile opens MiHandBookContentActivity with the category's name and code. setDatas
 * replaces the contents of the existing list, and addDatas appends to it.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiCategroyInfo;
import com.ralvonia.medicalinterrogationshell.ui.activity.MiHandBookContentActivity;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.norletia.common.util.util.ScreenUtils;

public class MiCategroyListAdapter extends CommonAdapter<MiCategroyInfo> {
    private Context context;

    public MiCategroyListAdapter(Context context, List<MiCategroyInfo> datas) {
        // Only this constructor stores context, which the click handler later uses to start the
        // activity.
        this(context, R.layout.mi_item_categroy_layout, datas);
        this.context = context;
    }

    protected MiCategroyListAdapter(Context context, @LayoutRes int layoutId, List<MiCategroyInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MiCategroyInfo miCategroyInfo, int position) {
        RelativeLayout view = holder.getView(R.id.rlCateryInfoItem);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // On a 1080-pixel-wide screen each tile is 270 pixels wide, so four tiles fill a row. The
        // width is set before the early return below, so tiles without a name are also sized.
        layoutParams.width = ScreenUtils.getScreenWidth() / 4;
        view.setLayoutParams(layoutParams);

        // A null item or an empty name returns before the text and click handler are set.
        if (miCategroyInfo == null || TextUtils.isEmpty(miCategroyInfo.getCategroyName())) {
            return;
        }
        String categroryStr = miCategroyInfo.getCategroyName();
        // Names are split into two lines. Names of 2 to 4 characters break after the 2nd ("ABCD"
        // becomes "AB\nCD"); longer names break after the 4th.
        if (categroryStr.length() >= 2 && categroryStr.length() <= 4) {
            categroryStr = categroryStr.substring(0, 2) + "\n" + categroryStr.substring(2);
        } else if (categroryStr.length() > 4) {
            categroryStr = categroryStr.substring(0, 4) + "\n" + categroryStr.substring(4);
        }
        holder.setText(R.id.tvcategroyName, categroryStr);
        holder.setOnClickListener(R.id.rlCateryInfoItem, view1 -> {
            Intent intent = new Intent(context, MiHandBookContentActivity.class);
            // The title extra carries the original name, without the inserted line break.
            intent.putExtra("title", miCategroyInfo.getCategroyName());
            intent.putExtra("categroyCode", miCategroyInfo.getCategroyCode());
            context.startActivity(intent);
        });
    }

    /**
     * Copies into the current list. A null argument keeps the old items but still redraws.
     */
    @Override
    public void setDatas(List<MiCategroyInfo> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<MiCategroyInfo> datas) {
        // A null or empty list changes nothing and skips the redraw. A missing backing list is
        // created first.
        if (datas != null && datas.size() > 0) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
