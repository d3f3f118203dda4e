/*
 * Holds the title, content, target URL and suffix of a share request and makes them Parcelable.
 * Subclasses extend the parcel format by calling super.writeToParcel before writing their own
 * fields and super(in) before reading them. That keeps the three base strings at the front of
 * every parcel, because Parcel reads are positional.
 */
package com.zenlanix.sharelib.core.param;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseShareContent implements Parcelable {

	protected String mTitle;
	protected String mContent;
	protected String mTargetUrl;
	protected String mSuffix;

	public BaseShareContent() {
	}

	public BaseShareContent(String title, String content, String url) {
		mTitle = title;
		mContent = content;
		mTargetUrl = url;
	}

    public String getContent() {
        return mContent;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
	public int describeContents() {
		return 0;
	}

    public void setContent(String content) {
		this.mContent = content;
	}

	public void setSuffix(String mSuffix) {
		this.mSuffix = mSuffix;
	}

	public void setTargetUrl(String targetUrl) {
		this.mTargetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly. mSuffix is not written, so
		// after a parcel round trip it is null whatever it held before.
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeString(mTargetUrl);
	}

	/**
	 * Unparcels into a plain BaseShareContent; each subclass declares its own CREATOR so that it
	 * comes back as its own type.
	 */
	public static final Parcelable.Creator<BaseShareContent> CREATOR = new Parcelable.Creator<BaseShareContent>() {
		@Override
		public BaseShareContent createFromParcel(Parcel in) {
			return new BaseShareContent(in);
		}

		@Override
		public BaseShareContent[] newArray(int size) {
			return new BaseShareContent[size];
		}
	};

    /**
     * Reads the three strings in the same order writeToParcel wrote them. Subclass Parcel
     * constructors call this first and then read their own appended fields.
     */
    public BaseShareContent(Parcel in) {
		this.mTitle = in.readString();
		this.mContent = in.readString();
		this.mTargetUrl = in.readString();
	}
}
