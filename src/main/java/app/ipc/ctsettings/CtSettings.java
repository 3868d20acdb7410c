package app.ipc.ctsettings;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.ServiceStub;

import java.util.List;
import java.util.Map;

/**
 * The settings service, registered as "android.binder.ctsettings": the APNs of each SIM slot.
 */
public interface CtSettings extends IInterface {
    Map<String, String> getSettingsMap(int slot, String name) throws RemoteException;

    List<String> getNames(int slot) throws RemoteException;

    /** Removes the named APN; true when there was one. */
    boolean deleteApn(int slot, String name) throws RemoteException;

    int updateSettings(int slot, String name, String apn, String user, String password, String server,
            String authtype, String type, String mcc, String mnc) throws RemoteException;

    abstract class CtSettingsStub extends ServiceStub implements CtSettings {
        public CtSettingsStub() {
            super(CtSettings.class);
        }

        public static CtSettings asInterface(IBinder binder) {
            return find(binder, CtSettings.class);
        }
    }
}
