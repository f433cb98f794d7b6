/*
 * Shows the symptoms of the chosen category, each row with its itemName and an icon loaded by
 * Glide. The owner supplies pinyin, a base path for icons, through setPinyin before rows are
 * bound. For each row, getView chooses the image source from picName and that base path.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draralix.httpresponse.QuickBuyMedicineResponse;
import com.ralvonia.doctor.R;

import java.util.List;

/**
 * 快速买药右侧的病症: 图标和名称; 图标的地址是所选大类的拼音目录下的 picName
 */
public class QuickBuyMedicineRightAdapter extends BaseAdapter {

    private Context context;
    private List<QuickBuyMedicineResponse.QuickBuyMedicineBean.symptomNameBean> symptoms;
    /**
     * This base path is joined in front of picName when picName is not itself an http address; it
     * stays null until setPinyin is called.
     */
    private String pinyin;

    public QuickBuyMedicineRightAdapter(Context context,
                                        List<QuickBuyMedicineResponse.QuickBuyMedicineBean.symptomNameBean> symptoms) {
        this.context = context;
        this.symptoms = symptoms;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int getCount() {
        return symptoms == null ? 0 : symptoms.size();
    }

    @Override
    public Object getItem(int position) {
        return symptoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quick_buy_medicine_right, parent, false);
        }
        QuickBuyMedicineResponse.QuickBuyMedicineBean.symptomNameBean symptom = symptoms.get(position);
        ((TextView) convertView.findViewById(R.id.tv_symptom_name)).setText(symptom.itemName);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_symptom_icon);
        // There are three cases. A picName that starts with http is loaded as it is. Otherwise, if
        // pinyin starts with http, the path is pinyin + "/" + picName, so pinyin X and picName
        // a.png give X/a.png. In all other cases a null load is made, which replaces whatever
        // picture the recycled icon showed before.
        if (symptom.picName != null && symptom.picName.startsWith("http")) {
            Glide.with(context).load(symptom.picName).into(icon);
        } else if (symptom.picName != null && pinyin != null && pinyin.startsWith("http")) {
            Glide.with(context).load(pinyin + "/" + symptom.picName).into(icon);
        } else {
            Glide.with(context).load((String) null).into(icon);
        }
        return convertView;
    }
}
