/*
 * Fills each row of a list of strings with fixed labels, a visible default tag and a checked
 * default box, without reading the row's string. Edit, delete and row clicks are forwarded to an
 * optional listener. edit and itemClick always pass a null address, and delete passes nothing, so
 * the listener learns which row was clicked only from itemClick's position.
 */
package com.ralvonia.bj.user.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ralvonia.bj.user.R;
import com.ralvonia.bj.user.model.UserAddress;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class UserMedicationPersonSelectAdapter extends CommonAdapter<String> {
    private EditDeleteAndItemClickListener listener;

    public UserMedicationPersonSelectAdapter(Context context, List<String> models, EditDeleteAndItemClickListener listener) {
        super(context, R.layout.user_recycle_item_medication_person, models);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, String model, final int position) {
        // The labels carry no value from the model, so every row looks the same whatever the list
        // contains.
        holder.setText(R.id.medicationPersonTV, "用药人：");
        holder.setVisible(R.id.defaultTV, true);
        holder.setText(R.id.sexTV, "性别：");
        holder.setText(R.id.ageTV, "年龄：");
        holder.setText(R.id.phoneTV, "联系电话：");
        holder.setText(R.id.idcardTV, "身份证号：");
        holder.setChecked(R.id.defaultCB, true);
        holder.setOnClickListener(R.id.editTV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//编辑
                if (listener != null) {
                    // Implementations of edit must accept a null address, since this adapter never
                    // passes one.
                    listener.edit(null);
                }
            }
        });
        holder.setOnClickListener(R.id.deleteTV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除
                if (listener != null) {
                    listener.delete();
                }
            }
        });
        // The position is captured when the row is bound, so it can be stale if items are inserted
        // or removed without rebinding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// item点击
                if (listener != null) {
                    listener.itemClick(position, null);
                }
            }
        });
    }


    public interface EditDeleteAndItemClickListener {
        void edit(UserAddress address);

        void delete();

        void itemClick(int position, UserAddress address);
    }
}
