package app.ipc.clapi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.ServiceStub;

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

    abstract class ClApiStub extends ServiceStub implements ClApi {
        public ClApiStub() {
            super(ClApi.class);
        }

        public static ClApi asInterface(IBinder binder) {
            return find(binder, ClApi.class);
        }
    }
}
