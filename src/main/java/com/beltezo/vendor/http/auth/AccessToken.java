/*
 * Holds a token response that Gson fills from the JSON keys named in the annotations, and passes
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the five fields in the same order and with the same types. If they drift apart, restored values
 * shift into the wrong fields or the reads fail.
 */
package com.beltezo.vendor.http.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.BaseRecord;

/**
 * 鉴权Token，包括token、refreshToken等
 */
public class AccessToken extends BaseRecord implements Parcelable {
    @SerializedName("token_type")
    private String accessTokenType;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Filled straight from expires_in, so it holds the number the server sent. No conversion to an
     * absolute time happens in this class.
     */
    @SerializedName("expires_in")
    private long expiresTime;

    @SerializedName("scope")
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenType() {
        return accessTokenType;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Alias of getAccessTokenType, as getExpiresIn is of getExpiresTime.
     */
    public String getTokenType() {
        return getAccessTokenType();
    }

    public long getExpiresIn() {
        return getExpiresTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessTokenType);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeLong(expiresTime);
        dest.writeString(scope);
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR, which rebuilds instances
     * through the Parcel constructor below.
     */
    public static final Parcelable.Creator<AccessToken> CREATOR =new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    public AccessToken() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: type, token, refresh token, the expiry as a
     * long, then scope.
     */
    public AccessToken(Parcel dest) {
        accessTokenType = dest.readString();
        accessToken = dest.readString();
        refreshToken = dest.readString();
        expiresTime = dest.readLong();
        scope = dest.readString();
    }
}
