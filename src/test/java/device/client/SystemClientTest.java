/*
 * Checks SystemClient against the system services of StandInTerminal. It covers how the serial
 * number is built, that a service error becomes SystemException, that setDefaultApp reaches the
 * second system service, and which shutdown modes send a power operation.
 */
package device.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.standin.StandInTerminal;

@RunWith(RobolectricTestRunner.class)
public class SystemClientTest {
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
    }

    @Test
    public void serialNumberIsZeroAndTheFirstFifteenBytes() throws Exception {
        terminal.system.serialNumber = "ABCDEFGHIJKLMNOP";
        // A 16-character service value keeps its length: a leading zero is added and the last
        // character is dropped.
        assertEquals("0ABCDEFGHIJKLMNO", new SystemClient().getSerialNumber());
    }

    @Test
    public void serviceErrorBecomesSystemException() {
        terminal.system.serialNumber = null;
        assertThrows(SystemException.class, () -> new SystemClient().getFactorySn());
    }

    @Test
    public void defaultAppReachesSecondSystemService() {
        new SystemClient().setDefaultApp("com.example.pos");
        assertEquals("com.example.pos", terminal.system.defaultApp);
    }

    @Test
    public void shutdownSendsPowerOperationsForModesOneAndZeroOnly() {
        SystemClient client = new SystemClient();
        // powerOperation is cleared first, so a null afterwards proves that mode 2 sent no
        // operation.
        terminal.system.powerOperation = null;
        assertEquals(513, client.shutdown((byte) 2));
        assertNull(terminal.system.powerOperation);
        assertEquals(0, client.shutdown((byte) 1));
        assertEquals(Integer.valueOf(3), terminal.system.powerOperation);
        assertEquals(0, client.shutdown((byte) 0));
        assertEquals(Integer.valueOf(2), terminal.system.powerOperation);
    }
}
