/*
 * Defines the binder calls on the contactless reader service and a stub base built on ServiceStub.
 * ClServiceClient reaches the implementation registered under that name, and ContactlessReader in
 * the tests is such an implementation.
 */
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

    int setTimeout(int timeout) throws RemoteException;

    int transceive(byte[] request, int mode, byte[] response, int[] receivedLength, int[] receivedBits,
            int compressFlag, int resetFlag, int clearFlag) throws RemoteException;

    int activateTypeA(int mode, byte[] atqa, byte[] sak, byte[] uid, byte[] control)
            throws RemoteException;

    abstract class ClApiStub extends ServiceStub implements ClApi {
        public ClApiStub() {
            super(ClApi.class);
        }

        /**
         * A null binder gives null. Otherwise this returns the local ClApi that the binder holds
         * under ClApi's canonical name, or null when it holds none.
         */
        public static ClApi asInterface(IBinder binder) {
            return find(binder, ClApi.class);
        }
    }
}
