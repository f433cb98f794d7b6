/*
 * Shows a horizontal strip of image paths, each loaded with Glide, and opens a preview popup for a
 * single image when it is tapped. The RecyclerView given to the constructor is the anchor for that
 * popup, and popupWindow holds the most recently opened one.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PatientUploadedInspectAdapter extends CommonAdapter<String> {
    private PerViewPopupWindow popupWindow;
    private RecyclerView recyclerView;

    protected PatientUploadedInspectAdapter(Context context, List<String> list, RecyclerView recyclerView) {
        super(context, R.layout.recycle_item_patient_uploaded_inspect, list);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(ViewHolder holder, String txt, int position) {
        ImageView imageView = holder.getView(R.id.inspectIV);
        // The default picture is shown both while loading and when loading fails.
        Glide.with(mContext)
                .load(txt)
                .error(R.mipmap.mi_doctor_img_pic_default)
                .placeholder(R.mipmap.mi_doctor_img_pic_default)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets a one-element list holding only the tapped image, so it always
                // starts at index 0 and the other images in the strip are not part of it.
                ArrayList<String> images = new ArrayList<>();
                images.add(txt);
                showPreview(images, 0);
            }
        });
    }

    private void showPreview(ArrayList<String> images, int position) {
        // A popup that is still showing is dismissed before the field is overwritten, so a second
        // tap does not leave the earlier window open without a reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PerViewPopupWindow(mContext, new ImagePreviewInfo(images, position, null, 2));
        popupWindow.show(recyclerView);
    }
}
