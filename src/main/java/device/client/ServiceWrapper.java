/*
 * Gives public access to the protected operations of a ServiceBridge, which is chosen once in the
 * constructor from what is installed. Each method forwards its arguments unchanged and returns the
 * bridge's result.
 */
package device.client;

import android.content.Context;

import ctms.sdk.remote.callback.CtmsCallback;
import ui.display.info.model.DisplayInfo;

public class ServiceWrapper {
    private ServiceBridge bridge;

    public ServiceWrapper(Context context) {
        // The package check runs only here, so a service installed later is not picked up by this
        // wrapper.
        bridge = ServiceBridge.create(context);
    }

    public int getStatus() {
        return bridge.getStatus();
    }

    public String getVersion() {
        return bridge.getVersion();
    }

    public void startService(String title) {
        bridge.startService(title);
    }

    public void setSleepMode(byte mode) {
        bridge.setSleepMode(mode);
    }

    public void setWakeMode(byte mode) {
        bridge.setWakeMode(mode);
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        bridge.setDisplayInfo(displayInfo);
    }

    public void setDefaultApp(String config) {
        bridge.setDefaultApp(config);
    }

    public void setAppInfo(CtmsCallback callback) {
        bridge.setAppInfo(callback);
    }
}
