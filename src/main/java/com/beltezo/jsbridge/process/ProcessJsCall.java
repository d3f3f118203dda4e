/*
 * Wraps another BridgeHandler so that it can travel in a Parcel. name, handle and method pass
 * straight through to the inner handler. writeToParcel stores the inner handler, and CREATOR
 * rebuilds an instance by reading it back.
 */
package com.beltezo.jsbridge.process;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BridgeHandler;

public class ProcessJsCall<C> implements BridgeHandler<C>, Parcelable {
    private BridgeHandler mInnerCall;

    public ProcessJsCall(Parcel in) {
        // Reads with the class loader of BridgeHandler, which must be able to load the inner
        // handler's concrete class.
        mInnerCall = (BridgeHandler) in.readParcelable(BridgeHandler.class.getClassLoader());
    }


    @Override
    public String name() {
        return mInnerCall.name();
    }

    @Override
    public String handle(String s) {
        return mInnerCall.handle(s);
    }

    @Override
    public String method() {
        return mInnerCall.method();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only a Parcelable inner handler is written. For any other kind of handler this object
        // adds no data to the parcel.
        if (mInnerCall instanceof Parcelable) {
            dest.writeParcelable((Parcelable) mInnerCall, 0);
        }
    }

    public static final Creator<ProcessJsCall> CREATOR = new Creator<ProcessJsCall>() {
        @Override
        public ProcessJsCall createFromParcel(Parcel in) {
            return new ProcessJsCall(in);
        }

        @Override
        public ProcessJsCall[] newArray(int size) {
            return new ProcessJsCall[size];
        }
    };
}
