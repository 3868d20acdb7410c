/*
 * Runs the library's main steps in one test and prints each result. It first sets a serial number,
 * a service config and an APN on slot 1. It then gets CtmsConfig, updates the APN lists, lists
 * both slots' APNs, writes and reads text on the tag, and pushes the application settings.
 */
package example;

import android.content.Context;

import device.client.ApnConfig;
import device.client.SettingsClient;
import device.ctms.apn.CardDataStore;
import device.ctms.apn.CtmsConfig;
import device.ctms.apn.SimApnUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import terminal.standin.StandInTerminal;

/**
 * The library's example: an app on the stand-in terminal.
 * Run with: mvn -B test -Dtest=TerminalExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExample {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard out, so the bridges' debug lines appear among
        // the printed results.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        StandInTerminal terminal = StandInTerminal.start();
        terminal.system.serialNumber = "PX5000123456789Z";
        terminal.ctms.config = "{\"Serial_Number\":\"\",\"CM_Mode\":1,"
                + "\"TLS\":{\"Host_IP\":\"198.51.100.1\",\"Host_Port\":443}}";
        terminal.settings.updateSettings(1, "Etisalat", "etisalat", "", "", "", "0", "0", "602", "03");
        terminal.installCtmsApp(context);

        CtmsConfig config = CtmsConfig.getInstance(context);
        System.out.println("Serial number: " + CtmsConfig.getSerialNumber());

        new SimApnUpdater().updateApnList();
        SettingsClient settings = new SettingsClient();
        for (int slot = 0; slot <= 1; slot++) {
            for (ApnConfig apn : settings.listApnConfigs(slot)) {
                System.out.println("SIM " + slot + " APN: " + apn);
            }
        }

        CardDataStore store = new CardDataStore();
        store.writeText("PAID 12.50 EGP");
        System.out.println("Text on the tag: " + store.readString());

        // By this point CtmsConfig has found the serial number set above, so there is one to send.
        // The printed config then shows the pushed settings.
        System.out.println("updateApplication: " + config.updateApplication());
        System.out.println("Config held by the service: " + terminal.ctms.config);
    }
}
