/*
 * Carries one related-reading title and link across process boundaries as a Parcelable, with plain
 * getters and setters for local use.
 */
package com.ralvonia.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯的一条相关阅读: 标题和链接. Advisory 把它们放在 Parcel 的列表里传递.
 */
public class AdvisoryChild implements Parcelable {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads these back in the same order, title then url; any new field has
		// to be written and read at the same position in both methods.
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
