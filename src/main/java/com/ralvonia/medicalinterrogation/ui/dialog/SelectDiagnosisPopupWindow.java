/*
 * Shows the given diagnosis strings as a plain list in a full-width popup sized to its content,
 * and passes the tapped string, with the popup itself, to the listener.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvonia.medicalinterrogation.R;

import java.util.List;

/**
 * 多个诊断时的选择列表，点选一项交给listener（由listener决定何时关闭）
 */
public class SelectDiagnosisPopupWindow extends PopupWindow {

    public interface OnDiagnosisSelectListener {
        void onSelect(SelectDiagnosisPopupWindow window, String diagnosis);
    }

    public SelectDiagnosisPopupWindow(Activity activity, List<String> diagnosisList, OnDiagnosisSelectListener listener) {
        super(activity);
        // The layout's root must be a ListView, since the inflated view is cast to one directly.
        ListView listView = (ListView) LayoutInflater.from(activity).inflate(R.layout.mi_pop_select_diagnosis, null);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.mi_item_select_diagnosis, diagnosisList));
        // position indexes diagnosisList, the same list the ArrayAdapter displays, so the string
        // passed matches the tapped row.
        listView.setOnItemClickListener((parent, view, position, id) ->
                listener.onSelect(SelectDiagnosisPopupWindow.this, diagnosisList.get(position)));
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that taps outside can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
