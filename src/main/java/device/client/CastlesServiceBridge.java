/*
 * Forwards each ServiceBridge operation to the terminal-management service through a CtmsApi
 * looked up by binder name. Every call goes through one helper that runs the remote call on the
 * cached interface. On any exception the helper logs it, looks the service up again and returns a
 * failure value, so the next call can use a fresh binder.
 */
package device.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import ctms.sdk.remote.CtmsApi;
import ctms.sdk.remote.callback.CtmsCallback;
import ui.display.info.model.DisplayInfo;

/**
 * Reaches the terminal-management service app through the binder registered under its package name.
 * A call that fails is logged and answers -1 or null.
 */
public class CastlesServiceBridge extends ServiceBridge {
    private static final String SERVICE_NAME = "castles.ctms.service";
    private final BinderLocator locator = new BinderLocator();
    private CtmsApi service;

    public CastlesServiceBridge(Context context) {
        connect();
    }

    private void connect() {
        // The service field is assigned only when waitForService answers 0. Otherwise it keeps its
        // previous value, which is null on the first attempt.
        if (locator.waitForService(SERVICE_NAME, 0) == 0) {
            service = CtmsApi.CtmsApiStub.asInterface(locator.getBinder());
        }
    }

    private interface Call<T> {
        T run(CtmsApi api) throws Exception;
    }

    /**
     * Catches every exception, including the NullPointerException from a null service. It logs the
     * exception under the call's name, reconnects and returns the failure value, so getStatus
     * answers -1 and getVersion answers null. The failed call is not retried.
     */
    private <T> T call(String name, T failure, Call<T> call) {
        try {
            return call.run(service);
        } catch (Exception e) {
            Log.d("CtmsBridge", name + ": " + e);
            connect();
            return failure;
        }
    }

    @Override
    protected int getStatus() {
        return call("getStatus", -1, CtmsApi::getStatus);
    }

    @Override
    protected String getVersion() {
        return call("getVersion", null, CtmsApi::getVersion);
    }

    @Override
    protected void startService(String command) {
        // The void calls return null only to fit Call<T>, and their failure value is dropped.
        call("startService", null, api -> { api.startService(command); return null; });
    }

    @Override
    protected void setSleepMode(byte mode) {
        call("setSleepMode", null, api -> { api.setSleepMode(mode); return null; });
    }

    @Override
    protected void setWakeMode(byte mode) {
        call("setWakeMode", null, api -> { api.setWakeMode(mode); return null; });
    }

    @Override
    protected void setDisplayInfo(DisplayInfo displayInfo) {
        call("setDisplayInfo", null, api -> { api.setDisplayInfo(displayInfo); return null; });
    }

    @Override
    protected void reportCrash(int pid, PackageInfo packageInfo, String message) {
        call("reportCrash", null, api -> { api.reportCrash(pid, packageInfo, message); return null; });
    }

    @Override
    protected void setDefaultApp(String config) {
        call("setDefaultApp", null, api -> { api.setDefaultApp(config); return null; });
    }

    @Override
    protected void setAppInfo(CtmsCallback callback) {
        call("setAppInfo", null, api -> { api.setAppInfo(callback); return null; });
    }
}
