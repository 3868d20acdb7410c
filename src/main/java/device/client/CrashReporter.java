/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it sends the
 * process id, the app's package info and the stack trace text through the ServiceBridge given to
 * init. It then hands the exception to the handler it replaced, or kills the process if there was
 * none.
 */
package device.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static CrashReporter instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    private Context appContext;
    private ServiceBridge bridge;

    private CrashReporter() {}

    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void init(Context context, ServiceBridge serviceBridge) {
        // The earlier handler is saved before being replaced, so crashes still reach it
        // afterwards.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context;
        bridge = serviceBridge;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            bridge.reportCrash(Process.myPid(), packageInfo, writer.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
