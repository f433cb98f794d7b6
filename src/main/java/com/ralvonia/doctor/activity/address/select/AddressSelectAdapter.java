/*
 * Binds a list of addresses to rows that show the receiver and phone, the whole address, and a
 * checked box plus a default label when isDefaultAddress is exactly "true". Rows are reused
 * through a ViewHolder kept in each view's tag. A tap on a row's edit text reaches the holder's
 * listener as CLICK_TYPE_EDIT_ADDRESS. getView wraps that listener so the row position is added,
 * then forwards the tap to clickListener through the two-argument onClick. setData swaps in a new
 * list and redraws.
 */
package com.ralvonia.doctor.activity.address.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.draralix.httpresponse.ManagerAddressResponse;
import com.ralvonia.doctor.R;

import java.util.ArrayList;

/**
 * description：地址选择界面的adapter
 */
public class AddressSelectAdapter extends  BaseAdapter {

    /**
     * May be null. getCount, getItem and getView each check for null, and getCount then reports 0.
     */
    private ArrayList<ManagerAddressResponse.Info> addresses;

    private LayoutInflater inflater;

    /**
     * The only click type the holder sends; it is sent for taps on the edit text.
     */
    public static final int CLICK_TYPE_EDIT_ADDRESS = 0;

    /**
     * Set by the owning screen. While it is null, edit taps are dropped.
     */
    private OnClickListener clickListener;

    public AddressSelectAdapter(Context context, ArrayList<ManagerAddressResponse.Info> addresses) {
        inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stores the given reference, not a copy. notifyDataSetChanged makes the list view call
     * getView again for the visible rows.
     */
    public void setData(ArrayList<ManagerAddressResponse.Info> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return addresses != null ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // A position past the end of the list returns the row without filling it in.
        if (addresses == null || addresses.size() == 0 || position >= addresses.size()) {
            return convertView;
        }
        holder.updateUi(addresses.get(position));
        // A new listener is created on each bind and captures this call's position. A reused row
        // therefore reports its current position, not the one it was first created for.
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int clickType) {
                if (clickListener != null) {
                    clickListener.onClick(clickType, position);
                }
            }

            @Override
            public void onClick(int clickType, int position) {

            }
        });
        return convertView;
    }

    /**
     * The activity receives the two-argument form with a position. The holder calls the
     * single-argument form, which carries no position.
     */
    public static interface OnClickListener{
        public void onClick(int clickType);
        public void onClick(int clickType, int position);
    }

    /**
     * Holds the child views, looked up once for each inflated row.
     */
    static class ViewHolder {

        private LinearLayout checkItemLayout;
        private CheckBox selectCheckBox;
        private TextView receiverText;
        private TextView defaultText;
        private TextView addressText;
        private TextView editText;

        public ViewHolder(View convertView) {
            checkItemLayout = (LinearLayout)convertView.findViewById(R.id.ly_check_item);
            selectCheckBox = (CheckBox)convertView.findViewById(R.id.cb_select_address);
            receiverText = (TextView)convertView.findViewById(R.id.tv_receive);
            defaultText = (TextView)convertView.findViewById(R.id.tv_default);
            addressText = (TextView)convertView.findViewById(R.id.tv_address);
            editText = (TextView)convertView.findViewById(R.id.tv_edit);
        }

        public void updateUi(ManagerAddressResponse.Info info) {
            if (info == null) {
                return;
            }
            // The name and phone are joined by three spaces. When the name is empty, the phone is
            // hidden too.
            if (StringUtil.isNotEmpty(info.recieverName)) {
                receiverText.setText(info.recieverName + "   " + info.contacePhone);
            } else {
                receiverText.setText("");
            }
            if (StringUtil.isNotEmpty(info.isDefaultAddress)) {   // 默认收货地址
                // Only the exact string "true" marks the default. Any other value, or an empty
                // one, clears both the box and the label, which also resets reused rows.
                if ("true".equals(info.isDefaultAddress)) {
                    selectCheckBox.setChecked(true);
                    defaultText.setVisibility(View.VISIBLE);
                } else {
                    selectCheckBox.setChecked(false);
                    defaultText.setVisibility(View.GONE);
                }
            } else {
                selectCheckBox.setChecked(false);
                defaultText.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(info.wholeAddress)) {
                addressText.setText(info.wholeAddress);
            } else {
                addressText.setText("");
            }
        }

        public void setOnClickListener(final OnClickListener listener) {
            // A null listener leaves the edit text's previous click handler in place.
            if (listener == null) {
                return;
            }
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(CLICK_TYPE_EDIT_ADDRESS);
                }
            });
        }

    }

}
