/*
 * Takes the place of the terminal-management bridge when its app is absent. Each ServiceBridge
 * method only writes a debug line, and nothing is forwarded. Status answers -1 and the version
 * answers null.
 */
package device.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import ctms.sdk.remote.callback.CtmsCallback;
import ui.display.info.model.DisplayInfo;

/**
 * Serves a terminal without the terminal-management service app: each call is logged and answers -1
 * or null.
 */
public class FallbackServiceBridge extends ServiceBridge {
    private static final String TAG = "CtmsFallback";

    public FallbackServiceBridge(Context context) {
        Log.d(TAG, "castles.ctms.service is not installed");
    }

    @Override
    protected int getStatus() {
        Log.d(TAG, "getStatus");
        // This is the same failure value CastlesServiceBridge returns, so callers see one result
        // for an absent service and for a failing one.
        return -1;
    }

    @Override
    protected String getVersion() {
        Log.d(TAG, "getVersion");
        return null;
    }

    @Override
    protected void startService(String command) {
        Log.d(TAG, "startService " + command);
    }

    @Override
    protected void setSleepMode(byte mode) {
        Log.d(TAG, "setSleepMode " + mode);
    }

    @Override
    protected void setWakeMode(byte mode) {
        Log.d(TAG, "setWakeMode " + mode);
    }

    @Override
    protected void setDisplayInfo(DisplayInfo displayInfo) {
        Log.d(TAG, "setDisplayInfo");
    }

    @Override
    protected void reportCrash(int pid, PackageInfo packageInfo, String message) {
        // The message starts on its own line after the pid, so a multi-line stack trace stays
        // readable in the log.
        Log.d(TAG, "reportCrash " + pid + "\n" + message);
    }

    @Override
    protected void setDefaultApp(String config) {
        Log.d(TAG, "setDefaultApp " + config);
    }

    @Override
    protected void setAppInfo(CtmsCallback callback) {
        Log.d(TAG, "setAppInfo");
    }
}
