/*
 * Stores a text string on a contactless card and reads it back. writeText first activates the card
 * through exchangeData, then writeChunked cuts the text into 4-character chunks, pads the last one
 * with '0', writes a "NNN:" count header to block 4 and the chunks to blocks 5 onward. readString
 * activates the card the same way, parses the count from block 4, reads from block 5 onward and
 * trims the joined text to count × 4 characters.
 */
package device.ctms.apn;

import device.client.ClServiceClient;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class CardDataStore {


    private boolean isPlainData() {
        return true;
    }

    /**
     * Needs non-empty text, since an empty string leaves no chunk for get(size - 1). For "hello"
     * the chunks are "hell" and "o". The last becomes "o000", and the header is "002:".
     */
    private void writeChunked(String text) {
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < text.length(); i += 4) {
            chunks.add(text.substring(i, Math.min(text.length(), i + 4)));
        }
        String lastChunk = chunks.get(chunks.size() - 1);
        if (lastChunk.length() != 4) {
            lastChunk = StringUtils.rightPad(lastChunk, 4, "0");
            // Inserting the padded chunk before the last entry and then removing the last entry
            // replaces the short chunk in place.
            chunks.add(chunks.size() - 1, lastChunk);
            chunks.remove(chunks.size() - 1);
        }
        // With a count of 999 or less, "%03d:" gives exactly 4 bytes. writeChunk copies only the
        // first 4.
        String header = String.format("%03d", chunks.size()) + ":";
        writeChunk(4, header.getBytes());
        for (int i = 0, j = 5; i < chunks.size(); i++, j++) {
            writeChunk(j, chunks.get(i).getBytes());
        }
    }

    /**
     * Copies the first 4 bytes into a one-block buffer, so input shorter than 4 bytes throws.
     */
    private void writeChunk(int blockNumber, byte[] stringAsByte) {
        ClServiceClient cl = new ClServiceClient();
        MifareTagIo reader = new MifareTagIo(cl);
        byte[] mifareData = new byte[4];
        for (int i = 0; i < 4; i++) {
            mifareData[i] = stringAsByte[i];
        }
        reader.writeBlock(blockNumber, mifareData);
    }

    @SneakyThrows
    public String readString() {
        ClServiceClient cl = new ClServiceClient();
        MifareTagIo reader = new MifareTagIo(cl);
        byte[] atqa = new byte[2];
        byte[] sak = new byte[1];
        byte[] uid = new byte[10];
        int ret = 0;
        String text = "";
        int chunkCount = 0;
        try {
            ret = cl.exchangeData(0, atqa, sak, uid);
            if (ret != 0) {
                throw new IOException(String.format("cl.typeAActiveFromIdle = 0x%04X.", ret));
            }
            if (isPlainData()) {
                byte[] headerBlock = reader.readBlock(4);
                String header = new String(headerBlock, StandardCharsets.UTF_8);
                // A header without leading digits makes valueOf throw NumberFormatException. The
                // outer catch turns it into a plain Exception.
                int storedCount = Integer.valueOf(header.split(":")[0]);
                // Keeps the last read start, chunkCount + 4, within 255.
                if (storedCount < 0 || storedCount + 4 > 255) {
                    throw new IOException("Invalid data length");
                }
                chunkCount = storedCount;
                System.out.println(chunkCount);
                // Starts at block 5 and steps by 4 blocks. For a count of 2, only i = 5 passes 5
                // <= 6, so a single read is made.
                for (int i = 5; i <= chunkCount + 4; i += 4) {
                    byte[] dataByte = reader.readBlock(i);
                    text = text + new String(dataByte, StandardCharsets.UTF_8);
                }
            } else {
                throw new IOException("it is encrypt data");
            }
        } catch (Exception e) {
            // Keeps only the message and drops the original type and cause. @SneakyThrows lets
            // this checked Exception escape without a throws clause.
            throw new Exception(e.getMessage());
        }
        // Drops the '0' padding and any extra bytes read past the stored chunks. For a count of 2,
        // the result is cut to 8 characters, or to fewer if less text was read.
        int end = Math.max(0, Math.min(chunkCount * 4, text.length()));
        return text.substring(0, end);
    }

    @SneakyThrows
    public void writeText(String text) {
        ClServiceClient cl = new ClServiceClient();
        MifareTagIo reader = new MifareTagIo(cl);
        byte[] atqa = new byte[2];
        byte[] sak = new byte[1];
        byte[] uid = new byte[10];
        int ret = 0;
        try {
            ret = cl.exchangeData(0, atqa, sak, uid);
            if (ret != 0) {
                throw new IOException(String.format("cl.typeAActiveFromIdle = 0x%04X.", ret));
            }
            writeChunked(text);

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}
