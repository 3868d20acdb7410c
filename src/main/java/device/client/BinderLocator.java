/*
 * Looks up a named system service binder by reflection on android.os.ServiceManager, retrying once
 * a second, and keeps the last binder found so callers can read it after waitForService reports
 * success.
 */
package device.client;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

public class BinderLocator {
    /**
     * Stays null until a lookup returns a binder, and a lookup that returns null sets it back to
     * null.
     */
    private IBinder binder = null;

    public BinderLocator() {
        Log.i("CtBinder", "VR_0.0.1");
    }

    /**
     * Returns 0 on success and -1 otherwise. If the call throws, binder keeps its earlier value.
     */
    private int lookupService(String name) {
        try {
            Class<?> type = Class.forName("android.os.ServiceManager");
            Method getMethod = type.getMethod("getService", String.class);
            binder = (IBinder) getMethod.invoke(null, name);
        } catch (Exception e) {
            Log.d("CtBinder", e.toString());
        }
        if (binder != null) {
            Log.d("CtBinder", "Find binder " + name);
            return 0;
        }
        Log.d("CtBinder", "Service is null " + name);
        return -1;
    }

    /**
     * Makes at most attempts plus one lookups. With attempts 2 the order is lookup, sleep, lookup,
     * sleep, then a final lookup whose result is returned. An interrupted sleep is only logged.
     */
    public int waitForService(String name, int attempts) {
        int i = 0;
        while (i < attempts) {
            if (lookupService(name) == 0) {
                return 0;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        }
        return lookupService(name);
    }

    public IBinder getBinder() {
        return binder;
    }
}
