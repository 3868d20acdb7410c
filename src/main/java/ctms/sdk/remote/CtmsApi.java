/*
 * Defines the calls an app makes on the terminal-management service, with a stub base whose
 * asInterface returns the interface that a ServiceStub holds. CastlesServiceBridge finds this
 * binder by its package name and forwards each ServiceBridge method to the call of the same name.
 */
package ctms.sdk.remote;

import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.ServiceStub;
import ctms.sdk.remote.callback.CtmsCallback;
import ui.display.info.model.DisplayInfo;

/**
 * The terminal-management service app (package castles.ctms.service), registered under the same name.
 */
public interface CtmsApi extends IInterface {
    int getStatus() throws RemoteException;

    /** The service's config JSON. */
    String getVersion() throws RemoteException;

    void startService(String title) throws RemoteException;

    void setSleepMode(byte mode) throws RemoteException;

    void setWakeMode(byte mode) throws RemoteException;

    void setDisplayInfo(DisplayInfo displayInfo) throws RemoteException;

    void reportCrash(int pid, PackageInfo packageInfo, String message) throws RemoteException;

    void setDefaultApp(String config) throws RemoteException;

    void setAppInfo(CtmsCallback callback) throws RemoteException;

    abstract class CtmsApiStub extends ServiceStub implements CtmsApi {
        public CtmsApiStub() {
            super(CtmsApi.class);
        }

        /**
         * A binder that holds no local CtmsApi gives null here. Every later call on the bridge
         * then fails with a NullPointerException inside its catch and returns the failure value.
         */
        public static CtmsApi asInterface(IBinder binder) {
            return find(binder, CtmsApi.class);
        }
    }
}
