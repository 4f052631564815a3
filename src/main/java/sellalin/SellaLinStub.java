/*
 * Handles binder transactions for one service interface. Code 1 reads a callback binder, turns it
 * into a SellaLinCallback, wraps it in a CallbackWrapper and passes it to the enclosing object of
 * the concrete subclass. INTERFACE_TRANSACTION replies with the descriptor, and every other code
 * goes to Binder. The constructor registers this object as the local interface under the same
 * descriptor.
 */
package sellalin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService$a;

import contentcompat.CallbackWrapper;

public  abstract class SellaLinStub extends Binder implements  IInterface{
    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        SellaLinCallback callback;
        if (code == 1) {
            // Throws SecurityException when the caller wrote a different interface token, before
            // anything else is read.
            parcel.enforceInterface("androidx.core.app.sellalin.ISellaLinBackportService");
            IBinder strongBinder = parcel.readStrongBinder();
            if (strongBinder == null) {
                callback = null;
            } else {
                IInterface queryLocalInterface = strongBinder.queryLocalInterface("androidx.core.app.sellalin.ISellaLinBackportCallback");
                // A same-process callback is used directly; a remote binder, or a local object of
                // another type, gets a proxy.
                if (queryLocalInterface == null || !(queryLocalInterface instanceof SellaLinCallback)) {
                    callback = new CallbackBinderProxy(strongBinder);
                } else {
                    callback = (SellaLinCallback) queryLocalInterface;
                }
            }
            // Every concrete subclass must be UnusedAppRestrictionsBackportService$a, or this cast
            // throws ClassCastException.
            UnusedAppRestrictionsBackportService$a service = (UnusedAppRestrictionsBackportService$a) this;
            if (callback != null) {
                CallbackWrapper wrapper = new CallbackWrapper(callback);
                service.this$0.a(wrapper);
            }
            // A null callback binder still reports success, with nothing written to reply.
            return true;
        } else if (code != IBinder.INTERFACE_TRANSACTION) {
            return super.onTransact(code, parcel, reply, flags);
        } else {
            reply.writeString("androidx.core.app.sellalin.ISellaLinBackportService");
            return true;
        }
    }

    public SellaLinStub() {
        attachInterface(this, "androidx.core.app.sellalin.ISellaLinBackportService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
