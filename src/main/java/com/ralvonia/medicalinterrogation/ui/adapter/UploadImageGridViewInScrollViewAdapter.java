/*
 * Feeds a grid of chosen image paths plus, while below the limit, one trailing cell that opens the
 * image picker. getCount and getItem both derive that extra cell from isFull, and getView draws
 * either the add button or a loaded image with a delete badge. Tapping an image routes to the
 * preview screen and tapping the add cell routes to the picker; both are started for a result with
 * the request codes given to the constructor, so the host activity can tell the replies apart.
 * Deleting removes the path from the shared list in place and redraws the grid.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.ralvonia.imagepicker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.R;

import java.util.ArrayList;

public class UploadImageGridViewInScrollViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Image paths shown in the grid; this same list object is handed to the picker and preview
     * screens and is changed in place by delete.
     */
    private ArrayList<String> images;
    private int maxImageCount;
    public int PREVIEW_IMAGE_REQUEST_CODE;
    public int CHOOSE_IMAGE_REQUEST_CODE;


    public UploadImageGridViewInScrollViewAdapter(Activity activity, int maxImageCount, int CHOOSE_IMAGE_REQUEST_CODE, int PREVIEW_IMAGE_REQUEST_CODE) {
        this.activity = activity;
        this.maxImageCount = maxImageCount;
        this.CHOOSE_IMAGE_REQUEST_CODE = CHOOSE_IMAGE_REQUEST_CODE;
        this.PREVIEW_IMAGE_REQUEST_CODE = PREVIEW_IMAGE_REQUEST_CODE;

    }

    /**
     * Treats a missing list as empty, so the count logic works before setDatas is first called.
     */
    private int getDataSize() {
        return images == null ? 0 : images.size();
    }

    /**
     * At or above the limit no add cell is shown; with a limit of 9, nine paths give 9 cells and
     * four paths give 5.
     */
    private boolean isFull() {
        return getDataSize() >= maxImageCount;
    }

    /**
     * Returns the held list itself rather than a copy; with no list set, it returns a fresh empty
     * list that the adapter does not keep.
     */
    public ArrayList<String> getDatas() {
        return images == null ? new ArrayList<>() : images;
    }


    /**
     * Keeps a reference to the caller's list, so later deletes change that list too; null becomes
     * a new empty list.
     */
    public void setDatas(ArrayList<String> datas) {
        if (datas == null) {
            images = new ArrayList<>();
        } else {
            images = datas;
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.prescriptionIV)
        ImageView prescriptionIV;

        @BindView(R.id.deleteIV)
        ImageView deleteIV;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getCount() {
        return isFull() ? getDataSize() : getDataSize() + 1;
    }

    @Override
    public Object getItem(int position) {
        // When full, each position maps directly onto a path and there is no add cell.
        if (isFull()) {
            return images.get(position);
        }
        // the trailing "add" slot has no image
        return getDataSize() == position ? "" : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses the holder stored in a recycled cell's tag instead of looking its views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_upload_image_gridview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A count of one means no paths, so the only cell is the add cell; otherwise the add cell
        // is the position just after the last path while below the limit.
        if (getCount() == 1 || (images.size() < maxImageCount && position == images.size())) {
            Glide.with(activity)
                    .load(R.mipmap.btn_img_add)
                    .into(viewHolder.prescriptionIV);
            viewHolder.deleteIV.setVisibility(View.GONE);
            viewHolder.prescriptionIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the limit and the current list to the picker, whose result comes back
                    // to the activity under CHOOSE_IMAGE_REQUEST_CODE.
                    ARouter.getInstance()
                            .build("/ImagePicker/Picker")
                            .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(maxImageCount,
                                    images, ImagePickerInfo.Channel.SHOW_WINDOW))
                            .navigation(activity, CHOOSE_IMAGE_REQUEST_CODE);
                }
            });
        } else {
            Glide.with(activity)
                    .load(images.get(position))
                    .error(R.mipmap.mi_doctor_img_pic_default)
                    .placeholder(R.mipmap.mi_doctor_img_pic_default)
                    .into(viewHolder.prescriptionIV);
            viewHolder.deleteIV.setVisibility(View.VISIBLE);
            // The click listener is set again on every bind, because a recycled cell may still
            // carry the add cell's listener.
            viewHolder.prescriptionIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewInfo previewInfo = new ImagePreviewInfo(images, position,
                            null, 0);
                    ARouter.getInstance().build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", previewInfo)
                            .navigation(activity, PREVIEW_IMAGE_REQUEST_CODE);
                }
            });
            viewHolder.deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path at the position captured when this cell was bound, then
                    // redraws so positions and the add cell are worked out again.
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
