/*
 * Wraps a binder service found by name through reflection on ServiceManager and forwards calls to
 * it through the ClApi interface. The constructor blocks until the lookup succeeds or its retries
 * run out. Each later call catches a remote failure or a still-null service, makes one more lookup
 * attempt and returns 513 instead of a result.
 */
package device.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import app.ipc.clapi.ClApi;

import java.lang.reflect.Method;

public class ClServiceClient {
    /**
     * Static, so one successful lookup is shared by every instance; it stays null until a lookup
     * succeeds.
     */
    private static ClApi clService;
    private int firstResult = 0;
    private int secondResult = 0;

    public ClServiceClient() {
        Log.d("CL Class", "version : 0.0.2");
        // With 20, up to 41 lookups are made with 500 ms sleeps between them, about 20 seconds
        // before giving up.
        connectWithRetry(20);
    }

    private int bindService() {
        Log.d("CL Class", "getCLAPIService");

        IBinder binder = null;
        try {
            // Any failure in the reflective lookup is only logged and leaves binder null, which
            // the check below turns into -1.
            Class<?> type = Class.forName("android.os.ServiceManager");
            Method getMethod = type.getMethod("getService", String.class);
            binder = (IBinder) getMethod.invoke(null, "android.binder.cl");
        } catch (Exception e) {
            Log.d("CL Class", e.toString());
        }

        if (binder == null) {
            Log.d("CL Class", "Service is null.");
            return -1;
        }

        clService = ClApi.ClApiStub.asInterface(binder);
        Log.d("CL Class", "Find CL binder");
        return 0;
    }

    private void connectWithRetry(int attempts) {
        // A count of 0 gives maxAttempts 0, so exactly one lookup and no sleep; a timeout only
        // logs and returns normally.
        int maxAttempts = attempts * 2;
        int attempt = 0;

        while (bindService() != 0) {
            if (attempt >= maxAttempts) {
                Log.d("CL Class", "init timeout");
                return;
            }

            attempt++;
            SystemClock.sleep(500L);
        }
    }

    public int getSecondResult() {
        return secondResult;
    }

    public int getFirstResult() {
        return firstResult;
    }

    public int queryVersion() {
        try {
            return clService.getVersion();
        } catch (RemoteException | NullPointerException e) {
            Log.d("CL Class", e.toString());
        }
        // Reached only after an exception: one reconnect attempt, then 513.
        connectWithRetry(0);
        return 513;
    }

    public int queryByIndex(int timeout) {
        try {
            return clService.setTimeout(timeout);
        } catch (RemoteException | NullPointerException e) {
            Log.d("CL Class", e.toString());
        }
        connectWithRetry(0);
        return 513;
    }

    public int execute(byte[] request, int mode, byte[] response, boolean compressFlag,
            boolean resetFlag, boolean clearFlag) {
        // One-element arrays let the service pass back the two counts read after the call.
        int[] receivedLength = new int[1];
        int[] receivedBits = new int[1];

        int result;
        try {
            result = clService.transceive(
                    request,
                    mode,
                    response,
                    receivedLength,
                    receivedBits,
                    compressFlag ? 1 : 0,
                    resetFlag ? 1 : 0,
                    clearFlag ? 1 : 0);
        } catch (RemoteException | NullPointerException e) {
            Log.d("CL Class", e.toString());
            connectWithRetry(0);
            return 513;
        }

        // Updated only after a successful call; on failure the earlier values remain.
        firstResult = receivedLength[0];
        secondResult = receivedBits[0];
        return result;
    }

    public int exchangeData(int mode, byte[] atqa, byte[] sak, byte[] uid) {
        // Passed to the service as an extra buffer; its contents are never read here.
        byte[] control = new byte[1];
        int result;
        try {
            result = clService.activateTypeA(mode, atqa, sak, uid, control);
        } catch (RemoteException | NullPointerException e) {
            Log.d("CL Class", e.toString());
            connectWithRetry(0);
            return 513;
        }
        return result;
    }
}
