/*
 * Wraps a raw IBinder as a SellaLinCallback; asBinder hands back the wrapped binder unchanged.
 */
package sellalin;

import android.os.IBinder;

public class CallbackBinderProxy implements SellaLinCallback {
    public CallbackBinderProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
