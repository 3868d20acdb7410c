/*
 * Stand-in for the terminal's settings service ("android.binder.ctsettings"): the APNs of each SIM
 * slot, each kept as a map under the keys that SettingsClient reads.
 */
package terminal.standin;

import app.ipc.ctsettings.CtSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each slot's APN maps in memory; updateSettings stores nine fields under the name,
 * replacing any same-named entry, and always returns 0.
 */
public class ApnSettings extends CtSettings.CtSettingsStub {
    private final Map<Integer, Map<String, HashMap<String, String>>> slots = new HashMap<>();

    private Map<String, HashMap<String, String>> slot(int slot) {
        return slots.computeIfAbsent(slot, s -> new LinkedHashMap<>());
    }

    @Override
    public Map<String, String> getSettingsMap(int slot, String name) {
        HashMap<String, String> settings = slot(slot).get(name);
        return settings == null ? null : new HashMap<>(settings);
    }

    @Override
    public List<String> getNames(int slot) {
        return new ArrayList<>(slot(slot).keySet());
    }

    @Override
    public boolean deleteApn(int slot, String name) {
        return slot(slot).remove(name) != null;
    }

    @Override
    public int updateSettings(int slot, String name, String apn, String user, String password, String server,
            String authtype, String type, String mcc, String mnc) {
        HashMap<String, String> settings = new HashMap<>();
        settings.put("name", name);
        settings.put("apn", apn);
        settings.put("user", user);
        settings.put("password", password);
        settings.put("server", server);
        settings.put("authtype", authtype);
        settings.put("type", type);
        settings.put("mcc", mcc);
        settings.put("mnc", mnc);
        slot(slot).put(name, settings);
        return 0;
    }
}
