/*
 * Carries the code returned by an OAuth2 login, filled by Gson from code, expires_in and
 * redirect_uri, and passed between Android components as a Parcelable.
 */
package com.beltezo.vendor.http.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Oauth2登录返回的code码
 */
public class AuthCode implements Parcelable {
    @SerializedName("code")
    private String code;

    /**
     * Kept as a String, unlike the long expiry in AccessToken, and no getter exposes it.
     */
    @SerializedName("expires_in")
    private String expiresTime;

    @SerializedName("redirect_uri")
    private String requestSource;


    public String getCode() {
        return code;
    }

    public String getRequestSource() {
        return requestSource;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(expiresTime);
        dest.writeString(requestSource);
    }

    /**
     * Must read the three strings in the same order writeToParcel wrote them.
     */
    public AuthCode(Parcel dest) {
        code = dest.readString();
        expiresTime = dest.readString();
        requestSource = dest.readString();
    }

    public static final Parcelable.Creator<AuthCode> CREATOR =new Creator<AuthCode>() {
        @Override
        public AuthCode createFromParcel(Parcel source) {
            return new AuthCode(source);
        }

        @Override
        public AuthCode[] newArray(int size) {
            return new AuthCode[size];
        }
    };
}
