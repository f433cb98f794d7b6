/*
 * ButterKnife binding for ChooseHospitalActivity: the constructor looks up each bound view under
 * the given root, writes it into the activity's fields, and attaches debounced click listeners
 * that call selectCity, deleteET and diyHospital. It keeps the three clickable views in fields so
 * unbind can detach their listeners and null every field it set on the activity. unbind can run
 * only once per binding.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseHospitalActivity_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind, which then uses the null value to refuse a second call.
     */
    private ChooseHospitalActivity target;

    private View selectCityView;
    private View titleSearchDeleteView;
    private View costumHospitalView;

    @UiThread
    public ChooseHospitalActivity_ViewBinding(ChooseHospitalActivity target)
    {
        // Uses the window's decor view as the root, so lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseHospitalActivity_ViewBinding(final ChooseHospitalActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message uses this description; the
        // view is then both stored in a field and given a click listener.
        view = Utils.findRequiredView(source, R.id.selectCityTV, "field 'selectCityTV' and method 'selectCity'");
        // castView checks that the view really is a TextView before it is assigned.
        target.selectCityTV = Utils.castView(view, R.id.selectCityTV, "field 'selectCityTV'", TextView.class);
        selectCityView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap doesn't open two
        // city dialogs.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.selectCity();
            }
        });
        target.titleSearchET = Utils.findRequiredViewAsType(source, R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV' and method 'deleteET'");
        target.titleSearchDeleteIV = Utils.castView(view, R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV'", ImageView.class);
        titleSearchDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.deleteET();
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
        // This layout item only receives a click listener and is not stored on the activity, since
        // no field is bound to it.
        view = Utils.findRequiredView(source, R.id.costumHospitalLL, "method 'diyHospital'");
        costumHospitalView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.diyHospital();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChooseHospitalActivity target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectCityTV = null;
        target.titleSearchET = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.titleSearchDeleteIV = null;
        target.emptyView = null;

        // Listeners are removed because each anonymous listener holds target, so a view that
        // outlives the activity would otherwise keep it reachable.
        selectCityView.setOnClickListener(null);
        selectCityView = null;
        titleSearchDeleteView.setOnClickListener(null);
        titleSearchDeleteView = null;
        costumHospitalView.setOnClickListener(null);
        costumHospitalView = null;
    }
}
