/*
 * Binds a list of UserAddress into rows showing receiver name with phone, the full address and a
 * default tag. Two choices are fixed at construction. In select mode each row shows a checkbox,
 * checked only for the address whose id equals selectedAddressId, and a row click is forwarded to
 * itemClick. The edit view always forwards to edit. The listener may be null, in which case clicks
 * do nothing.
 */
package com.ralvonia.bj.user.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvonia.bj.user.R;
import com.ralvonia.bj.user.model.UserAddress;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class UserAddressManagerAdapter extends CommonAdapter<UserAddress> {
    private EditAndItemClickListener listener;
    private boolean selectMode;
    /**
     * Only compared against each row's id and never changed here, so moving the check to another
     * row means building a new adapter.
     */
    private String selectedAddressId;

    public UserAddressManagerAdapter(Context context, boolean selectMode, String selectedAddressId, List<UserAddress> models, EditAndItemClickListener listener) {
        super(context, R.layout.user_recycle_item_manager_address, models);
        this.selectMode = selectMode;
        this.selectedAddressId = selectedAddressId;
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final UserAddress selectedAddress, final int position) {
        if (selectedAddress == null) {
            return;
        }
        // Each branch sets the checkbox state explicitly because row holders are recycled and
        // would otherwise keep the previous row's state.
        if (selectMode) {
            holder.setVisible(R.id.selectAddressCB, true);
            // An empty selectedAddressId checks nothing, even for an address whose own id is
            // empty.
            if (!TextUtils.isEmpty(selectedAddressId) && TextUtils.equals(selectedAddressId, selectedAddress.getAddressId())) {
                holder.setChecked(R.id.selectAddressCB, true);
            } else {
                holder.setChecked(R.id.selectAddressCB, false);
            }
        } else {
            holder.setVisible(R.id.selectAddressCB, false);
        }
        // Name and phone are shown together, separated by three spaces, only when both are
        // non-empty. If either is missing, the line is cleared rather than showing half.
        if (!TextUtils.isEmpty(selectedAddress.getRecieverName()) && !TextUtils.isEmpty(selectedAddress.getContacePhone())) {
            holder.setText(R.id.recieverNameTV, selectedAddress.getRecieverName() + "   " + selectedAddress.getContacePhone());
        } else {
            holder.setText(R.id.recieverNameTV, "");
        }
        if (!TextUtils.isEmpty(selectedAddress.getWholeAddress())) {
            holder.setText(R.id.wholeAddressTV, selectedAddress.getWholeAddress());
        } else {
            holder.setText(R.id.wholeAddressTV, "");
        }
        if (selectedAddress.isDefaultAddress()) {
            holder.setVisible(R.id.defaultTV, true);
        } else {
            holder.setVisible(R.id.defaultTV, false);
        }
        // selectMode cannot change after construction, so rows never need a click listener
        // removed. Outside select mode the row itself does not respond to clicks.
        if (selectMode) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(position, selectedAddress);
                    }
                }
            });
        }
        holder.getView(R.id.editTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.edit(selectedAddress);
                }
            }
        });
    }

    public interface EditAndItemClickListener {
        void edit(UserAddress address);

        void itemClick(int position, UserAddress address);
    }
}
