/*
 * Abstract access to a device management service. create picks the concrete bridge at runtime by
 * checking whether a specific service package is installed, returning CastlesServiceBridge if it
 * is and FallbackServiceBridge otherwise. ServiceWrapper and CrashReporter call its protected
 * methods from within the same package.
 */
package device.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ctms.sdk.remote.callback.CtmsCallback;
import ui.display.info.model.DisplayInfo;

abstract public class ServiceBridge {
    abstract protected int getStatus();
    abstract protected String getVersion();
    abstract protected void startService(String command);
    abstract protected void setSleepMode(byte mode);
    abstract protected void setWakeMode(byte mode);
    abstract protected void setDisplayInfo(DisplayInfo displayInfo);
    abstract protected void reportCrash(int pid, PackageInfo packageInfo, String message);
    abstract protected void setDefaultApp(String config);
    abstract protected void setAppInfo(CtmsCallback callback);

    private static boolean serviceAvailable = false;

    public static ServiceBridge create(Context context) {
        boolean servicePresent = isServicePresent(context);
        serviceAvailable = servicePresent;
        return servicePresent ? new CastlesServiceBridge(context) : new FallbackServiceBridge(context);
    }

    private static boolean isServicePresent(Context context) {
        try {
            // Flags 0 asks for no extra package details; only whether NameNotFoundException is
            // thrown decides presence.
            context.getPackageManager().getPackageInfo("castles.ctms.service", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
