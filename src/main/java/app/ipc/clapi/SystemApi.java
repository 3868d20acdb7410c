package app.ipc.clapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The system service, registered as "android.binder.system".
 */
public interface SystemApi extends IInterface {
    /** Fills the 16-byte buffer with the factory serial number; 0 on success. */
    int fetch(byte[] data) throws RemoteException;

    abstract class SystemApiStub extends Binder implements SystemApi {
        private static final String DESCRIPTOR = SystemApi.class.getCanonicalName();

        public SystemApiStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SystemApi asInterface(IBinder binder) {
            return binder == null ? null : (SystemApi) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
