package device.client;

import lombok.Data;

/**
 * One APN of a SIM slot, as SettingsClient reads and saves it.
 */
@Data
public class ApnConfig {
    private String name;
    private String apn;
    private String user;
    private String password;
    private String server;
    private String type;
    private String mcc;
    private String mnc;
    private int authType;

    /** The APN's type as a number; it is sent as "type". */
    public void setApnType(int apnType) {
        type = String.valueOf(apnType);
    }
}
