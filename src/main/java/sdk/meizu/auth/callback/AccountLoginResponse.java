/*
 * Wraps an AccountLoginCallback so it can be placed in an Intent and reach another component or
 * process: only the callback's binder is written to the parcel, and the receiving side rebuilds a
 * callback proxy from that binder through Stub.asInterface.
 */
package sdk.meizu.auth.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AccountLoginCallback;

public class AccountLoginResponse implements Parcelable {
    private AccountLoginCallback mAccountLoginCallback;
    public static final Creator<AccountLoginResponse> CREATOR = new Creator<AccountLoginResponse>() {
        @Override
        public AccountLoginResponse createFromParcel(Parcel parcel) {
            return new AccountLoginResponse(parcel);
        }

        @Override
        public AccountLoginResponse[] newArray(int size) {
            return new AccountLoginResponse[size];
        }
    };

    public AccountLoginResponse(Parcel parcel) {
        this.mAccountLoginCallback = AccountLoginCallback.Stub.asInterface(parcel.readStrongBinder());
    }

    public AccountLoginResponse(AccountLoginCallback callback) {
        super();
        this.mAccountLoginCallback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores this object under the "account_login_response" key; the reader needs the same key and
     * this class's CREATOR.
     */
    public void writeToIntent(Intent intent) {
        intent.putExtra("account_login_response", this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(this.mAccountLoginCallback.asBinder());
    }
}
