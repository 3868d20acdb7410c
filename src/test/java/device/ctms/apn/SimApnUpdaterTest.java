/*
 * Checks SimApnUpdater.updateApnList over the settings service of StandInTerminal. An empty slot 0
 * gets a default APN, and an APN in slot 1 with the targeted access point name is replaced by one
 * with a generated name. Slots without that name are left as they were.
 */
package device.ctms.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.client.ApnConfig;
import device.client.SettingsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.standin.StandInTerminal;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimApnUpdaterTest {
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
    }

    private void store(int slot, String name, String apn) {
        // Stores an APN with empty credentials, auth type and type "0", and the MCC and MNC pair
        // 602 and 03, which the replacement keeps.
        terminal.settings.updateSettings(slot, name, apn, "", "", "", "0", "0", "602", "03");
    }

    @Test
    public void emptySlotGetsDefaultAndEtisalatIsReplaced() throws Exception {
        store(1, "Old", "ETISALAT");
        new SimApnUpdater().updateApnList();

        SettingsClient client = new SettingsClient();
        ApnConfig def = client.listApnConfigs(0).get(0);
        assertEquals(List.of("We", "internet.te.eg", "602", "04", "0"),
                List.of(def.getName(), def.getApn(), def.getMcc(), def.getMnc(), def.getType()));

        List<ApnConfig> slot1 = client.listApnConfigs(1);
        assertEquals(1, slot1.size());
        ApnConfig replaced = slot1.get(0);
        // The generated name ends in an integer that can be negative, so only its pattern is
        // checked.
        assertTrue(replaced.getName(), replaced.getName().matches("Etisalat_Internet_-?\\d+"));
        assertEquals(List.of("etisalat", "602", "03"), List.of(replaced.getApn(), replaced.getMcc(), replaced.getMnc()));
    }

    @Test
    public void slotWithoutEtisalatIsLeftAlone() throws Exception {
        store(0, "A", "internet");
        store(1, "B", "other");
        new SimApnUpdater().updateApnList();
        assertEquals(List.of("A"), terminal.settings.getNames(0));
        assertEquals(List.of("B"), terminal.settings.getNames(1));
    }
}
