/*
 * Each delegate is stored under a key equal to how many came before it, and that key is the view
 * type. getItemViewType returns the key of the delegate chosen for an item, onCreateViewHolder
 * inflates that delegate's layout and attaches click listeners, and onBindViewHolder binds through
 * the delegate the holder was created for. Click handlers look up the position when the tap
 * happens rather than capturing it at bind time. The list is held by reference, never copied.
 */
package com.ralvonia.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows come from ItemViewDelegates: each item is shown by the first delegate
 * whose isForViewType accepts it, and bound through that delegate's convert.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected List<T> datas;

    private SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // Keys run 0, 1, 2 in the order added; adding the same delegate twice gives it two keys.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getDatas().get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must match some delegate, or the RecyclerView's layout fails with this
        // exception.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        int layoutId = delegates.get(viewType).getItemViewLayoutId();
        final ViewHolder holder = ViewHolder.createViewHolder(context, parent, layoutId);
        // Runs before the listeners are attached, so a click listener set on the item view in this
        // hook is replaced by setListener's.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(parent, holder);
        return holder;
    }

    /**
     * Hook for subclasses, called once per created row.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    protected void setListener(final ViewGroup parent, final ViewHolder holder) {
        // Attached once per created holder, not per bind, so the listener fields are read when a
        // tap happens and setting them later still takes effect.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION arrives while the row is being removed or after a data change
                    // with layout still pending; the tap is then dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(parent, v, holder, position, getDatas().get(position));
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // Returning the listener's answer lets it consume the long click; with no
                    // listener, false lets the event go on.
                    return mOnItemLongClickListener.onItemLongClick(parent, v, holder, position, getDatas().get(position));
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = getDatas().get(position);
        // Uses the holder's own view type, the same key getItemViewType gave for this position.
        delegates.get(holder.getItemViewType()).convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        List<T> list = getDatas();
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Shows the given list itself (null shows nothing).
     */
    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Appends the given items (null adds nothing).
     */
    public void addDatas(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // Adds into the caller's list when setDatas was given one, so that list must be
        // modifiable; an Arrays.asList list would throw UnsupportedOperationException here.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
}
