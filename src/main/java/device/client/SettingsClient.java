/*
 * Binds to a settings service and a network service, each found by name through reflection on
 * android.os.ServiceManager. It uses the settings proxy to read, list, delete and save APN entries
 * for a slot. lookupService leaves its result in the shared binder field, and connect wraps that
 * binder straight away.
 */
package device.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.ipc.ctsettings.CtSettings;
import app.ipc.network.NetworkApi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsClient {
    private CtSettings settingsService;
    private NetworkApi networkService;
    private String tag = "CtSetting SDK";
    /**
     * Holds only the latest lookup's binder and is reset to null before each lookup, so it must be
     * wrapped before the next lookup replaces it.
     */
    private IBinder binder = null;

    public SettingsClient() {
        connect();
        Log.e(tag, "version : 0.0.10");
    }

    private int lookupService(String name) {
        try {
            binder = null;
            Class<?> type = Class.forName("android.os.ServiceManager");
            Method getMethod = type.getMethod("getService", String.class);
            binder = (IBinder) getMethod.invoke(null, name);
        } catch (Exception e) {
            Log.d(tag, e.toString());
        }
        if (binder != null) {
            Log.d(tag, "Find CtSettings Binder " + name);
            return 0;
        }
        Log.d(tag, "CtSettings Service is null " + name);
        return -1;
    }

    private void connect() {
        // Runs up to 60 rounds with 500 ms pauses, about 30 seconds. A service already bound is
        // looked up again each round and its proxy replaced. The loop stops once both proxies are
        // set.
        for (int attempt = 60; attempt > 0; attempt--) {
            if (lookupService("android.binder.ctsettings") == 0) {
                settingsService = CtSettings.CtSettingsStub.asInterface(binder);
            }
            if (lookupService("android.ctsettings.network") == 0) {
                networkService = NetworkApi.NetworkApiStub.asInterface(binder);
            }
            if (settingsService != null && networkService != null) {
                return;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public ApnConfig getApnConfig(int slot, String selection) {
        try {
            Map<String, String> settings = settingsService.getSettingsMap(slot, selection);
            ApnConfig config = new ApnConfig();
            config.setName(settings.get("name"));
            config.setApn(settings.get("apn"));
            config.setUser(settings.get("user"));
            config.setPassword(settings.get("password"));
            config.setServer(settings.get("server"));
            config.setType(settings.get("type"));
            config.setMcc(settings.get("mcc"));
            config.setMnc(settings.get("mnc"));
            // A missing or non-numeric authtype makes parseInt throw, and the catch then returns
            // an empty ApnConfig instead of the partly filled one.
            config.setAuthType(Integer.parseInt(settings.get("authtype")));
            return config;
        } catch (Exception e) {
            Log.e("CtSettings", e.toString());
            return new ApnConfig();
        }
    }

    public List<ApnConfig> listApnConfigs(int slot) throws RemoteException {
        List<String> names = settingsService.getNames(slot);
        List<ApnConfig> result = new ArrayList<>();
        // Each name needs its own getSettingsMap call, and an entry that fails to read shows up as
        // an empty ApnConfig rather than being dropped.
        for (String name : names) {
            result.add(getApnConfig(slot, name));
        }
        return result;
    }

    public boolean deleteApn(int slot, String selection) throws RemoteException {
        return settingsService.deleteApn(slot, selection);
    }

    public int saveApnConfig(int slot, ApnConfig config) throws RemoteException {
        // The auth type is sent as a decimal string, matching the authtype text that getApnConfig
        // parses. The argument order matters: auth type comes before type, mcc and mnc.
        return settingsService.updateSettings(
                slot,
                config.getName(),
                config.getApn(),
                config.getUser(),
                config.getPassword(),
                config.getServer(),
                String.valueOf(config.getAuthType()),
                config.getType(),
                config.getMcc(),
                config.getMnc());
    }
}
