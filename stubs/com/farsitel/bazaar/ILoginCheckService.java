/*
 * Stand-in for Cafe Bazaar's login-check AIDL interface (com.farsitel.bazaar.ILoginCheckService), which is
 * not served: only what PayGooglePayActivity calls (Stub.asInterface, isLoggedIn), as AIDL generates them:
 * a proxy that asks the bound Bazaar service over its binder (transaction 1).
 */
package com.farsitel.bazaar;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginCheckService extends IInterface {

    String DESCRIPTOR = "com.farsitel.bazaar.ILoginCheckService";

    boolean isLoggedIn() throws RemoteException;

    abstract class Stub {
        public static ILoginCheckService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILoginCheckService) {
                return (ILoginCheckService) local;
            }
            return new ILoginCheckService() {
                @Override
                public boolean isLoggedIn() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
