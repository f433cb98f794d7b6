/*
 * Bundles image picking options, a maximum count, an optional list of already chosen paths and a
 * Channel, as a Parcelable. writeToParcel and the Parcel constructor, which CREATOR calls, handle
 * the fields in one order: count, paths, channel. The parcel stores a channel's ordinal, not its
 * own numeric code.
 */
package com.ralvonia.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * 设置选取图片的条件
 */

public class ImagePickerInfo implements Parcelable {
    public static final String IMAGE_PICKER_INFO = "IMAGE_PICKER_INFO";

    public static final String IMAGE_PATH = "IMAGE_PATH";

    /**
     * 最大选取数
     */
    private int maxCount;

    /**
     * 已选路径
     */
    private ArrayList<String> path;

    /**
     * 指定渠道
     */
    private Channel channel;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getPath() {
        return path;
    }

    public void setPath(ArrayList<String> path) {
        this.path = path;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * 构造函数
     *
     * @param maxCount 最大选取数
     * @param path     已选路径
     * @param channel  指定渠道
     */
    public ImagePickerInfo(int maxCount, @Nullable ArrayList<String> path, Channel channel) {
        this.maxCount = maxCount;
        this.path = path;
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxCount);
        dest.writeStringList(this.path);
        // A null channel is written as -1, a value no ordinal can take; otherwise the ordinal is
        // written, so CHOOSE_FROM_GALLERY goes in as 1, not 777.
        dest.writeInt(this.channel == null ? -1 : this.channel.ordinal());
    }

    protected ImagePickerInfo(Parcel in) {
        this.maxCount = in.readInt();
        // createStringArrayList returns null when a null list was written, so a null path survives
        // the round trip.
        this.path = in.createStringArrayList();
        int tmpChannel = in.readInt();
        // Turns the -1 marker back into null and indexes values() by ordinal, so adding or
        // reordering constants changes which channel an ordinal maps to.
        this.channel = tmpChannel == -1 ? null : Channel.values()[tmpChannel];
    }

    public static final Parcelable.Creator<ImagePickerInfo> CREATOR = new Parcelable.Creator<ImagePickerInfo>() {
        @Override
        public ImagePickerInfo createFromParcel(Parcel source) {
            return new ImagePickerInfo(source);
        }

        @Override
        public ImagePickerInfo[] newArray(int size) {
            return new ImagePickerInfo[size];
        }
    };

    /**
     * 选取图片渠道
     * <p>
     * {@link #TAKE_PHOTO}拍照
     * <p>
     * {@link #CHOOSE_FROM_GALLERY} 从相册中选取
     * <p>
     * {@link #SHOW_WINDOW} 展示相应窗口选择
     */
    public enum Channel {
        /**
         * 拍照
         */
        TAKE_PHOTO(666),
        /**
         * 从相册中选取
         */
        CHOOSE_FROM_GALLERY(777),
        /**
         * 展示选择窗口
         */
        SHOW_WINDOW(888);

        private int channelCode;

        Channel(int channelCode) {
            this.channelCode = channelCode;
        }

        public int getChannelCode() {
            return channelCode;
        }

        /**
         * Sets nothing despite its name: it scans the constants for a matching code, so 777 gives
         * CHOOSE_FROM_GALLERY, and an unknown code such as 0 falls back to SHOW_WINDOW rather than
         * null.
         */
        public static Channel setChannelCode(int channelCode) {
            for (Channel tChannel : Channel.values()) {
                if (tChannel.channelCode == channelCode) {
                    return tChannel;
                }
            }
            return SHOW_WINDOW;
        }
    }
}
