/*
 * Stand-in terminal for tests and the example under Robolectric: creates the stand-in services once
 * per process and registers them with Robolectric's ServiceManager under the names the library looks up.
 */
package terminal.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.ipc.clapi.ClApi;
import app.ipc.clapi.SystemApi;
import app.ipc.clapi.SystemApi2;
import app.ipc.ctsettings.CtSettings;
import app.ipc.network.NetworkApi;
import ctms.sdk.remote.CtmsApi;

import org.robolectric.shadows.ShadowServiceManager;

public class StandInTerminal {
    public static final String CTMS_PACKAGE = "castles.ctms.service";
    // SystemClient and CtmsConfig keep the services they found in statics for the whole process, so
    // these two stand-ins are the same objects in every test; the reader and settings are new each time.
    private static final SystemServices SYSTEM = new SystemServices();
    private static final CtmsService CTMS = new CtmsService();

    public final ContactlessReader reader = new ContactlessReader(0x0102);
    public final ApnSettings settings = new ApnSettings();
    public final SystemServices system = SYSTEM;
    public final CtmsService ctms = CTMS;

    /** Registers the stand-ins; Robolectric clears its ServiceManager after each test. */
    public static StandInTerminal start() {
        StandInTerminal terminal = new StandInTerminal();
        ShadowServiceManager.addBinderService("android.binder.cl", ClApi.class, terminal.reader);
        ShadowServiceManager.addBinderService("android.binder.ctsettings", CtSettings.class, terminal.settings);
        ShadowServiceManager.addBinderService("android.ctsettings.network", NetworkApi.class,
                new NetworkApi.NetworkApiStub() {});
        ShadowServiceManager.addBinderService("android.binder.system", SystemApi.class, terminal.system.system);
        ShadowServiceManager.addBinderService("android.binder.CastlesSystem", SystemApi2.class,
                terminal.system.castles);
        ShadowServiceManager.addBinderService(CTMS_PACKAGE, CtmsApi.class, terminal.ctms);
        return terminal;
    }

    /** Installs the terminal-management service app, so that ServiceBridge.create picks it. */
    public void installCtmsApp(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = CTMS_PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
