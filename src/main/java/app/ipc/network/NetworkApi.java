package app.ipc.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The network settings service, registered as "android.ctsettings.network". No call is made on it yet.
 */
public interface NetworkApi extends IInterface {

    abstract class NetworkApiStub extends Binder implements NetworkApi {
        private static final String DESCRIPTOR = NetworkApi.class.getCanonicalName();

        public NetworkApiStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NetworkApi asInterface(IBinder binder) {
            return binder == null ? null : (NetworkApi) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
