package app.ipc.clapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The second system service, registered as "android.binder.CastlesSystem".
 */
public interface SystemApi2 extends IInterface {
    /** Names the default app. */
    void setLabel(String appName) throws RemoteException;

    /** Runs a power operation (3 or 2, as SystemClient.shutdown sends them). */
    int computeValue(int operation) throws RemoteException;

    abstract class SystemApi2Stub extends Binder implements SystemApi2 {
        private static final String DESCRIPTOR = SystemApi2.class.getCanonicalName();

        public SystemApi2Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SystemApi2 asInterface(IBinder binder) {
            return binder == null ? null : (SystemApi2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
