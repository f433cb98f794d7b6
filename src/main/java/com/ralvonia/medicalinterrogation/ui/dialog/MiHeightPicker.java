/*
 * Shares one picker of heights from 50cm to 210cm, held as strings such as "165cm". The list is
 * built once, when getInstance first creates the instance. Each showPickerView call resets the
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
 * 身高选择
 */
public class MiHeightPicker {
    private static MiHeightPicker instance;
    private List<String> heights;
    private int selectedIndex;

    private MiHeightPicker() {
        initHeights();
    }

    public static MiHeightPicker getInstance() {
        if (instance == null) {
            instance = new MiHeightPicker();
        }
        return instance;
    }

    private void initHeights() {
        heights = new ArrayList<>();
        // i runs from 50 to 210, which gives 161 entries with index i-50; for example "165cm" is
        // at index 115.
        for (int i = 50; i < 211; i++) {
            heights.add(i + "cm");
        }
        selectedIndex = heights.indexOf("165cm");
    }

    public void showPickerView(Context context, String selectedHeight, OnSelectHeightListener listener) {
        if (TextUtils.isEmpty(selectedHeight)) {
            selectedIndex = heights.indexOf("165cm");
        } else {
            // A string that is not in the list, such as "165" or "220cm", makes indexOf return -1,
            // which is then passed to setSelectOptions.
            selectedIndex = heights.indexOf(selectedHeight);
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same heights list that setPicker receives, so it maps
                // directly to its label.
                listener.onSelectHeight(heights.get(options1));
            }
        })
                .setDividerColor(Color.BLACK)
                .setSelectOptions(selectedIndex)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        optionsPickerView.setPicker(heights);
        optionsPickerView.show();
    }

    /**
     * Receives the label string itself, for example "170cm", not a number.
     */
    public interface OnSelectHeightListener {
        void onSelectHeight(String height);
    }
}
