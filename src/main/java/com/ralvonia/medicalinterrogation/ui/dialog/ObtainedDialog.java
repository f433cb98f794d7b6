/*
 * Abstract dialog that shows a fixed list of strings in a vertical RecyclerView, with a back
 * button that dismisses it and a continue button that hands the dialog to the subclass's
 * continueApply(). initViews uses recyclerView directly, so the @BindView field must already be
 * filled when it runs.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.adapter.ObtainedDialogAdapter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;

import java.util.Arrays;

public abstract class ObtainedDialog extends BaseDialog {
    @BindView(R.id.drugListRV)
    RecyclerView recyclerView;

    protected ObtainedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_obtained;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(CustomerDecoration.getDefaultDecoration(context));
        // Arrays.asList gives the adapter a fixed-size list backed by this array, so adding or
        // removing items through it throws UnsupportedOperationException.
        String[] symptom = {"感冒灵颗粒", "感康", "给阿斯达四大", "顶顶顶顶"};
        recyclerView.setAdapter(new ObtainedDialogAdapter(context, Arrays.asList(symptom)));
    }

    @OnClick(R.id.backBT)
    void cancelDialog() {
        dismiss();
    }

    @OnClick(R.id.continueBT)
    void continueOption() {
        continueApply(this);
    }

    /**
     * Receives this dialog so the subclass decides whether and when to dismiss it; continueOption
     * never dismisses on its own.
     */
    public abstract void continueApply(Dialog dialog);
}
