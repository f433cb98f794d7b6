/*
 * Offers three fixed sort orders in a full-screen popup and writes the tapped one into the shared
 * SearchDoctorParams. The constructor marks the option that matches the current sort. Every close,
 * whether by an option tap or a backdrop tap, goes through the dismiss listener to closeWindow.
 * done and selected are set before dismiss is called, so closeWindow sees them.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.net.model.SortParam;
import com.ralvonia.medicalinterrogation.ui.adapter.SearchSortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合排序弹窗。选中一项即写入 searchParams 的 sort 并以 true 关闭；点空白处关闭时为 false，
 * searchParams 不变。
 */
public abstract class SearchSortPop extends PopupWindow {

    /**
     * Shared with the caller and changed in place, so the new sort is already there when
     * closeWindow runs.
     */
    private final SearchDoctorParams searchParams;
    /**
     * Set only by an option tap; backdrop taps and other dismissals leave it false.
     */
    private boolean done;
    private SortParam selected;

    public SearchSortPop(Context context, SearchDoctorParams searchParams) {
        super(context);
        this.searchParams = searchParams;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_search_news_sort, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable with a background drawable lets outside taps and
        // the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        List<SortParam> sortParams = new ArrayList<>();
        sortParams.add(new SortParam("综合排序", 0));
        sortParams.add(new SortParam("好评优先", 1));
        sortParams.add(new SortParam("问诊量优先", 2));
        // getSort is an Integer: null marks no option, otherwise it is unboxed and compared, so
        // sort 1 marks the second option.
        Integer sort = searchParams.getSort();
        for (SortParam param : sortParams) {
            param.setSelected(sort != null && sort == param.getSort());
        }
        RecyclerView sortRV = view.findViewById(R.id.sortRV);
        SearchSortAdapter adapter = new SearchSortAdapter(context, sortParams);
        adapter.setOnItemClickListener((v, pView, holder, position, item) -> {
            // position indexes sortParams directly, which matches because the adapter was given
            // this same list.
            selected = sortParams.get(position);
            searchParams.setSort(selected.getSort());
            done = true;
            dismiss();
        });
        sortRV.setLayoutManager(new LinearLayoutManager(context));
        sortRV.setAdapter(adapter);
        // A tap on the outer area dismisses with done still false, so searchParams is left
        // unchanged.
        view.findViewById(R.id.outerLL).setOnClickListener(v -> dismiss());
        // Every dismissal, including by the back key or an outside touch, reaches closeWindow with
        // the current done and selected.
        setOnDismissListener(() -> closeWindow(done, selected));
    }

    /**
     * 弹窗关闭：isDone 为 true 时 param 是选中的排序
     */
    public abstract void closeWindow(boolean isDone, SortParam param);
}
