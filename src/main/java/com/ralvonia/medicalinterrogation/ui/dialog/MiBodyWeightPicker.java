/*
 * Shares one picker of body weights from 1kg to 200kg, held as strings such as "56kg". The
 * instance is created lazily and builds the list once. Each showPickerView call resets the
 * preselected row from the given string, shows an options wheel and passes the chosen label to the
 * listener.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重选择
 */
public class MiBodyWeightPicker {
    private static MiBodyWeightPicker instance;
    private List<String> weights;
    private int selectedIndex;

    private MiBodyWeightPicker() {
        initWeights();
    }

    public static MiBodyWeightPicker getInstance() {
        if (instance == null) {
            instance = new MiBodyWeightPicker();
        }
        return instance;
    }

    private void initWeights() {
        weights = new ArrayList<>();
        // i runs from 1 to 200, so "Nkg" sits at index N-1; for example "56kg" is at index 55.
        for (int i = 1; i < 201; i++) {
            weights.add(i + "kg");
        }
        selectedIndex = weights.indexOf("56kg");
    }

    public void showPickerView(Context context, String selectedWeight, OnSelectBodyWeightListener listener) {
        if (TextUtils.isEmpty(selectedWeight)) {
            selectedIndex = weights.indexOf("56kg");
        } else {
            // A string that is not in the list makes indexOf return -1, and that value is passed
            // on as the preselection. Examples are "56" without the unit, or "250kg".
            selectedIndex = weights.indexOf(selectedWeight);
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is a row index into weights, the same list given to setPicker below, so
                // it maps straight back to its label.
                listener.onSelectBodyWeight(weights.get(options1));
            }
        })
                .setDividerColor(Color.BLACK)
                .setSelectOptions(selectedIndex)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        optionsPickerView.setPicker(weights);
        optionsPickerView.show();
    }

    public interface OnSelectBodyWeightListener {
        void onSelectBodyWeight(String bodyWeight);
    }
}
