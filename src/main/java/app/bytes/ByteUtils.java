/*
 * Converts between little-endian bytes and Java integers, with the lowest-addressed byte least
 * significant; writeIntLE is the inverse of readIntLE, and toBytes narrows chars to bytes.
 */
package app.bytes;

import java.io.DataInput;
import java.io.IOException;

public class ByteUtils {

  /**
   * Overwrites the first four bytes of work, which must hold at least four; an EOFException from a
   * short stream, or any other IOException, comes back as CoreException.
   */
  public static int readIntLE(DataInput input, byte[] work) throws app.data.core.error.CoreException {
    try {
      input.readFully(work, 0, 4);
    } catch (IOException e) {
      throw new app.data.core.error.CoreException(e);
    }
    // Masking undoes sign extension, so byte 0xFF becomes 255 rather than -1.
    int b0 = (int)work[0] & 0xff;
    int b1 = (int)work[1] & 0xff;
    int b2 = (int)work[2] & 0xff;
    int b3 = (int)work[3] & 0xff;
    return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
  }

  /**
   * Shifts bytes in from pos+7 down to pos, so b[pos] ends up in the lowest eight bits.
   */
  public static long readLongLE(byte[] b, int pos) {
    long retval = 0;
    retval |= b[pos + 7] & 0xffL;
    retval <<= 8;
    retval |= b[pos + 6] & 0xffL;
    retval <<= 8;
    retval |= b[pos + 5] & 0xffL;
    retval <<= 8;
    retval |= b[pos + 4] & 0xffL;
    retval <<= 8;
    retval |= b[pos + 3] & 0xffL;
    retval <<= 8;
    retval |= b[pos + 2] & 0xffL;
    retval <<= 8;
    retval |= b[pos + 1] & 0xffL;
    retval <<= 8;
    return retval | (long)b[pos] & 0xffL;
  }

  /**
   * The sign comes from b[pos+1]: bytes 0x00,0x80 give -32768.
   */
  public static final short readShortLE(byte[] b, int pos) {
    short retval = 0;
    retval = (short)(retval | (b[pos + 1] & 0xff));
    retval = (short)(retval << 8);
    return (short)(retval | (b[pos] & 0xff));
  }

  /**
   * Gives 0..65535; bytes 0x34,0x12 give 0x1234.
   */
  public static int readUnsignedShortLE(byte[] b, int pos) {
    byte b0 = b[pos];
    byte b1 = b[pos + 1];
    return ((int)b1 & 0xff) << 8 | (int)b0 & 0xff;
  }

  public static int readIntLE(byte[] b, int pos) {
    byte b0 = b[pos];
    byte b1 = b[pos + 1];
    byte b2 = b[pos + 2];
    byte b3 = b[pos + 3];
    return ((int)b3 & 0xff) << 24 | ((int)b2 & 0xff) << 16 | ((int)b1 & 0xff) << 8 | (int)b0
        & 0xff;
  }

  /**
   * Takes the value before the offset; readIntLE at the same pos returns i.
   */
  public static void writeIntLE(byte[] b, int i, int pos) {
    b[pos] = (byte)i;
    b[pos + 1] = (byte)(i >> 8);
    b[pos + 2] = (byte)(i >> 16);
    b[pos + 3] = (byte)(i >> 24);
  }
  
  public static byte[] toBytes(char[] c) {
    if(c==null) {
      throw new NullPointerException();
    }
    byte[] b = new byte[c.length];
    for(int i= 0; i< c.length; i++) {
      // Keeps only the low eight bits of each char.
      b[i] = (byte)c[i];
    }
    return b;
  }
}
