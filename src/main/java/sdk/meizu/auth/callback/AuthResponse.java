/*
 * Carries an AuthCallback binder inside an Intent so the side that finishes authorization can
 * report back to the side that started it. The sender calls writeToIntent and the receiver calls
 * fromIntent. A dispatch method then forwards a code, a token or an error through the callback.
 */
package sdk.meizu.auth.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

import unnamed.AuthCallback;

public class AuthResponse implements Parcelable {
    private AuthCallback mAuthCallback;
    public static final Creator<AuthResponse> CREATOR = new Creator<AuthResponse>() {
        @Override
        public AuthResponse createFromParcel(Parcel parcel) {
            return new AuthResponse(parcel);
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };

    public AuthResponse(Parcel parcel) {
        this.mAuthCallback = AuthCallback.AuthCallbackStub.asInterface(parcel.readStrongBinder());
    }

    public AuthResponse(AuthCallback callback) {
        super();
        this.mAuthCallback = callback;
    }

    /**
     * Returns null when no "auth_response" extra is present; the cast throws if another Parcelable
     * type sits under that key.
     */
    public static AuthResponse fromIntent(Intent intent) {
        return (AuthResponse)intent.getParcelableExtra("auth_response");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A RemoteException, as when the callback's process has died, is printed and dropped, so the
     * caller gets no sign the code was not delivered; the other dispatch methods behave the same.
     */
    public void dispatchCode(String code) {
        try {
            this.mAuthCallback.onCode(code);
        } catch(RemoteException e) {
            e.printStackTrace();
            return;
        }
    }

    public void dispatchError(OAuthError error) {
        try {
            this.mAuthCallback.onError(error);
        } catch(RemoteException e) {
            e.printStackTrace();
            return;
        }
    }

    public void dispatchToken(OAuthToken token) {
        try {
            this.mAuthCallback.onSuccess(token);
        } catch(RemoteException e) {
            e.printStackTrace();
            return;
        }
    }

    public void writeToIntent(Intent intent) {
        intent.putExtra("auth_response", this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(this.mAuthCallback.asBinder());
    }
}
