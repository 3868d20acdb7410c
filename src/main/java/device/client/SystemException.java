/*
 * Signals a failed system call. The constructor logs the error code unless it is 65392, 513, 514
 * or 515, and does not keep the code.
 */
package device.client;

import android.util.Log;

public class SystemException extends Exception {
    public SystemException(int error) {
        if (error != 65392) {
            switch (error) {
                case 513:
                case 514:
                case 515:
                    break;
                default:
                    Log.d("CtSystemException", String.format("ret = %d", error));
                    break;
            }
        }
    }
}
