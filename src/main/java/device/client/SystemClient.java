/*
 * Reaches two system services, "android.binder.system" and "android.binder.CastlesSystem", through
 * static BinderLocator instances that every SystemClient shares. The constructor makes one
 * immediate lookup of each. The first public call runs ensureInitialized, which retries until both
 * proxies exist or 20 rounds pass. A failing call logs the error and makes one more immediate
 * lookup.
 */
package device.client;

import android.util.Log;

import app.ipc.clapi.SystemApi;
import app.ipc.clapi.SystemApi2;

public class SystemClient {
    private static SystemApi systemService;
    private static SystemApi2 castlesService;
    /**
     * Set after the first check even when retries time out, so later calls never wait again and
     * use whatever proxies exist.
     */
    private static boolean initialized;
    private static BinderLocator systemBinderLocator = new BinderLocator();
    private static BinderLocator castlesBinderLocator = new BinderLocator();

    public SystemClient() {
        Log.d("CtSystem SDK", "version : 0.0.48");
        initServices(0);
    }

    /**
     * The attempt count is passed to waitForService. 0 means one immediate lookup per service,
     * and 1 means two lookups about a second apart.
     */
    private void initServices(int attempts) {
        if (systemBinderLocator.waitForService("android.binder.system", attempts) == 0) {
            systemService = SystemApi.SystemApiStub.asInterface(systemBinderLocator.getBinder());
        } else {
            Log.d("CtSystem SDK", "init timeout");
        }
        if (castlesBinderLocator.waitForService("android.binder.CastlesSystem", attempts) == 0) {
            castlesService = SystemApi2.SystemApi2Stub.asInterface(castlesBinderLocator.getBinder());
        } else {
            Log.d("CtSystem SDK", "init2 timeout");
        }
    }

    private void ensureInitialized(String caller) {
        Log.d("CtSystem SDK", "Call " + caller);
        Log.d("CtSystem SDK", "init_flag = " + initialized);
        if (initialized) {
            return;
        }
        Log.d("CtSystem SDK", "Check service");
        int attempts = 20;
        // Each round looks up both services again and waits about a second for each one not found,
        // so 20 rounds can take roughly 40 seconds.
        while (attempts > 0 && (systemService == null || castlesService == null)) {
            attempts--;
            initServices(1);
        }
        initialized = true;
        if (attempts <= 0) {
            Log.d("CtSystem SDK", "initCheck timeOut");
        }
    }

    public byte[] getFactorySn() throws SystemException {
        int result;
        // Any nonzero result, including 513 from a caught exception, is thrown as a
        // SystemException.
        byte[] data = new byte[16];
        try {
            ensureInitialized("getFactorySN");
            result = systemService.getFactorySn(data);
        } catch (Exception e) {
            Log.d("CtSystem SDK", e.toString());
            result = 513;
            initServices(0);
        }
        if (result != 0) {
            throw new SystemException(result);
        }
        return data;
    }

    public String getSerialNumber() throws SystemException {
        byte[] bytes = getFactorySn();
        // Builds a 16-character string: a literal leading '0' followed by bytes 0 to 14 as
        // characters. Byte 15 is not used.
        return String.format(
                "0%c%c%c%c%c%c%c%c%c%c%c%c%c%c%c",
                bytes[0],
                bytes[1],
                bytes[2],
                bytes[3],
                bytes[4],
                bytes[5],
                bytes[6],
                bytes[7],
                bytes[8],
                bytes[9],
                bytes[10],
                bytes[11],
                bytes[12],
                bytes[13],
                bytes[14]);
    }

    public void setDefaultApp(String appName) {
        try {
            ensureInitialized("setDefaultApp");
            castlesService.setDefaultApp(appName);
        } catch (Exception e) {
            Log.d("CtSystem SDK", e.toString());
            initServices(0);
        }
    }

    public int shutdown(byte mode) {
        int rc = 513;
        try {
            ensureInitialized("shutdown");
            // Mode 1 sends power code 3 and mode 0 sends code 2. Any other mode makes no call and
            // returns 513.
            if (mode == 0x01) {
                rc = castlesService.powerControl(0x03);
            } else if (mode == 0x00) {
                rc = castlesService.powerControl(0x02);
            }
        } catch (Exception e) {
            Log.d("CtSystem SDK", e.toString());
            initServices(0);
        }
        return rc;
    }
}
