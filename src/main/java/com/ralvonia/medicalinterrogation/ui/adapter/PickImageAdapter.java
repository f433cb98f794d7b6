/*
 * Backs a grid of picked images for AskSubmitQuestionActivity that ends with an add cell until
 * maxCount images are held. Tapping the add cell opens the image picker route, and tapping an
 * image opens the preview route. Each route is started through ARouter with a request code, so the
 * result returns to the activity. The delete icon removes an image from the same list object that
 * was passed to setDatas.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.ralvonia.imagepicker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;

import java.util.ArrayList;

public class PickImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private int maxCount;
    private ArrayList<String> datas;
    private AskSubmitQuestionActivity activity;

    public PickImageAdapter(AskSubmitQuestionActivity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    private int getDataSize() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * A null list counts as size 0, so the grid starts not full unless maxCount is 0 or less.
     */
    private boolean isFull() {
        return getDataSize() >= maxCount;
    }

    /**
     * 获得当前选择的图片
     */
    public ArrayList<String> getDatas() {
        // Returns the held list itself, not a copy, so it reflects deletions made from the grid.
        return datas == null ? null : datas;
    }

    /**
     * 设置已选择的图片
     */
    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 获得要显示的图片个数
     * 如果当前数据没有满，则多显示一个添加按钮。
     */
    @Override
    public int getCount() {
        // Example: maxCount 9 with 4 images gives 5 cells, the last being the add cell. With 9
        // images it gives 9 cells and no add cell.
        return isFull() ? getDataSize() : getDataSize() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string for the add cell, which is the position equal to the image count
        // while the grid is not full. Any other position reads datas.
        return isFull() || getDataSize() != position ? datas.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created once per inflated view and cached in its tag, so recycled views
        // skip the view lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mi_item_image_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The add icon is drawn for the slot just past the last image while the grid is below
        // maxCount. Checking getCount() first means datas.size() is never reached when the list is
        // null, because a null list gives exactly one cell.
        if (getCount() == 1 || (datas.size() < maxCount && position == datas.size())) {
            Glide.with(activity)
                    .load(R.mipmap.mi_btn_img_add)
                    .centerCrop()
                    .dontAnimate()
                    .into(viewHolder.imageview);
            viewHolder.deleteIV.setVisibility(View.GONE);
        } else {
            Glide.with(activity)
                    .load(datas.get(position))
                    .centerCrop()
                    .dontAnimate()
                    .into(viewHolder.imageview);
            viewHolder.deleteIV.setVisibility(View.VISIBLE);
        }
        // The listener is set on every cell, including the add cell where the icon is hidden. It
        // removes the first list entry equal to this position's path, then redraws the grid, which
        // recomputes the add cell.
        viewHolder.deleteIV.setOnClickListener(v -> {
            datas.remove(datas.get(position));
            notifyDataSetChanged();
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same add-cell test as getView, so a tap matches the icon drawn at that
        // position.
        if (getCount() == 1 || (datas.size() < maxCount && position == datas.size())) {
            // The picker is given maxCount and the current list, and its result comes back to the
            // activity under CHOOSE_IMAGE_REQUEST_CODE.
            ARouter.getInstance()
                    .build("/ImagePicker/Picker")
                    .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(maxCount, datas, ImagePickerInfo.Channel.SHOW_WINDOW))
                    .navigation(activity, AskSubmitQuestionActivity.CHOOSE_IMAGE_REQUEST_CODE);
        } else {
            // The preview starts at the tapped position in the full list and reports back under
            // PREVIEW_IMAGE_REQUEST_CODE.
            ARouter.getInstance()
                    .build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(datas, position, null))
                    .navigation(activity, AskSubmitQuestionActivity.PREVIEW_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Holds the image and delete views, which ButterKnife fills from the R2 ids when the holder is
     * constructed.
     */
    class ViewHolder {
        @BindView(R2.id.deleteIV)
        ImageView deleteIV;
        @BindView(R2.id.iv_image)
        ImageView imageview;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
