/*
 * Defines a one-method Binder callback that passes a login success flag across processes. A
 * receiver subclasses Stub and implements onLoginResult; a sender wraps the IBinder it holds with
 * asInterface and calls the same method. Both sides share one descriptor string and transaction
 * code 1, so a change must be made on both.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountLoginCallback extends IInterface {
    void onLoginResult(boolean success) throws RemoteException;

    abstract class Stub extends Binder implements AccountLoginCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this same object back to
            // callers in this process.
            this.attachInterface(this, "sdk.meizu.auth.IAccountLoginCallback");
        }

        public static AccountLoginCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("sdk.meizu.auth.IAccountLoginCallback");
            // In-process callers get the object itself and skip parceling; others get a Proxy2.
            if (queryLocalInterface != null && queryLocalInterface instanceof AccountLoginCallback) {
                return (AccountLoginCallback) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // Code 1598968902 is answered with just the descriptor string; any other unknown
                // code falls to Binder's default handling.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("sdk.meizu.auth.IAccountLoginCallback");
                return true;
            }
            // Rejects a parcel whose interface token differs from the descriptor; then any nonzero
            // int reads as true, mirroring the 1 or 0 the proxy writes.
            parcel.enforceInterface("sdk.meizu.auth.IAccountLoginCallback");
            this.onLoginResult(parcel.readInt() != 0);
            parcel2.writeNoException();
            return true;
        }

        public static class Proxy2 implements AccountLoginCallback {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            // Forwards the result to the remote binder as transaction 1
            @Override
            public void onLoginResult(boolean success) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sdk.meizu.auth.IAccountLoginCallback");
                    data.writeInt(success ? 1 : 0);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
