/*
 * Lets the user pick a province, city and district through a chain of list dialogs, then reports
 * the names and the code of the last level picked. The singleton keeps the loaded data. Each
 * showPickerView call starts a fresh chain with an empty choice list.
 */
package com.jk.mall.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.jk.mall.model.MallCityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：依次选省、市、区，选完回调名称和最后一级的区域编码。数据由initJsonData载入后一直保留
 */
public class CustomCityPicker {

    private static CustomCityPicker instance;

    private List<MallCityData> provinces = new ArrayList<>();

    public static synchronized CustomCityPicker getInstance() {
        if (instance == null) {
            instance = new CustomCityPicker();
        }
        return instance;
    }

    public void initJsonData(List<MallCityData> data) {
        // Null data is stored as an empty list, so a later picker shows an empty dialog instead of
        // failing.
        provinces = data == null ? new ArrayList<MallCityData>() : data;
    }

    public void showPickerView(Activity activity, OnSelectCityListener listener) {
        pick(activity, provinces, new ArrayList<MallCityData>(), listener);
    }

    /**
     * 选中一级后，有下一级就接着选，没有就结束（不足三级的名称为空串）
     */
    private void pick(final Activity activity, final List<MallCityData> options, final List<MallCityData> chosen,
                      final OnSelectCityListener listener) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    MallCityData item = options.get(which);
                    chosen.add(item);
                    List<MallCityData> children = item.getChildren();
                    // The chain stops after three levels or at an item with no children, e.g. a
                    // province with no cities ends at once with empty city and area names.
                    if (children != null && !children.isEmpty() && chosen.size() < 3) {
                        pick(activity, children, chosen, listener);
                    } else {
                        String province = chosen.get(0).getName();
                        String city = chosen.size() > 1 ? chosen.get(1).getName() : "";
                        String area = chosen.size() > 2 ? chosen.get(2).getName() : "";
                        // The code comes from the last item picked, so a two-level pick reports
                        // the city's code. Closing a dialog without picking never calls the
                        // listener.
                        listener.onSelectCity(province, city, area, item.getCode());
                    }
                })
                .show();
    }

    public interface OnSelectCityListener {
        void onSelectCity(String province, String city, String area, String code);
    }
}
