/*
 * Checks ClServiceClient first against the reader registered by StandInTerminal, then against a
 * reader whose every call throws. The first test drives each client call and checks both the
 * returned status and the reader's state afterwards. The second test shows that a RemoteException
 * from any reader call becomes status 513 instead of propagating.
 */
package device.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.RemoteException;

import app.ipc.clapi.ClApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import terminal.standin.StandInTerminal;

@RunWith(RobolectricTestRunner.class)
public class ClServiceClientTest {
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
    }

    @Test
    public void callsReachTheReader() {
        ClServiceClient client = new ClServiceClient();
        assertEquals(0x0102, client.queryVersion());
        // queryByIndex(7) reaches the reader as a timeout, which the next assert confirms by
        // reading 7 back from the reader.
        assertEquals(0, client.queryByIndex(7));
        assertEquals(7, terminal.reader.getTimeout());

        byte[] response = new byte[256];
        // Writes bytes 1 to 4 to page 6 with an 0xA2 request. The asserts then check the status,
        // the first response byte, the client's two stored results and that page 6 now holds the
        // data.
        assertEquals(0x837B, client.execute(new byte[]{(byte) 0xA2, 6, 1, 2, 3, 4}, 0, response, true, false, true));
        assertEquals(10, response[0]);
        assertEquals(1, client.getFirstResult());
        assertEquals(4, client.getSecondResult());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, terminal.reader.page(6));

        byte[] atqa = new byte[2];
        assertEquals(0, client.exchangeData(0, atqa, new byte[1], new byte[10]));
        assertArrayEquals(new byte[]{0x44, 0}, atqa);
        // With the tag removed, the same activation answers 0x0A01 instead of 0, and the client
        // passes that status through unchanged.
        terminal.reader.setTagPresent(false);
        assertEquals(0x0A01, client.exchangeData(0, atqa, new byte[1], new byte[10]));
    }

    @Test
    public void remoteFailureAnswers513() {
        // Registering this stub under the reader's name replaces the reader that StandInTerminal
        // registered, so the client made below reaches this stub.
        ShadowServiceManager.addBinderService("android.binder.cl", ClApi.class, new ClApi.ClApiStub() {
            @Override
            public int getVersion() throws RemoteException {
                throw new RemoteException();
            }

            @Override
            public int setTimeout(int timeout) throws RemoteException {
                throw new RemoteException();
            }

            @Override
            public int transceive(byte[] request, int mode, byte[] response, int[] receivedLength, int[] receivedBits,
                    int compressFlag, int resetFlag, int clearFlag) throws RemoteException {
                throw new RemoteException();
            }

            @Override
            public int activateTypeA(int mode, byte[] atqa, byte[] sak, byte[] uid, byte[] control)
                    throws RemoteException {
                throw new RemoteException();
            }
        });
        ClServiceClient client = new ClServiceClient();
        assertEquals(513, client.queryVersion());
        assertEquals(513, client.queryByIndex(5));
        assertEquals(513, client.execute(new byte[]{0x30, 0}, 0, new byte[256], true, false, true));
        assertEquals(513, client.exchangeData(0, new byte[2], new byte[1], new byte[10]));
    }
}
