package sdk.meizu.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A failed authorization: the OAuth error code and its description.
 */
public class OAuthError implements Parcelable {
    private final String error;
    private final String errorDescription;

    public static final Creator<OAuthError> CREATOR = new Creator<OAuthError>() {
        @Override
        public OAuthError createFromParcel(Parcel parcel) {
            return new OAuthError(parcel.readString(), parcel.readString());
        }

        @Override
        public OAuthError[] newArray(int size) {
            return new OAuthError[size];
        }
    };

    public OAuthError(String error, String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    /**
     * Reads the error from the query of a redirect URI (error, error_description).
     */
    public static OAuthError fromUri(Uri uri) {
        return new OAuthError(uri.getQueryParameter("error"), uri.getQueryParameter("error_description"));
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(error);
        parcel.writeString(errorDescription);
    }
}
