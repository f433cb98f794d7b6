/*
 * Shows a full-screen PopupWindow on a black background, with a ViewPager whose pages load the
 * preview info's image paths through Glide. The pager opens at the info's position, and a label
 * shows the page as position plus one over the count after every page change. Tapping any image
 * dismisses the window, and show centres it over the given parent view.
 */
package com.ralvonia.sdk.imagepicker.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.ui.R;

import java.util.List;

/**
 * Full-screen preview of pictures (paths or addresses), paged and opened at the given position;
 * shows "n/total" and closes on a tap.
 */
public class PerViewPopupWindow extends PopupWindow {
    private final Context context;
    /**
     * The list returned by previewInfo sets both the page count and the total in the index label.
     */
    private final List<String> images;
    private final TextView indexTV;

    public PerViewPopupWindow(Context context, ImagePreviewInfo previewInfo) {
        super(context);
        this.context = context;
        this.images = previewInfo.getImagePaths();
        View contentView = LayoutInflater.from(context).inflate(R.layout.ui_popup_image_preview, null);
        ViewPager viewPager = contentView.findViewById(R.id.ui_preview_pager);
        indexTV = contentView.findViewById(R.id.ui_preview_index);
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps to the start page without animation. The label is then set directly so it is right
        // from the first frame, e.g. position 2 of 5 images shows "3/5".
        viewPager.setCurrentItem(previewInfo.getPosition(), false);
        showIndex(previewInfo.getPosition());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // A focusable PopupWindow takes key events, so the back key dismisses it.
        setFocusable(true);
    }

    private void showIndex(int position) {
        // Example: position 0 with 4 images gives "1/4".
        indexTV.setText((position + 1) + "/" + images.size());
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a new ImageView for each page. destroyItem removes it, so page views are not
            // reused.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(images.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
