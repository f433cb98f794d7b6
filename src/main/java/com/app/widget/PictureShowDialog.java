/*
 * A title-less dialog that lays out the given files as square, centre-cropped thumbnails in one
 * horizontal row, inside a horizontal scroller. Each file is handed to ImageLoader. A tap on the
 * row or the scroller closes it, and so does a touch outside, over a dimmed backdrop.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.image.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 横向排列显示一组本地图片，点击任意处关闭
 */
public class PictureShowDialog extends Dialog {

    public PictureShowDialog(Context context, List<File> files) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Thumbnails are 120 dp square: at density 3.0 that is 360 px, and the margin below is 30
        // px.
        int size = (int) (context.getResources().getDisplayMetrics().density * 120);
        int margin = size / 12;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row padding and each picture's side margins together leave two margins at both ends
        // and two margins between neighbours.
        row.setPadding(margin, margin, margin, margin);
        if (files != null) {
            for (File file : files) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);
                row.addView(imageView, params);
                // Loading starts while the dialog is still being built; Glide fills each view once
                // it has the file.
                ImageLoader.getInstance().load(context, imageView, file);
            }
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(row);
        // The listener is set on both the scroller and the row because a tap lands on whichever
        // one is under it. The pictures have no listener of their own.
        scrollView.setOnClickListener(v -> dismiss());
        row.setOnClickListener(v -> dismiss());
        setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            // The colour's leading CC is the alpha byte, 204 of 255, so the backdrop is a mostly
            // opaque black.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
        }
    }
}
