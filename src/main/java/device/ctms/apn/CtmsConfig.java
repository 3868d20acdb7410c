/*
 * Sets up the device management service for this app and pushes a modified server configuration to
 * it. The first getInstance call builds the one instance, creating a ServiceWrapper and a
 * SystemClient that are kept in static fields, and registers the app's package through
 * setDefaultApp. updateApplication reads the current configuration as JSON, adds the terminal
 * serial and fixed connection settings, sends it back and registers a callback. The callback
 * mostly logs, and once ready it calls sendReadyStatus. getSerialNumber relies on terminalHelper,
 * which the constructor sets.
 */
package device.ctms.apn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import ctms.sdk.remote.callback.CtmsCallback;
import ctms.sdk.remote.callback.DownloadResult;
import ctms.sdk.remote.callback.InstallResult;

import device.client.ServiceWrapper;
import device.client.SystemClient;

public class CtmsConfig {

    /**
     * Created lazily by getInstance. After that, Contexts passed to later calls are ignored.
     */
    private static CtmsConfig instance = null;

    private Context context;

    /**
     * These fields are static but filled by the instance constructor, so static methods that use
     * them need getInstance to have run first.
     */
    private static ServiceWrapper ctmsClient;
    private static String serialNumber;
    private static SystemClient terminalHelper;
    private static CtmsCallback callback;

    private CtmsConfig(Context ctx) {
        context = ctx;
        ctmsClient = new ServiceWrapper(context);
        terminalHelper = new SystemClient();
        reportPackageName();
    }

    public static CtmsConfig getInstance(Context context) {
        if (instance == null) {
            return instance = new CtmsConfig(context);
        }
        return instance;


    }

    private CtmsCallback createCallback() {
        return new CtmsCallback() {

            @Override
            public void onConnect(int error) {
                Log.d("CTMSConfig", "connectCallback: " + error);
            }

            @Override
            public void onReady() {
                Log.d("CTMSConfig", "readyCallback");
                try {
                    // Blocks the thread that delivers the callback for 5 seconds before
                    // sendReadyStatus runs.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendReadyStatus();
            }

            @Override
            public void onDownload(int error, DownloadResult ret) {
                Log.d("CTMSConfig", "downloadCallback: " + error);
                Log.d("CTMSConfig", "downloadCallback file name: " + ret.fileName);

            }

            @Override
            public void onInstall(int error, InstallResult ret) {
                Log.d("CTMSConfig", "installCallback: " + error);

            }

            @Override
            public void onGetTerminalInfo(int error) {
                Log.d("CTMSConfig", "getTerminalInfoCallback: " + error);

            }

            @Override
            public void onDiagnostic(int error) {
                Log.d("CTMSConfig", "diagnosticCallback: " + error);

            }

        };
    }

    /**
     * Caches the first non-null serial in a static field. Without getInstance, terminalHelper is
     * null and the resulting NullPointerException is caught on each try, so the lookup fails.
     */
    public static String getSerialNumber() {
        if (serialNumber == null) {
            int count = 0;
            while (serialNumber == null) {
                // count reaches 11 before the break, so there are at most 11 attempts, each after
                // a 300 ms sleep, about 3.3 s in all.
                if (count > 10) {
                    break;
                }
                count++;
                Log.println(Log.ERROR, "SERIAL_NUMBER", "return serialNumber after " + count + " trials");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    serialNumber = terminalHelper.getSerialNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (serialNumber != null) {
            return serialNumber;
        }
        throw new RuntimeException("CAN NOT GET TERMINAL ID FROM CTMS SDK");
    }

    /**
     * Uses a new SystemClient and calls shutdown with argument 0.
     */
    public static void sendReadyStatus() {
        SystemClient systemClient = new SystemClient();
        systemClient.shutdown((byte) 0);
    }

    private void reportPackageName() {
        SystemClient systemClient = new SystemClient();
        systemClient.setDefaultApp(context.getPackageName());
    }


    /**
     * Returns false only when the serial lookup throws. Otherwise it sends the edited
     * configuration, registers the callback, sets wake and sleep modes to 1, requests the status
     * and returns true.
     */
    public boolean updateApplication() {
        Gson gson = new Gson();
        ServerConfig config = gson.fromJson(ctmsClient.getVersion(), ServerConfig.class);
        try {
            config.serialNumber = getSerialNumber();
        } catch (Exception ex) {
            Log.println(Log.ERROR, "Serial Number ERRRO", "CAN NOT GET SERIAL WHILE UPDATING APPLICATION");
            return false;
        }
        // Overrides whatever host, port and cmMode the service reported before the configuration
        // is serialized back.
        config.tls.hostIp = "203.0.113.10";
        config.tls.hostPort = 9443;
        config.cmMode = 2;
        ctmsClient.setDefaultApp(gson.toJson(config));
        // Kept in a static field so the registered callback stays referenced.
        callback = createCallback();
        ctmsClient.setAppInfo(callback);
        ctmsClient.setWakeMode((byte) 1);
        ctmsClient.setSleepMode((byte) 1);
        ctmsClient.getStatus();

        return true;
    }
}
