/*
 * Carries an advisory item between Android components through a Parcel. It holds a detail URL, an
 * image, a title and a list of AdvisoryChild entries. writeToParcel and CREATOR must agree on
 * field order.
 */
package com.ralvonia.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Advisory implements Parcelable {

	private String detailUrl;
	private String image;
	private String title;

	/**
	 * Created up front so createFromParcel can read the children straight into this list.
	 */
	private List<AdvisoryChild> advisoryChilds = new ArrayList<AdvisoryChild>();

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<AdvisoryChild> getAdvisoryChilds() {
		return advisoryChilds;
	}

	public void setAdvisoryChilds(List<AdvisoryChild> advisoryChilds) {
		this.advisoryChilds = advisoryChilds;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order detailUrl, image, title, list must match the read order in
		// createFromParcel exactly, or fields land in the wrong places.
		dest.writeString(detailUrl);
		dest.writeString(image);
		dest.writeString(title);
		// writeList stores each element with its type, so every AdvisoryChild must be a value a
		// Parcel can write.
		dest.writeList(advisoryChilds);
	}

	public static final Parcelable.Creator<Advisory> CREATOR = new Parcelable.Creator<Advisory>() {

		@Override
		public Advisory[] newArray(int size) {

			return new Advisory[size];
		}

		@Override
		public Advisory createFromParcel(Parcel source) {
			Advisory advisory = new Advisory();
			advisory.detailUrl = source.readString();
			advisory.image = source.readString();
			advisory.title = source.readString();
			// Fills the preallocated list, using the class loader of this creator class to rebuild
			// each child.
			source.readList(advisory.advisoryChilds, getClass().getClassLoader());
			return advisory;
		}
	};
}
