package com.norletia.im.mo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sender info carried in a message content and passed between screens.
 */
public class ABCUserInfo implements ABCIUser, Parcelable {

    private String uid;
    private String displayName;
    private String avatarUrl;

    public ABCUserInfo() {
    }

    public ABCUserInfo(String uid, String displayName, String avatarUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    protected ABCUserInfo(Parcel in) {
        uid = in.readString();
        displayName = in.readString();
        avatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeString(avatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ABCUserInfo> CREATOR = new Creator<ABCUserInfo>() {
        @Override
        public ABCUserInfo createFromParcel(Parcel in) {
            return new ABCUserInfo(in);
        }

        @Override
        public ABCUserInfo[] newArray(int size) {
            return new ABCUserInfo[size];
        }
    };
}
