/*
 * Holds a previous condition description (ids, text, creation time and a source type) and
 * implements Parcelable so it can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor must write and read the same five values in the same order, and CREATOR connects
 * that constructor to the framework.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MiHistoryConditionDescript implements Parcelable {

    private String askId;

    private String archiveId;

    private String askCtx;

    private String createTime;

    private int sourceType;

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getAskCtx() {
        return askCtx;
    }

    public void setAskCtx(String askCtx) {
        this.askCtx = askCtx;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is askId, archiveId, askCtx, createTime, sourceType; the Parcel constructor reads
        // in this exact order, so adding or reordering a field means changing both places, or
        // values land in the wrong fields.
        dest.writeString(this.askId);
        dest.writeString(this.archiveId);
        dest.writeString(this.askCtx);
        dest.writeString(this.createTime);
        dest.writeInt(this.sourceType);
    }

    public MiHistoryConditionDescript() {
    }

    protected MiHistoryConditionDescript(Parcel in) {
        this.askId = in.readString();
        this.archiveId = in.readString();
        this.askCtx = in.readString();
        this.createTime = in.readString();
        this.sourceType = in.readInt();
    }

    public static final Creator<MiHistoryConditionDescript> CREATOR = new Creator<MiHistoryConditionDescript>() {
        @Override
        public MiHistoryConditionDescript createFromParcel(Parcel source) {
            return new MiHistoryConditionDescript(source);
        }

        @Override
        public MiHistoryConditionDescript[] newArray(int size) {
            return new MiHistoryConditionDescript[size];
        }
    };
}
