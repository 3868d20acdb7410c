/*
 * Stand-ins for the terminal's two system services: "android.binder.system", which gives the factory
 * serial number, and "android.binder.CastlesSystem", which takes the default app and power operations.
 */
package terminal.standin;

import app.ipc.clapi.SystemApi;
import app.ipc.clapi.SystemApi2;

import java.nio.charset.StandardCharsets;

public class SystemServices {
    public static final int NO_SERIAL = 0xFF01;

    public final SystemApi system = new SystemApi.SystemApiStub() {
        @Override
        public int getFactorySn(byte[] data) {
            if (serialNumber == null) {
                return NO_SERIAL;
            }
            byte[] bytes = serialNumber.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, data.length));
            return 0;
        }
    };

    public final SystemApi2 castles = new SystemApi2.SystemApi2Stub() {
        @Override
        public void setDefaultApp(String appName) {
            defaultApp = appName;
        }

        @Override
        public int powerControl(int operation) {
            powerOperation = operation;
            return 0;
        }
    };

    public volatile String serialNumber;
    public volatile String defaultApp;
    public volatile Integer powerOperation;
}
