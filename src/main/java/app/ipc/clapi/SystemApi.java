package app.ipc.clapi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.ServiceStub;

/**
 * The system service, registered as "android.binder.system".
 */
public interface SystemApi extends IInterface {
    /** Fills the 16-byte buffer with the factory serial number; 0 on success. */
    int getFactorySn(byte[] data) throws RemoteException;

    abstract class SystemApiStub extends ServiceStub implements SystemApi {
        public SystemApiStub() {
            super(SystemApi.class);
        }

        public static SystemApi asInterface(IBinder binder) {
            return find(binder, SystemApi.class);
        }
    }
}
