package app.ipc.clapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The contactless reader service, registered as "android.binder.cl".
 */
public interface ClApi extends IInterface {
    int getVersion() throws RemoteException;

    int queryState(int timeout) throws RemoteException;

    int processBuffers(byte[] request, int mode, byte[] response, int[] outputA, int[] outputB,
            int flag0, int flag1, int flag2) throws RemoteException;

    int exchangeBuffers(int mode, byte[] request, byte[] payload, byte[] response, byte[] control)
            throws RemoteException;

    abstract class ClApiStub extends Binder implements ClApi {
        private static final String DESCRIPTOR = ClApi.class.getCanonicalName();

        public ClApiStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ClApi asInterface(IBinder binder) {
            return binder == null ? null : (ClApi) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
