/*
 * Checks that ServiceWrapper's calls reach the service only when the terminal-management app is
 * installed. Without the app, queries answer -1 and null and the service records nothing. A third
 * test checks that CrashReporter reports an uncaught exception to the service and then passes the
 * exception to the default handler that was set before it.
 */
package device.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import terminal.standin.CtmsService;
import terminal.standin.StandInTerminal;
import ui.display.info.model.DisplayInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
        // Clears what the service recorded, so the null checks below can pass only when no call
        // reached the service.
        terminal.ctms.startedTitle = null;
        terminal.ctms.displayInfo = null;
        terminal.ctms.sleepMode = null;
        terminal.ctms.wakeMode = null;
    }

    @Test
    public void callsReachTheInstalledServiceApp() {
        terminal.installCtmsApp(context);
        terminal.ctms.status = 3;
        terminal.ctms.config = "{}";
        ServiceWrapper wrapper = new ServiceWrapper(context);
        DisplayInfo info = new DisplayInfo();

        assertEquals(3, wrapper.getStatus());
        assertEquals("{}", wrapper.getVersion());
        wrapper.startService("Terminal");
        wrapper.setSleepMode((byte) 2);
        wrapper.setWakeMode((byte) 4);
        wrapper.setDisplayInfo(info);

        assertEquals("Terminal", terminal.ctms.startedTitle);
        assertEquals(Byte.valueOf((byte) 2), terminal.ctms.sleepMode);
        assertEquals(Byte.valueOf((byte) 4), terminal.ctms.wakeMode);
        assertSame(info, terminal.ctms.displayInfo);
    }

    @Test
    public void withoutTheServiceAppNoCallReachesIt() {
        // The config is set but the app is never installed, so getVersion answering null shows the
        // wrapper did not read the service.
        terminal.ctms.config = "{}";
        ServiceWrapper wrapper = new ServiceWrapper(context);

        assertEquals(-1, wrapper.getStatus());
        assertNull(wrapper.getVersion());
        wrapper.startService("Terminal");
        wrapper.setSleepMode((byte) 1);
        wrapper.setDisplayInfo(new DisplayInfo());
        assertNull(terminal.ctms.startedTitle);
        assertNull(terminal.ctms.sleepMode);
        assertNull(terminal.ctms.displayInfo);
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        terminal.installCtmsApp(context);
        terminal.ctms.crashReports.clear();
        List<Throwable> handedOn = new ArrayList<>();
        // The previous default handler is saved here and restored in finally, so the recording
        // handler stays within this test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        try {
            // CrashReporter must pass the exception on to the handler set just above, which is why
            // handedOn receives the error.
            CrashReporter.getInstance().init(context, ServiceBridge.create(context));
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("reader jammed");
            });
            thread.start();
            // The uncaught handler runs on the dying thread before join returns, so the report
            // already exists when the asserts run.
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        assertEquals(1, terminal.ctms.crashReports.size());
        CtmsService.CrashReport report = terminal.ctms.crashReports.get(0);
        assertEquals(android.os.Process.myPid(), report.pid);
        assertEquals(context.getPackageName(), report.packageInfo.packageName);
        assertTrue(report.message, report.message.startsWith("java.lang.IllegalStateException: reader jammed"));
        assertEquals("reader jammed", handedOn.get(0).getMessage());
    }
}
