/*
 * Supplies the product rows for one order card on the pay-confirm screen. It holds the order's
 * detail list and tolerates a null list as zero rows. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, and updateUI fills in the product name, quantity and price in
 * yuan. setData swaps the list and refreshes the list view.
 */
package com.ralvonia.doctor.activity.settlement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.draralix.httpresponse.OrderCommitResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

import java.util.ArrayList;

public class SCPayOrdersItemAdapter  extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<OrderCommitResponse.Order.OrderDetails> orderDetails;

    public SCPayOrdersItemAdapter(Context context, ArrayList<OrderCommitResponse.Order.OrderDetails> orderDetails){
        inflater = LayoutInflater.from(context);
        this.orderDetails = orderDetails;
    }

    /**
     * Replaces the list and tells the attached list view to redraw.
     */
    public void setData(ArrayList<OrderCommitResponse.Order.OrderDetails> orderDetails){
        this.orderDetails = orderDetails;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row.
        return orderDetails != null ? orderDetails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderDetails != null ? orderDetails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable after setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none can be recycled. Its holder is stored in the tag so
        // later reuse skips the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_shopping_car_pay_order,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Guards against a position beyond the current list. The row is returned unchanged in that
        // case.
        if(orderDetails != null && orderDetails.size() != 0 && position < orderDetails.size()){
            holder.updateUI(orderDetails.get(position));
        }
        return convertView;
    }

    /**
     * Caches the three text views of a row for reuse across positions.
     */
    static class ViewHolder{

        private TextView productNameView;
        private TextView productNumView;
        private TextView productPriceView;

        public ViewHolder(View view){
            productNameView = (TextView) view.findViewById(R.id.tv_product_name);
            productNumView = (TextView) view.findViewById(R.id.tv_product_num);
            productPriceView = (TextView) view.findViewById(R.id.tv_product_price);
        }

        public void updateUI(OrderCommitResponse.Order.OrderDetails orderDetail){
            if(orderDetail == null)return;
            // Each field is set only when present. A missing field is cleared, so a recycled row
            // does not show the earlier product's text.
            if(StringUtil.isNotEmpty(orderDetail.productName)){
                productNameView.setText(orderDetail.productName);
            }else{
                productNameView.setText("");
            }
            if(StringUtil.isNotEmpty(orderDetail.procuctNum)){
                // The quantity is shown with a leading star, for example *2.
                productNumView.setText("*" + orderDetail.procuctNum);
            }else{
                productNumView.setText("");
            }
            if(StringUtil.strIsNum(orderDetail.productTotalPrice)){
                // Price is the line total in cents. "2599" shows ¥25.99.
                double productTotalPrice = Double.parseDouble(orderDetail.productTotalPrice);
                String totalProductPrice = ShoppingCartUtils.doubleTwoDecimal(productTotalPrice / 100);
                productPriceView.setText("¥" + totalProductPrice);
            }else{
                productPriceView.setText("");
            }
        }
    }
}
