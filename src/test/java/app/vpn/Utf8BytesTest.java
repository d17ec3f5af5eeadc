/*
 * Checks isNotContinuationByte at both ends of the 0x80..0xBF range and just outside it; as bytes,
 * 0x80 and 0xBF are negative.
 */
package app.vpn;

import static org.junit.Assert.*;

import org.junit.Test;

public class Utf8BytesTest {
    // only 0x80..0xBF are continuation bytes
    @Test
    public void continuationBytes() {
        assertFalse(Utf8Bytes.isNotContinuationByte((byte) 0x80));
        assertFalse(Utf8Bytes.isNotContinuationByte((byte) 0xBF));
        assertTrue(Utf8Bytes.isNotContinuationByte((byte) 0xC0));
        assertTrue(Utf8Bytes.isNotContinuationByte((byte) 0x7F));
    }
}
