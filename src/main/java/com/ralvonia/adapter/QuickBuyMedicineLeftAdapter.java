/*
 * Lists the category names for the quick medicine purchase screen; each row is the inflated
 * TextView itself. The row at selectedItem is marked selected and gets a white background with red
 * text, while every other row gets a light grey background with dark text. Both branches set all
 * three properties, so a recycled row loses any earlier highlight.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import java.util.List;

/**
 * 快速买药左侧的大类: 选中的一项白底红字
 */
public class QuickBuyMedicineLeftAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;
    private int selectedItem;

    public QuickBuyMedicineLeftAdapter(Context context, List<String> names, int selectedItem) {
        this.context = context;
        this.names = names;
        this.selectedItem = selectedItem;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quick_buy_medicine_left, parent, false);
        }
        // The cast assumes that the root view of item_quick_buy_medicine_left is a TextView.
        TextView name = (TextView) convertView;
        name.setText(names.get(position));
        boolean selected = position == selectedItem;
        name.setSelected(selected);
        name.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        name.setTextColor(selected ? Color.parseColor("#E95E58") : Color.parseColor("#333333"));
        return convertView;
    }
}
