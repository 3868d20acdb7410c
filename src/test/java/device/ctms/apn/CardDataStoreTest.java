/*
 * Tests a card store that splits text into four-byte chunks on pages of a simulated tag reader.
 * The tests check the stored pages, the padded read-back and the failures for an absent tag, a
 * blank tag and empty text. Pages are inspected directly through the terminal's reader.
 */
package device.ctms.apn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.standin.StandInTerminal;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CardDataStoreTest {
    /**
     * Reassigned before every test by setUp, so page contents never carry over between tests.
     */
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
        // Page 4 holds a header, here "002:" for the two chunks of eight characters, and the first
        // chunk follows on page 5.
        assertArrayEquals("002:".getBytes(StandardCharsets.US_ASCII), page(4));
        assertArrayEquals("ABCD".getBytes(StandardCharsets.US_ASCII), page(5));
        assertEquals("ABCDEFGH", store.readString());
    }

    @Test
    public void shortLastChunkComesBackPadded() {
        CardDataStore store = new CardDataStore();
        store.writeText("ABCDEFGHIJ");
        // Ten characters need three chunks, and the last one holds only "IJ". Reading pads it with
        // two '0' characters, giving twelve in all.
        assertEquals("ABCDEFGHIJ00", store.readString());
    }

    @Test
    public void absentTagIsAnError() {
        CardDataStore store = new CardDataStore();
        store.writeText("ABCD");
        terminal.reader.setTagPresent(false);
        // The failed read must throw with exactly this message.
        assertEquals("cl.typeAActiveFromIdle = 0x0A01.", assertThrows(Exception.class, store::readString).getMessage());
        assertThrows(Exception.class, () -> store.writeText("WXYZ"));
        // The rejected write must leave page 5 holding the earlier "ABCD".
        assertArrayEquals("ABCD".getBytes(StandardCharsets.US_ASCII), page(5));
    }

    @Test
    public void blankTagAndEmptyTextAreErrors() {
        CardDataStore store = new CardDataStore();
        assertThrows(Exception.class, store::readString);
        assertThrows(Exception.class, () -> store.writeText(""));
        // Because the empty write is rejected, page 4 stays four zero bytes.
        assertArrayEquals(new byte[4], page(4));
    }
}
