package sdk.meizu.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * A granted token, read from the answer's parameters (access_token, token_type, expires_in,
 * refresh_token, scope, open_id).
 */
public class OAuthToken implements Parcelable {
    private final String accessToken;
    private final String tokenType;
    private final long expiresIn;
    private final String refreshToken;
    private final String scope;
    private final String openId;

    public static final Creator<OAuthToken> CREATOR = new Creator<OAuthToken>() {
        @Override
        public OAuthToken createFromParcel(Parcel parcel) {
            return new OAuthToken(parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString(),
                    parcel.readString(), parcel.readString());
        }

        @Override
        public OAuthToken[] newArray(int size) {
            return new OAuthToken[size];
        }
    };

    public OAuthToken(String accessToken, String tokenType, long expiresIn, String refreshToken, String scope,
                      String openId) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.scope = scope;
        this.openId = openId;
    }

    /**
     * Builds the token from the answer's parameters; a missing or non-numeric expires_in gives 0.
     */
    public static OAuthToken fromParams(Map<String, String> params) {
        long expiresIn;
        try {
            expiresIn = Long.parseLong(params.get("expires_in"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new OAuthToken(params.get("access_token"), params.get("token_type"), expiresIn,
                params.get("refresh_token"), params.get("scope"), params.get("open_id"));
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accessToken);
        parcel.writeString(tokenType);
        parcel.writeLong(expiresIn);
        parcel.writeString(refreshToken);
        parcel.writeString(scope);
        parcel.writeString(openId);
    }
}
