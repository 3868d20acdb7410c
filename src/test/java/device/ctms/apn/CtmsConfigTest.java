/*
 * Checks CtmsConfig against StandInTerminal with the terminal-management app installed and a fixed
 * service config. getInstance sets the default app, and updateApplication sends nothing without a
 * serial number. With a serial number, it pushes new server settings, sets the sleep and wake
 * modes and registers a callback whose ready event starts a power operation.
 */
package device.ctms.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import terminal.standin.StandInTerminal;

/**
 * CtmsConfig keeps its instance and the serial number it found for the whole process, so the
 * methods run in name order: without a serial number first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CtmsConfigTest {
    /**
     * The service starts with an empty serial number and CM_Mode 1, and the second test expects
     * both to be replaced.
     */
    private static final String CONFIG =
            "{\"Serial_Number\":\"\",\"CM_Mode\":1,\"TLS\":{\"Host_IP\":\"198.51.100.1\",\"Host_Port\":443}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
        terminal.installCtmsApp(context);
        terminal.ctms.config = CONFIG;
    }

    @Test
    public void a_withoutSerialNumberNothingIsSent() {
        terminal.system.serialNumber = null;
        CtmsConfig config = CtmsConfig.getInstance(context);
        // getInstance alone already reports this app's package as the default app to the system
        // service.
        assertEquals(context.getPackageName(), terminal.system.defaultApp);

        assertFalse(config.updateApplication());
        assertEquals(CONFIG, terminal.ctms.config);
        assertNull(terminal.ctms.callback);
    }

    @Test
    public void b_serverSettingsArePushedAndReadyIsSent() {
        terminal.system.serialNumber = "PX5000123456789Z";
        assertEquals("0PX5000123456789", CtmsConfig.getSerialNumber());
        terminal.system.serialNumber = "OTHER00000000000";
        // A new service value does not change the answer, because CtmsConfig kept the first serial
        // number it found.
        assertEquals("0PX5000123456789", CtmsConfig.getSerialNumber());

        assertTrue(CtmsConfig.getInstance(context).updateApplication());
        ServerConfig sent = new Gson().fromJson(terminal.ctms.config, ServerConfig.class);
        assertEquals("0PX5000123456789", sent.serialNumber);
        assertEquals("203.0.113.10", sent.tls.hostIp);
        assertEquals(9443, sent.tls.hostPort);
        assertEquals(2, sent.cmMode);
        assertEquals(Byte.valueOf((byte) 1), terminal.ctms.sleepMode);
        assertEquals(Byte.valueOf((byte) 1), terminal.ctms.wakeMode);
        assertNotNull(terminal.ctms.callback);

        terminal.system.powerOperation = null;
        terminal.ctms.raiseReady();
        // raiseReady fires onReady on the registered callback, which sends power operation 2 to
        // the system service.
        assertEquals(Integer.valueOf(2), terminal.system.powerOperation);
    }
}
