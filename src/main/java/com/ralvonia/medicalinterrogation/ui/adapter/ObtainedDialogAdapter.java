/*
 * Renders each string in the list as a drug name in one text view, with no click handling or other
 * state.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ObtainedDialogAdapter extends CommonAdapter<String> {

    public ObtainedDialogAdapter(Context context, List list) {
        super(context, R.layout.item_obtained_dialog, list);
    }

    @Override
    protected void convert(ViewHolder holder, String drugName, int pos) {
        holder.setText(R.id.drugNameTV, drugName);
    }
}
