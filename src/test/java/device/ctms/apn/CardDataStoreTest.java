/*
 * Checks how CardDataStore lays text out on the reader's tag: a header page, then four-byte
 * chunks, read back as one string. A short last chunk comes back padded, and empty text writes
 * nothing.
 */
package device.ctms.apn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.standin.StandInTerminal;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CardDataStoreTest {
    private StandInTerminal terminal;

    @Before
    public void setUp() {
        terminal = StandInTerminal.start();
    }

    private byte[] page(int page) {
        return terminal.reader.page(page);
    }

    @Test
    public void textIsStoredInChunksAndReadBack() {
        CardDataStore store = new CardDataStore();
        store.writeText("ABCDEFGH");
        // Page 4 holds three digits and a colon, 002 for the two chunks of these eight bytes, and
        // the text starts on page 5.
        assertArrayEquals("002:".getBytes(StandardCharsets.US_ASCII), page(4));
        assertArrayEquals("ABCD".getBytes(StandardCharsets.US_ASCII), page(5));
        assertEquals("ABCDEFGH", store.readString());
    }

    @Test
    public void shortLastChunkComesBackPadded() {
        CardDataStore store = new CardDataStore();
        store.writeText("ABCDEFGHIJ");
        // Ten characters fill three chunks, so the read gives twelve characters, with two '0'
        // characters padding the last chunk.
        assertEquals("ABCDEFGHIJ00", store.readString());
    }

    @Test
    public void emptyTextWritesNothing() {
        new CardDataStore().writeText("");
        assertArrayEquals(new byte[4], page(4));
    }
}
