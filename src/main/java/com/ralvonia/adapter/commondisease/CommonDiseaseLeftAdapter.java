/*
 * Lists common disease categories; each row shows a name and one of two icon resources from its
 * CommonDiseaseBean. The row whose position equals selectItem gets the blue icon, a white
 * background and blue text. Every other row gets the grey icon, a light grey background and grey
 * text. All three are set on every bind, so a recycled row never keeps a highlight.
 */
package com.ralvonia.adapter.commondisease;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.CommonDiseaseBean;

import java.util.List;

/**
 * 常见病左侧分类: 选中的一项白底、彩色图标, 其余灰底灰图标
 */
public class CommonDiseaseLeftAdapter extends BaseAdapter {

    private Context context;
    private List<CommonDiseaseBean> items;
    /**
     * Index of the highlighted row; a value outside 0 to count-1 highlights nothing.
     */
    private int selectItem;

    public CommonDiseaseLeftAdapter(Context context, List<CommonDiseaseBean> items, int selectItem) {
        this.context = context;
        this.items = items;
        this.selectItem = selectItem;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards for the new highlight to
     * show.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_disease_left, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_common_disease_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_common_disease_name);
        CommonDiseaseBean item = items.get(position);
        boolean selected = position == selectItem;
        name.setText(item.getName());
        icon.setImageResource(selected ? item.getBlueIcon() : item.getGrayIcon());
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        name.setTextColor(selected ? Color.parseColor("#1F8FFF") : Color.parseColor("#666666"));
        return convertView;
    }
}
