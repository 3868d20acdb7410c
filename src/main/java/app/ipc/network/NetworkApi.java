package app.ipc.network;

import android.os.IBinder;
import android.os.IInterface;

import app.ipc.ServiceStub;

/**
 * The network settings service, registered as "android.ctsettings.network". No call is made on it yet.
 */
public interface NetworkApi extends IInterface {

    abstract class NetworkApiStub extends ServiceStub implements NetworkApi {
        public NetworkApiStub() {
            super(NetworkApi.class);
        }

        public static NetworkApi asInterface(IBinder binder) {
            return find(binder, NetworkApi.class);
        }
    }
}
