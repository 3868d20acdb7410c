/*
 * Gson mapping of the service's JSON settings, keyed Serial_Number, CM_Mode and a nested TLS
 * object with Host_IP and Host_Port, which CtmsConfig edits.
 */
package device.ctms.apn;

import com.google.gson.annotations.SerializedName;

public class ServerConfig {
    @SerializedName("Serial_Number")
    public String serialNumber;

    @SerializedName("CM_Mode")
    public int cmMode;

    @SerializedName("TLS")
    public TlsEndpoint tls;

    public class TlsEndpoint {
        @SerializedName("Host_IP")
        public String hostIp;

        @SerializedName("Host_Port")
        public int hostPort;
    }
}
