/*
 * A Parcelable snapshot of an ARouter postcard's target and options, so that a route can be stored
 * in an intent and rebuilt later. The Postcard constructor copies the fields, and writeToParcel
 * and the Parcel constructor serialize them in one fixed order. isLegal tells whether the snapshot
 * has anything to navigate to.
 */
package com.beltezo.vendor.router.interceptor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
public class RouterData implements Parcelable {
    Uri uri;
    Bundle mBundle;
    String path;
    /**
     * The -1 value remains only after the no-argument constructor; the Postcard and Parcel
     * constructors overwrite it.
     */
    int flags = -1;
    boolean greenChannel;
    Bundle optionsCompat;
    int enterAnim;
    int exitAnim;
    int extra;

    public RouterData(Postcard accessibilityNode) {
        uri = accessibilityNode.getUri();
        path = accessibilityNode.getPath();
        mBundle = accessibilityNode.getExtras();
        flags = accessibilityNode.getFlags();
        greenChannel = accessibilityNode.isGreenChannel();
        optionsCompat = accessibilityNode.getOptionsBundle();
        enterAnim = accessibilityNode.getEnterAnim();
        exitAnim = accessibilityNode.getExitAnim();
        extra = accessibilityNode.getExtra();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Example: an empty path with a non-null uri is legal, while an empty path with a null uri is
     * not.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(path) || uri != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them, so adding or
        // reordering a field needs the same change in both places.
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeBundle(this.mBundle);
        dest.writeInt(this.flags);
        // The boolean is stored as a byte, 1 for true and 0 for false, and is decoded with != 0.
        dest.writeByte(this.greenChannel ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.optionsCompat);
        dest.writeInt(this.enterAnim);
        dest.writeInt(this.exitAnim);
        dest.writeInt(this.extra);
    }

    public RouterData() {
    }

    public RouterData(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        // Bundles are read with this class's loader so that Parcelable values inside them can be
        // resolved.
        this.mBundle = in.readBundle(getClass().getClassLoader());
        this.flags = in.readInt();
        this.greenChannel = in.readByte() != 0;
        this.optionsCompat = in.readBundle(getClass().getClassLoader());
        this.enterAnim = in.readInt();
        this.exitAnim = in.readInt();
        this.extra = in.readInt();
    }

    public static final Parcelable.Creator<RouterData> CREATOR = new Parcelable.Creator<RouterData>() {
        @Override
        public RouterData createFromParcel(Parcel source) {
            return new RouterData(source);
        }

        @Override
        public RouterData[] newArray(int size) {
            return new RouterData[size];
        }
    };
}
