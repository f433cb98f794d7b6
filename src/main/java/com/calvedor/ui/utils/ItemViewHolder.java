/*
 * Wraps one row view and caches its children by id, so repeated binds skip findViewById; the
 * setters return the holder so calls can be chained.
 */
package com.calvedor.ui.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 持有一行的视图: looks each child up once by id and sets its text or visibility.
 */
public class ItemViewHolder {

    private final Context context;
    private final View convertView;
    /**
     * Lookup cache keyed by view id; a null result is stored but reads back as null, so a missing
     * id is searched again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(Context context, View convertView) {
        this.context = context;
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked: asking for the wrong view type compiles and fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public ItemViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * false hides the view with GONE, so it takes no layout space; this method never sets
     * INVISIBLE.
     */
    public ItemViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
