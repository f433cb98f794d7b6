/*
 * Cancelable dialog that lists journey entries in a vertical list, with a close icon that
 * dismisses it. The entries are passed to the constructor and handed to the adapter in
 * initViews(). The base dialog supplies the layout inflation hooks and the unbinder that destroy()
 * releases.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourney;
import com.ralvonia.medicalinterrogation.ui.dialog.BaseDialog;
import com.ralvonia.medicalinterrogationshell.ui.adapter.HelpXinJiangJourneyAdapter;

import java.util.List;

public class MiHelpJourneyDialog extends BaseDialog {

    @BindView(R.layout.news_search_history)
    RecyclerView recyclerView;

    private HelpXinJiangJourneyAdapter adapter;

    private List<HelpXinJiangJourney> journeys;


    /**
     * Only stores the list and creates the adapter here. The views do not exist yet, so the data
     * is applied later, in initViews().
     */
    public MiHelpJourneyDialog(@NonNull Context context, List<HelpXinJiangJourney> journeys) {
        super(context);
        adapter = new HelpXinJiangJourneyAdapter();
        this.journeys = journeys;
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogationshell.R.layout.mi_dialog_help_journey_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the back key and outside taps able to close the dialog.
        setCancelable(true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(ContextManager.getContext()));

        // Passes the list given to the constructor to the adapter after it is attached.
        adapter.setData(journeys);

    }

    /**
     * The close icon in the layout is bound to this override.
     */
    @Override
    @OnClick(com.ralvonia.medicalinterrogationshell.R.id.closeIV)
    public void dismiss() {
        super.dismiss();

    }

    public void destroy() {
        // The null check makes repeated calls harmless. Only the first one unbinds.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
