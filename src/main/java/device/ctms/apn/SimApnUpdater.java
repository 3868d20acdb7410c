/*
 * Checks the APN lists of SIM slots 0 and 1 through SettingsClient. An empty list gets one entry
 * saved with APN internet.te.eg, MCC 602 and MNC 04. Otherwise the first entry whose APN equals
 * etisalat, ignoring case, is replaced by a new entry with MCC 602 and MNC 03 under a fresh name.
 */
package device.ctms.apn;

import android.os.RemoteException;
import android.util.Log;

import device.client.ApnConfig;
import device.client.SettingsClient;

import java.security.SecureRandom;
import java.util.List;

public class SimApnUpdater {

    public void updateApnList() {
        SettingsClient settingsClient = new SettingsClient();

        // SIM slots 0 and 1
        for (int simSlot = 0; simSlot <= 1; simSlot++) {
            try {
                List<ApnConfig> list = settingsClient.listApnConfigs(simSlot);
                if (list.size() <= 0) {
                    // No APNs configured for the SIM card
                    ApnConfig apnConfig = new ApnConfig();
                    apnConfig.setName("We");
                    apnConfig.setApnType(0);
                    apnConfig.setApn("internet.te.eg");
                    apnConfig.setMcc("602");
                    apnConfig.setMnc("04");
                    list.add(apnConfig);
                    settingsClient.saveApnConfig(simSlot, apnConfig);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getApn().equalsIgnoreCase("etisalat")) {
                            ApnConfig apnConfig = new ApnConfig();
                            // The random suffix gives the saved entry its own name, so the delete
                            // of the matched entry by its name leaves the new one in place.
                            String newName = "Etisalat_Internet_" + new SecureRandom().nextInt();
                            apnConfig.setName(newName);
                            apnConfig.setApnType(0);
                            apnConfig.setApn("etisalat");
                            apnConfig.setMcc("602");
                            apnConfig.setMnc("03");
                            // Saving before deleting keeps an etisalat entry on the slot between
                            // the two calls; the break stops after the first match, so any later
                            // etisalat entries stay unchanged.
                            settingsClient.saveApnConfig(simSlot, apnConfig);
                            settingsClient.deleteApn(simSlot, list.get(i).getName());
                            break;
                        }
                    }
                }
            } catch (RemoteException e) {
                // Only RemoteException is caught per slot, so a failure on slot 0 is logged with
                // its stack trace and slot 1 is still processed.
                Log.e("SIM_APN_LIST_NOT_FOUND", e.getMessage(), e);
            }

        }
    }
}
