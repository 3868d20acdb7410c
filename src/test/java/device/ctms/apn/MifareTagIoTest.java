/*
 * Checks MifareTagIo over ClServiceClient against ContactlessReader instances registered as the
 * reader service, some of them altered to spoil their replies. It covers page writes and a read
 * that returns four pages. It also covers the errors for a refused write, a wrong data length, a
 * bad CRC and a read answered like a write.
 */
package device.ctms.apn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.ipc.clapi.ClApi;

import device.client.ClServiceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import terminal.standin.ContactlessReader;
import terminal.standin.StandInTerminal;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MifareTagIoTest {
    @Before
    public void setUp() {
        StandInTerminal.start();
    }

    private static MifareTagIo tagOn(ContactlessReader reader) {
        // Each test registers its own reader under the service name, replacing the reader that
        // StandInTerminal.start() put there.
        ShadowServiceManager.addBinderService("android.binder.cl", ClApi.class, reader);
        return new MifareTagIo(new ClServiceClient());
    }

    @Test
    public void writtenPagesAreReadBackFourAtATime() {
        MifareTagIo tag = tagOn(new ContactlessReader(1));
        tag.writeBlock(8, new byte[]{1, 2, 3, 4});
        tag.writeBlock(9, new byte[]{5, 6, 7, 8});
        // A read of page 8 returns 16 bytes covering pages 8 to 11, and the unwritten pages 10 and
        // 11 stay zero.
        byte[] expected = new byte[16];
        System.arraycopy(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, 0, expected, 0, 8);
        assertArrayEquals(expected, tag.readBlock(8));
    }

    @Test
    public void nakAndWrongLengthsAreErrors() {
        MifareTagIo tag = tagOn(new ContactlessReader(1));
        IOException nak = assertThrows(IOException.class,
                () -> tag.writeBlock(ContactlessReader.PAGES, new byte[]{1, 2, 3, 4}));
        assertEquals("MIFARE(R) NAK 0.", nak.getMessage());
        // Three bytes instead of a page's four are refused with a length error.
        IOException length = assertThrows(IOException.class, () -> tag.writeBlock(4, new byte[]{1, 2, 3}));
        assertEquals("Wrong length of writing data", length.getMessage());
    }

    @Test
    public void badCrcIsAnError() {
        MifareTagIo tag = tagOn(new ContactlessReader(1) {
            @Override
            public int transceive(byte[] request, int mode, byte[] response, int[] receivedLength, int[] receivedBits,
                    int compressFlag, int resetFlag, int clearFlag) {
                int status = super.transceive(request, mode, response, receivedLength, receivedBits, compressFlag, resetFlag, clearFlag);
                // Flipping the low bit of byte 16, the first byte after the 16 data bytes, makes
                // the CRC check fail.
                response[16] ^= 0x01;
                return status;
            }
        });
        assertEquals("Invalid CRC.", assertThrows(IOException.class, () -> tag.readBlock(4)).getMessage());
    }

    @Test
    public void readAnsweredByAckGivesNoData() {
        MifareTagIo tag = tagOn(new ContactlessReader(1) {
            @Override
            public int transceive(byte[] request, int mode, byte[] response, int[] receivedLength, int[] receivedBits,
                    int compressFlag, int resetFlag, int clearFlag) {
                // Every request becomes a write of the same page with four zero bytes, so a read
                // gets only the write reply and no data.
                byte[] write = Arrays.copyOf(new byte[]{(byte) 0xA2, request[1]}, 6);
                return super.transceive(write, mode, response, receivedLength, receivedBits, compressFlag, resetFlag, clearFlag);
            }
        });
        assertEquals("Receive no data", assertThrows(IOException.class, () -> tag.readBlock(4)).getMessage());
    }
}
