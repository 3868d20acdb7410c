package app.ipc.clapi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.ServiceStub;

/**
 * The second system service, registered as "android.binder.CastlesSystem".
 */
public interface SystemApi2 extends IInterface {
    /** Names the default app. */
    void setDefaultApp(String appName) throws RemoteException;

    /** Runs a power operation (3 or 2, as SystemClient.shutdown sends them). */
    int powerControl(int operation) throws RemoteException;

    abstract class SystemApi2Stub extends ServiceStub implements SystemApi2 {
        public SystemApi2Stub() {
            super(SystemApi2.class);
        }

        public static SystemApi2 asInterface(IBinder binder) {
            return find(binder, SystemApi2.class);
        }
    }
}
