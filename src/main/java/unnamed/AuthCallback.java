/*
 * Defines a Binder callback for an OAuth flow, which carries an error, an authorization code or a
 * token across processes. The stub runs in the receiving process: asInterface returns the local
 * object when the binder lives in the same process, and otherwise wraps the binder in the proxy.
 * The proxy writes each call into a Parcel under transaction code 1, 2 or 3. The stub's onTransact
 * reads the same codes back and calls the matching method, so both sides must keep the codes, the
 * descriptor string and the field order in step.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public interface AuthCallback extends IInterface {
    void onCode(String str) throws RemoteException;

    void onError(OAuthError oAuthError) throws RemoteException;

    void onSuccess(OAuthToken oAuthToken) throws RemoteException;

    public static abstract class AuthCallbackStub extends Binder implements AuthCallback {
        /**
         * A null binder gives null; a local object implementing AuthCallback is returned as is,
         * and anything else is wrapped in a proxy that sends calls over the binder.
         */
        public static AuthCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("sdk.meizu.auth.IAuthCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof AuthCallback)) {
                return new AuthCallbackProxy(iBinder);
            }
            return (AuthCallback) queryLocalInterface;
        }

        public AuthCallbackStub() {
            // Registering the descriptor here is what lets queryLocalInterface find this object in
            // asInterface.
            attachInterface(this, "sdk.meizu.auth.IAuthCallback");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            OAuthToken oAuthToken;
            OAuthError oAuthError = null;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        // This code is answered by writing the descriptor into the reply, without
                        // reading the request.
                        if (i != 1598968902) {
                            return super.onTransact(i, parcel, parcel2, i2);
                        }
                        parcel2.writeString("sdk.meizu.auth.IAuthCallback");
                        return true;
                    }
                    parcel.enforceInterface("sdk.meizu.auth.IAuthCallback");
                    // An int flag comes before each parcelable: 0 means the sender passed null and
                    // non-zero means the object follows, matching the proxy's writeInt(1) and
                    // writeInt(0).
                    if (parcel.readInt() != 0) {
                        oAuthToken = OAuthToken.CREATOR.createFromParcel(parcel);
                    } else {
                        oAuthToken = null;
                    }
                    onSuccess(oAuthToken);
                    parcel2.writeNoException();
                    return true;
                }
                parcel.enforceInterface("sdk.meizu.auth.IAuthCallback");
                onCode(parcel.readString());
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface("sdk.meizu.auth.IAuthCallback");
            if (parcel.readInt() != 0) {
                oAuthError = OAuthError.CREATOR.createFromParcel(parcel);
            }
            onError(oAuthError);
            parcel2.writeNoException();
            return true;
        }

        public static class AuthCallbackProxy implements AuthCallback {
            public IBinder remote;

            public AuthCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onError(OAuthError oAuthError) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sdk.meizu.auth.IAuthCallback");
                    if (oAuthError != null) {
                        obtain.writeInt(1);
                        oAuthError.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 0 makes this a synchronous call, so readException below rethrows any
                    // exception the receiving side reported.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled whether the call succeeds or throws, the reply
                    // first and then the request.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onCode(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sdk.meizu.auth.IAuthCallback");
                    obtain.writeString(str);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onSuccess(OAuthToken oAuthToken) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sdk.meizu.auth.IAuthCallback");
                    if (oAuthToken != null) {
                        obtain.writeInt(1);
                        oAuthToken.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
