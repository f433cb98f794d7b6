/*
 * Shows a full-width white popup whose rows are rebuilt by addChildView from the record list.
 * There is one row per record plus a fixed creation row at the end. Each row dismisses the window
 * before handing the choice to PatientCallBack.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draralix.httpresponse.PatientResponse.PatientRecordInfo;
import com.ralvonia.ui.R;

import java.util.List;

/**
 * Drop-down list of the user's patient records: a tap on a record picks it (getSelectPatient), the
 * last entry creates a new one (buildNewPatient); either closes the window.
 */
public class TreatSelfPopupWindow extends PopupWindow {
    /**
     * Container for the rows; addChildView clears and refills it.
     */
    private final LinearLayout listLayout;

    public TreatSelfPopupWindow(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ui_popup_patient_list, null);
        listLayout = contentView.findViewById(R.id.ui_patient_list);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        // With a background set, taps outside the popup close it.
        setOutsideTouchable(true);
    }

    public void addChildView(Activity activity, List<PatientRecordInfo> patients, final PatientCallBack callBack) {
        // Clearing first means repeated calls replace the rows rather than add to them.
        listLayout.removeAllViews();
        // A null list leaves just the creation row.
        if (patients != null) {
            for (final PatientRecordInfo patient : patients) {
                TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.ui_item_patient, listLayout, false);
                // The row shows name, sex and age separated by two spaces each.
                item.setText(patient.name + "  " + patient.sex + "  " + patient.age);
                // The selected state marks the record flagged as the current patient, for the row
                // layout to style.
                item.setSelected(patient.isCurrentPatient);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss runs before the callback, and with a null callback the tap only
                        // closes the window.
                        dismiss();
                        if (callBack != null) {
                            callBack.getSelectPatient(patient);
                        }
                    }
                });
                listLayout.addView(item);
            }
        }
        // Always added last, even when the list is empty.
        TextView newItem = (TextView) LayoutInflater.from(activity).inflate(R.layout.ui_item_patient, listLayout, false);
        newItem.setText("+ 新建就诊人");
        newItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.buildNewPatient();
                }
            }
        });
        listLayout.addView(newItem);
    }

    public interface PatientCallBack {
        void getSelectPatient(PatientRecordInfo patient);

        void buildNewPatient();
    }
}
