/*
 * Stand-in for the terminal-management service app (package and binder "castles.ctms.service"):
 * it holds the config JSON and what the app sent it, and lets the host raise the app's callback.
 */
package terminal.standin;

import android.content.pm.PackageInfo;

import ctms.sdk.remote.CtmsApi;
import ctms.sdk.remote.callback.CtmsCallback;
import ui.display.info.model.DisplayInfo;

import java.util.ArrayList;
import java.util.List;

public class CtmsService extends CtmsApi.CtmsApiStub {
    public static class CrashReport {
        public final int pid;
        public final PackageInfo packageInfo;
        public final String message;

        CrashReport(int pid, PackageInfo packageInfo, String message) {
            this.pid = pid;
            this.packageInfo = packageInfo;
            this.message = message;
        }
    }

    public String config;
    public int status;
    public Byte sleepMode;
    public Byte wakeMode;
    public DisplayInfo displayInfo;
    public String startedTitle;
    public CtmsCallback callback;
    public final List<CrashReport> crashReports = new ArrayList<>();

    /** The host's side: tells the registered app that the service is ready. */
    public void raiseReady() {
        callback.onReady();
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getVersion() {
        return config;
    }

    @Override
    public void startService(String title) {
        startedTitle = title;
    }

    @Override
    public void setSleepMode(byte mode) {
        sleepMode = mode;
    }

    @Override
    public void setWakeMode(byte mode) {
        wakeMode = mode;
    }

    @Override
    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    @Override
    public void reportCrash(int pid, PackageInfo packageInfo, String message) {
        crashReports.add(new CrashReport(pid, packageInfo, message));
    }

    @Override
    public void setDefaultApp(String config) {
        this.config = config;
    }

    @Override
    public void setAppInfo(CtmsCallback callback) {
        this.callback = callback;
    }
}
