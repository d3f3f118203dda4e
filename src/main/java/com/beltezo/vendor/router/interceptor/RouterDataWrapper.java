/*
 * Pairs a RouterData with the condition code to check and the response code to use, as one
 * Parcelable that RouterContext passes between pages. Both codes start at 0 until they are set.
 * The Postcard constructor builds a fresh RouterData, while the RouterData constructor keeps the
 * instance it is given.
 */
package com.beltezo.vendor.router.interceptor;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
public class RouterDataWrapper implements Parcelable {
    int conditionCode;
    int responseCode;
    RouterData routerData;

    public RouterDataWrapper(Postcard accessibilityNode) {
        routerData = new RouterData(accessibilityNode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setConditionCode(int conditionCode) {
        this.conditionCode = conditionCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order conditionCode, responseCode, routerData must match the Parcel
        // constructor. routerData may be null; it is written as a nested Parcelable and read back
        // as null.
        dest.writeInt(this.conditionCode);
        dest.writeInt(this.responseCode);
        dest.writeParcelable(this.routerData, flags);
    }

    public RouterDataWrapper(RouterData mData) {
        this.routerData = mData;
    }

    public RouterDataWrapper() {
    }

    public RouterDataWrapper(Parcel in) {
        this.conditionCode = in.readInt();
        this.responseCode = in.readInt();
        // The RouterData class loader is passed so that its CREATOR can be found.
        this.routerData = in.readParcelable(RouterData.class.getClassLoader());
    }

    public static final Parcelable.Creator<RouterDataWrapper> CREATOR = new Parcelable.Creator<RouterDataWrapper>() {
        @Override
        public RouterDataWrapper createFromParcel(Parcel source) {
            return new RouterDataWrapper(source);
        }

        @Override
        public RouterDataWrapper[] newArray(int size) {
            return new RouterDataWrapper[size];
        }
    };
}
