/*
 * Sends MIFARE READ and WRITE commands through a ClServiceClient and checks the replies. readBlock
 * and writeBlock build the command bytes and call transceive, which sets the reply timeout, runs
 * the exchange, and either checks the ISO 14443 CRC on a data frame or interprets a short
 * acknowledgement frame. A read succeeds only with 16 bytes; a write succeeds only on an
 * acknowledgement, which transceive signals by returning null. The last timeout sent to the reader
 * is cached in a static field shared by every instance.
 */
package device.ctms.apn;

import device.client.ClServiceClient;

import java.io.IOException;
import java.util.Arrays;

import lombok.SneakyThrows;

public class MifareTagIo {
    /**
     * Starts at -1 so the first setTimeout call with a valid value always reaches the reader.
     */
    private static int lastTimeout = -1;
    final ClServiceClient reader;

    public MifareTagIo(ClServiceClient reader) {
        this.reader = reader;
    }

    // ISO/IEC 14443 CRC-16: type 0 starts at 0x6363, type 1 starts at 0xFFFF and is inverted at the end
    private static byte[] calcCrc16(int type, byte[] data) {
        short crc;
        if (type != 0) {
            if (type != 1) {
                throw new IllegalArgumentException(String.format("calcISO14443Crc16 doesn't support this type, %d.", type));
            }
            crc = -1;
        } else {
            crc = 25443;
        }
        for (byte value : data) {
            int current = value & 255;
            int low = crc & 255;
            int mixed = (current ^ low) & 255;
            int term = ((mixed << 4) ^ mixed) & 255;
            // Folds one byte into the CRC; masking with 65535 before the right shift stops the
            // short's sign bit from spreading into the high bits.
            crc = (short) ((((crc & 65535) >> 8) ^ (term << 8)) ^ ((term << 3) ^ (term >> 4)));
        }
        if (type == 1) {
            // Only the low 16 bits survive the cast, so this XOR inverts the whole CRC.
            crc = (short) (crc ^ 16777215);
        }
        // Low byte first, so a CRC of 0x1EA0 comes back as {0xA0, 0x1E}, matching how transceive
        // compares it with the last two reply bytes.
        return new byte[]{(byte) (crc & 255), (byte) (((crc & 65535) >> 8) & 255)};
    }

    private byte[] transceive(byte[] command, int timeout) throws IOException {
        byte[] response = new byte[256];
        setTimeout(timeout);
        int status = reader.execute(command, 0, response, true, false, true);
        // Status 0 is a full data frame and 33659 a short reply frame; any other status throws.
        if (status == 0 || status == 33659) {
            if (status != 33659) {
                // The reply must hold at least one data byte plus two CRC bytes; e.g. 18 received
                // bytes give a 16-byte payload checked against bytes 16 and 17.
                if (reader.getFirstResult() >= 3) {
                    byte[] payload = Arrays.copyOf(response, reader.getFirstResult() - 2);
                    byte[] crc = calcCrc16(0, payload);
                    if (crc[0] == response[reader.getFirstResult() - 2]) {
                        if (crc[1] == response[reader.getFirstResult() - 1]) {
                            return payload;
                        }
                    }
                    throw new IOException("Invalid CRC.");
                }
                throw new IOException("Protocol error.");
            } else if (reader.getFirstResult() != 1) {
                throw new IOException("Protocol error.");
            } else if (reader.getSecondResult() != 4) {
                throw new IOException("Protocol error.");
            } else if (response[0] == 0 || response[0] == 1 || response[0] == 4 || response[0] == 5 || response[0] == 6 || response[0] == 7 || response[0] == 9) {
                throw new IOException(String.format("MIFARE(R) NAK %d.", response[0]));
            } else if (response[0] == 10) {
                return null;
            } else {
                throw new IOException(String.format("MIFARE(R) unknown respnse, %d.", response[0]));
            }
        } else {
            throw new IOException(String.format("[0x%04X] tclTransparentRaw", status));
        }
    }

    /**
     * Timeouts of zero or less are rejected; the reader is updated only when the value changes,
     * and a failed update leaves the cache untouched so the next call retries.
     */
    private void setTimeout(int timeout) throws IOException {
        if (timeout <= 0) {
            throw new IOException("Invalid timeout.");
        } else if (lastTimeout != timeout) {
            int result = reader.queryByIndex(timeout);
            if (result == 0) {
                lastTimeout = timeout;
            } else {
                throw new IOException(String.format("[0x%04X] tclSetTimeout", result));
            }
        }
    }

    @SneakyThrows
    public byte[] readBlock(int block) {
        try {
            byte[] command = {48, (byte) block};
            byte[] received = transceive(command, 5);
            if (received == null) {
                throw new IOException("Receive no data");
            } else if (received.length == 16) {
                return received;
            } else {
                throw new IOException("Invalid length of receive data");
            }
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Sends WRITE (0xA2, stored as -94) with the block number and exactly four data bytes; a data
     * reply instead of an acknowledgement is an error, as is data of any other length.
     */
    @SneakyThrows
    public void writeBlock(int block, byte[] data) {
        if (data.length == 4) {
            byte[] command = new byte[data.length + 2];
            command[0] = -94;
            command[1] = (byte) block;
            System.arraycopy(data, 0, command, 2, data.length);
            try {
                if (transceive(command, 5) != null) {
                    throw new IOException("Invalid length of receive data");
                }
                return;
            } catch (IOException e) {
                throw e;
            }
        }
        throw new IOException("Wrong length of writing data");
    }
}
