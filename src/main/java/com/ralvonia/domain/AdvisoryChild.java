package com.ralvonia.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯栏目下的一个子栏目: 标题和页面地址 (随 Advisory 一起传递)
 */
public class AdvisoryChild implements Parcelable {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<AdvisoryChild> CREATOR = new Parcelable.Creator<AdvisoryChild>() {

		@Override
		public AdvisoryChild[] newArray(int size) {
			return new AdvisoryChild[size];
		}

		@Override
		public AdvisoryChild createFromParcel(Parcel source) {
			AdvisoryChild child = new AdvisoryChild();
			child.title = source.readString();
			child.url = source.readString();
			return child;
		}
	};
}
