/*
 * Checks that SettingsClient round-trips an ApnConfig through the settings service. The APN is
 * saved to slot 1, listed and read back equal, absent from slot 0, and deleted once. A second test
 * shows that an APN whose auth type is not numeric comes back as an empty ApnConfig.
 */
package device.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.standin.StandInTerminal;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsClientTest {
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
    }

    @Test
    public void savedApnIsListedReadAndDeleted() throws Exception {
        SettingsClient client = new SettingsClient();
        ApnConfig config = new ApnConfig();
        config.setName("Work");
        config.setApn("corp.example");
        config.setUser("u");
        config.setPassword("p");
        config.setServer("srv");
        // setApnType(0) stores the string "0" in type, which the list check below reads back with
        // getType.
        config.setApnType(0);
        config.setMcc("602");
        config.setMnc("01");
        config.setAuthType(2);
        assertEquals(0, client.saveApnConfig(1, config));

        List<ApnConfig> list = client.listApnConfigs(1);
        assertEquals(List.of(config), list);
        assertEquals("0", list.get(0).getType());
        assertEquals(config, client.getApnConfig(1, "Work"));
        assertTrue(client.listApnConfigs(0).isEmpty());

        assertTrue(client.deleteApn(1, "Work"));
        // A second delete of the same name answers false because the first delete already removed
        // it.
        assertFalse(client.deleteApn(1, "Work"));
        assertTrue(client.listApnConfigs(1).isEmpty());
    }

    @Test
    public void apnWithoutNumericAuthTypeComesBackEmpty() throws Exception {
        terminal.settings.updateSettings(0, "Odd", "odd", null, null, null, "pap", "0", "602", "02");
        assertEquals(new ApnConfig(), new SettingsClient().getApnConfig(0, "Odd"));
    }
}
