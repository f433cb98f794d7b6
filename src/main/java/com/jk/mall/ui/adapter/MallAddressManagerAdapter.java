/*
 * Binds each MallReceiveAddress to a row of R.layout.mall_recycle_item_manager_address through
 * CommonAdapter, which inflates the layout and calls convert once per row. Each row shows the
 * consignee, the second phone number and the delivery address, and shows or hides a default
 * marker. Taps go to one EditAndItemClickListener: the edit view always reports edit, while a tap
 * on the whole row reports itemClick only when itemClickEnabled was true at construction.
 */
package com.jk.mall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.jk.mall.R;
import com.jk.mall.model.MallReceiveAddress;

import java.util.List;

public class MallAddressManagerAdapter extends CommonAdapter<MallReceiveAddress> {

    private EditAndItemClickListener listener;
    /**
     * Fixed at construction; when false, no row click listener is installed, so only the edit
     * action reaches the listener.
     */
    private boolean itemClickEnabled;

    public MallAddressManagerAdapter(Context context, boolean itemClickEnabled, List<MallReceiveAddress> datas, EditAndItemClickListener listener) {
        super(context, R.layout.mall_recycle_item_manager_address, datas);
        this.itemClickEnabled = itemClickEnabled;
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final MallReceiveAddress address, final int position) {
        // A null entry returns before any view is touched, so the recycled row keeps the text and
        // listeners it last held.
        if (address == null) {
            return;
        }
        // Empty or null fields are written as "" rather than skipped, so a recycled row never
        // keeps text from another address.
        if (!TextUtils.isEmpty(address.getConsignee())) {
            holder.setText(R.id.recieverNameTV, address.getConsignee());
        } else {
            holder.setText(R.id.recieverNameTV, "");
        }
        if (!TextUtils.isEmpty(address.getConsigneePhone2())) {
            holder.setText(R.id.contacePhoneTV, address.getConsigneePhone2());
        } else {
            holder.setText(R.id.contacePhoneTV, "");
        }
        if (!TextUtils.isEmpty(address.getDeliveryAddress())) {
            holder.setText(R.id.wholeAddressTV, address.getDeliveryAddress());

        } else {
            holder.setText(R.id.wholeAddressTV, "");
        }
        // Visibility is set in both branches because a recycled row may have shown the marker for
        // a different address.
        if (address.isIsDefault()) {
            holder.setVisible(R.id.defaultTV, true);
        } else {
            holder.setVisible(R.id.defaultTV, false);
        }

        if (itemClickEnabled) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(position, address);
                    }
                }
            });
        }
        // Set on every bind, replacing the earlier listener, so the recycled view reports the
        // address it now shows.
        holder.getView(R.id.editTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.edit(address);
                }
            }
        });
    }

    public interface EditAndItemClickListener {
        void itemClick(int position, MallReceiveAddress address);
        void edit(MallReceiveAddress address);
    }
}
