package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the services' stubs: a binder that holds its own interface under the interface's full name.
 */
public abstract class ServiceStub extends Binder implements IInterface {
    protected ServiceStub(Class<? extends IInterface> type) {
        attachInterface(this, type.getCanonicalName());
    }

    /** The interface that the binder holds, or null for a null binder. */
    protected static <T extends IInterface> T find(IBinder binder, Class<T> type) {
        return binder == null ? null : type.cast(binder.queryLocalInterface(type.getCanonicalName()));
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
