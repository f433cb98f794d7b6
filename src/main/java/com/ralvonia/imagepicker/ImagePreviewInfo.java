/*
 * Bundles what an image preview needs, the image paths, the index to show first, an optional title
 * and an integer function mode, as a Parcelable. The public constructors validate the list and
 * index before storing anything, while the setters and the Parcel constructor assign without
 * checks. writeToParcel and the Parcel constructor share one field order: title, paths, position,
 * mode.
 */
package com.ralvonia.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * 设置预览图片的条件
 */

public class ImagePreviewInfo implements Parcelable {
    public static final String IMAGE_PREVIEW_INFO = "IMAGE_PREVIEW_INFO";
    /**
     * 带预览图片地址
     */
    private ArrayList<String> imagePaths;
    /**
     * 默认显示的位置
     */
    private int position;
    /**
     * 显示的标题
     */
    private String title;

    /**
     * 功能模式
     */
    private int functionMode;

    /**
     * 构造函数
     *
     * @param imagePaths 带预览图片地址
     * @param position   默认显示的位置
     * @param title      显示的标题
     */
    public ImagePreviewInfo(ArrayList<String> imagePaths, int position, @Nullable String title) {
        // Delegates with function mode 1, so callers that omit the mode get that value.
        this(imagePaths, position, title, 1);
    }

    /**
     * 构造函数
     *
     * @param imagePaths   待预览图片地址
     * @param position     默认显示的位置
     * @param title        显示的标题
     * @param functionMode 功能模式
     */
    public ImagePreviewInfo(ArrayList<String> imagePaths, int position, @Nullable String title, int functionMode) {
        // A null or empty list is rejected first, which also keeps the size check below from
        // dereferencing null.
        if (null == imagePaths || imagePaths.size() < 1) {
            throw new IllegalArgumentException("Preview images path cannot less than 1");
        }

        // Valid positions run from 0 to size - 1; with three paths, 2 is accepted while 3 or -1
        // throw, for example "Position: 3, Size: 3".
        if (position > imagePaths.size() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Position: " + position + ", Size: " + imagePaths.size());
        }

        this.title = title;
        this.imagePaths = imagePaths;
        this.position = position;
        this.functionMode = functionMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFunctionMode() {
        return functionMode;
    }

    public void setFunctionMode(int functionMode) {
        this.functionMode = functionMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here differs from declaration order; the Parcel constructor must read title,
        // paths, position, mode in exactly this sequence or values land in the wrong fields.
        dest.writeString(this.title);
        dest.writeStringList(this.imagePaths);
        dest.writeInt(this.position);
        dest.writeInt(this.functionMode);
    }

    protected ImagePreviewInfo(Parcel in) {
        this.title = in.readString();
        this.imagePaths = in.createStringArrayList();
        this.position = in.readInt();
        this.functionMode = in.readInt();
    }

    public static final Parcelable.Creator<ImagePreviewInfo> CREATOR = new Parcelable.Creator<ImagePreviewInfo>() {
        @Override
        public ImagePreviewInfo createFromParcel(Parcel source) {
            return new ImagePreviewInfo(source);
        }

        @Override
        public ImagePreviewInfo[] newArray(int size) {
            return new ImagePreviewInfo[size];
        }
    };
}
