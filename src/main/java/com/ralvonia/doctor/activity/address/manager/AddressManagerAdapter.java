/*
 * Binds a list of address entries to rows and turns taps on each row's two bottom areas into click
 * types. getView reuses rows through a ViewHolder stored in the view's tag, fills in the name,
 * full address and default marker, and gives the holder a listener that adds the row position
 * before passing the tap to the listener set through setOnClickListener. setData swaps the backing
 * list and redraws, and the activity relies on this after changing entries in place.
 */
package com.ralvonia.doctor.activity.address.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.draralix.httpresponse.ManagerAddressResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;

public class AddressManagerAdapter extends BaseAdapter{
    // 数据
    private  ArrayList<ManagerAddressResponse.Info> addresses;
    private LayoutInflater inflater;
    /**
     * This stays null until setOnClickListener is called, and until then row taps are dropped in
     * getView.
     */
    private ViewHolder.OnClickListener clickListener;
    /*
        传入数据
     */
    public AddressManagerAdapter(Context context, ArrayList<ManagerAddressResponse.Info> addresses ){
        inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }
    /*
        普通适配器刷新方法
     */
    public void setData(ArrayList<ManagerAddressResponse.Info> addresses){
        // Only the reference is stored, so later changes the caller makes to the same list show on
        // the next redraw.
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return addresses!=null?addresses.size():0;
    }

    @Override
    public Object getItem(int position) {
        return addresses!=null?addresses.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list is reloaded in a different
        // order.
        return position;
    }

    @Override
     public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        // A recycled row keeps its holder in the tag, so its views are looked up once, when the
        // row is inflated.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_manager_address,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position outside the list returns the view without binding, so a recycled row keeps
        // the content it had before.
        if(addresses==null||addresses.size()==0||position>=addresses.size()){
            return convertView;
        }else {
            viewHolder.updateUi(addresses.get(position));
            // A new listener is made on each bind because rows are recycled; it captures the
            // current position, and the holder replaces the layouts' earlier listeners.
            viewHolder.setOnClickListener(new ViewHolder.OnClickListener() {
                @Override
                public void onClick(int clickType) {
                    if(clickListener!=null){
                        clickListener.onClick(clickType,position);
                    }
                }

                @Override
                public void onClick(int clickType, int position) {

                }
            });
            return convertView;
        }
    }
     /**
      * Holds one row's views and wires the two bottom areas to click types.
      */
     static class ViewHolder{
         private TextView nameView;
         private TextView addressView;
         private ImageView defaultIconView;
         private TextView defaultTextView;
         private LinearLayout rightLayout;
         private LinearLayout leftLayout;
         public ViewHolder(View itemView){
             nameView = (TextView) itemView.findViewById(R.id.tv_receive);
             addressView = (TextView)itemView.findViewById(R.id.tv_detail_address);
             defaultIconView = (ImageView)itemView.findViewById(R.id.iv_default_selected);
             defaultTextView = (TextView)itemView.findViewById(R.id.tv_default_txt);
             leftLayout = (LinearLayout)itemView.findViewById(R.id.ly_bottom_left);
             rightLayout = (LinearLayout) itemView.findViewById(R.id.ly_bottom_right);
         }

         public void updateUi(ManagerAddressResponse.Info info) {
             if(info == null){
                 return;
             }else {
                 // name
                 if(StringUtil.isNotEmpty(info.recieverName)){
                     // The phone is appended after three spaces. When the name is empty the text
                     // is cleared; the address line behaves the same way.
                     nameView.setText(info.recieverName+"   "+info.contacePhone);
                 }else {
                     nameView.setText("");
                 }
                 // detail address
                 if(StringUtil.isNotEmpty(info.wholeAddress)){
                     addressView.setText(info.wholeAddress);
                 }else {
                     addressView.setText("");
                 }
                 // default address
                 if(StringUtil.isNotEmpty(info.isDefaultAddress)){
                     // The flag is trimmed and compared case-sensitively, so " true " shows the
                     // blue icon and colour while "TRUE" shows the gray ones.
                     if("true".equals(info.isDefaultAddress.trim())){
                         // Drawables and colours come from the resources of the activity
                         // AppManager reports as current, not from the context given to the
                         // adapter.
                         ImageLoader.getInstance().load(AppManager.getInstance().currentActivity(),defaultIconView, ImageLoader.getDrawableSource(AppManager.getInstance().currentActivity(), R.drawable.addressadministrationpage_set_default_blue) );
                         defaultTextView.setTextColor(AppManager.getInstance().currentActivity().getResources().getColor(R.color.color_blue_address));
                     }else{
                         ImageLoader.getInstance().load(AppManager.getInstance().currentActivity(),defaultIconView, ImageLoader.getDrawableSource(AppManager.getInstance().currentActivity(),R.drawable.addressadministrationpage_set_default_blue_next) );
                         defaultTextView.setTextColor(AppManager.getInstance().currentActivity().getResources().getColor(R.color.color_gray_text));
                     }
                 }else {
                     // A null or empty flag is treated the same as "false": gray icon and gray
                     // text.
                     ImageLoader.getInstance().load(AppManager.getInstance().currentActivity(),defaultIconView, ImageLoader.getDrawableSource(AppManager.getInstance().currentActivity(),R.drawable.addressadministrationpage_set_default_blue_next) );
                     defaultTextView.setTextColor(AppManager.getInstance().currentActivity().getResources().getColor(R.color.color_gray_text));
                 }
             }
         }
         public void setOnClickListener(final OnClickListener listener){
             // A null listener returns early, so the listeners set on an earlier bind stay
             // attached.
             if(listener==null){
                 return;
             }else {
                 leftLayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // The left area sends the set-default type and the right area sends the
                         // edit type; the activity's switch relies on this mapping.
                         listener.onClick(CLICK_TYPE_SET_DEFAULT_ADDRESS);
                     }
                 });
                 rightLayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         listener.onClick(CLICK_TYPE_EDIT_ADDRESS);
                     }
                 });
             }
         }

         /**
          * The holder calls the one-argument form, and the adapter's own listener adds the
          * position and calls the two-argument form, so each implementer leaves the other method
          * empty.
          */
         public  interface  OnClickListener{
             void  onClick(int clickType);
             void  onClick(int clickType,int position);
         }
     }

    public void setOnClickListener(ViewHolder.OnClickListener listener){
        this.clickListener = listener;
    }
    /*
        点击类型
     */
    public static final int CLICK_TYPE_SET_DEFAULT_ADDRESS =0;
    /**
     * EDIT is SET_DEFAULT + 1, which gives 0 and 1. The two values must stay distinct because the
     * activity's switch tells them apart.
     */
    public static final int CLICK_TYPE_EDIT_ADDRESS = CLICK_TYPE_SET_DEFAULT_ADDRESS+1;

}
