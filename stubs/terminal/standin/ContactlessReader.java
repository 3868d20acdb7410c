/*
 * Stand-in for the terminal's contactless reader service ("android.binder.cl") with one
 * MIFARE Ultralight-like tag in its field: 4-byte pages, READ (0x30) and WRITE (0xA2).
 */
package terminal.standin;

import app.ipc.clapi.ClApi;

import java.util.Arrays;

/**
 * Serves one in-memory tag: activateTypeA fails with 0x0A01 after setTagPresent(false), and
 * transceive answers READ with four pages plus CRC_A and WRITE with a 4-bit ACK or NAK, while page
 * lets tests inspect memory; the mode and flag arguments are ignored.
 */
public class ContactlessReader extends ClApi.ClApiStub {
    public static final int PAGES = 128;
    private static final int ACK = 0x0A;
    private static final int NAK = 0x00;
    private static final int SHORT_FRAME = 0x837B;

    private final int version;
    private final byte[] memory = new byte[PAGES * 4];
    private final byte[] uid = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    private boolean tagPresent = true;
    private int timeout;

    public ContactlessReader(int version) {
        this.version = version;
    }

    public void setTagPresent(boolean tagPresent) {
        this.tagPresent = tagPresent;
    }

    public int getTimeout() {
        return timeout;
    }

    public byte[] page(int page) {
        return Arrays.copyOfRange(memory, page * 4, page * 4 + 4);
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public int setTimeout(int timeout) {
        this.timeout = timeout;
        return 0;
    }

    @Override
    public int transceive(byte[] request, int mode, byte[] response, int[] receivedLength, int[] receivedBits,
            int compressFlag, int resetFlag, int clearFlag) {
        int command = request[0] & 0xFF;
        int page = request.length > 1 ? request[1] & 0xFF : PAGES;
        if (command == 0x30 && page + 4 <= PAGES) {
            System.arraycopy(memory, page * 4, response, 0, 16);
            byte[] crc = crcA(Arrays.copyOf(response, 16));
            response[16] = crc[0];
            response[17] = crc[1];
            receivedLength[0] = 18;
            receivedBits[0] = 0;
            return 0;
        }
        boolean written = command == 0xA2 && request.length == 6 && page < PAGES;
        if (written) {
            System.arraycopy(request, 2, memory, page * 4, 4);
        }
        response[0] = (byte) (written ? ACK : NAK);
        receivedLength[0] = 1;
        receivedBits[0] = 4;
        return SHORT_FRAME;
    }

    @Override
    public int activateTypeA(int mode, byte[] atqa, byte[] sak, byte[] uidOut, byte[] control) {
        if (!tagPresent) {
            return 0x0A01;
        }
        atqa[0] = 0x44;
        atqa[1] = 0x00;
        sak[0] = 0x00;
        System.arraycopy(uid, 0, uidOut, 0, uid.length);
        control[0] = (byte) uid.length;
        return 0;
    }

    /** CRC_A of ISO/IEC 14443-3: preset 0x6363, reflected polynomial 0x8408, low byte first. */
    static byte[] crcA(byte[] data) {
        int crc = 0x6363;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
