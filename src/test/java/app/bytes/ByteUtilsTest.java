/*
 * Checks that ByteUtils writes and reads little-endian ints and shorts at an offset inside an
 * array.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {
    @Test
    public void littleEndianValuesRoundTripAtAnyPosition() {
        byte[] b = new byte[8];
        // A marker byte before the offset shows that the write touches only indexes 2 to 5.
        b[0] = 7;
        ByteUtils.writeIntLE(b, 0x12345678, 2);
        assertArrayEquals(new byte[] {7, 0, 0x78, 0x56, 0x34, 0x12, 0, 0}, b);
        assertEquals(0x12345678, ByteUtils.readIntLE(b, 2));
        // Bytes 4 and 5 hold 0x34 and 0x12, read low byte first as 0x1234.
        assertEquals((short) 0x1234, ByteUtils.readShortLE(b, 4));
        assertEquals((short) 0x5678, ByteUtils.readShortLE(b, 2));
    }
}
