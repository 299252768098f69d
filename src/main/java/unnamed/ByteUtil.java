/*
 * Static helpers for text and binary buffers. They split strings, hand out a running id, and
 * convert to and from UTF-8, falling back to the platform encoding. They also read and write
 * bytes, 16-bit words, 32-bit ints and type-length-value records, whose type and length each take
 * two big-endian bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class ByteUtil {
	private static int lastId;

	/**
	 * Every separator ends a part, so empty parts are kept: "a,,b" gives {"a","","b"}, and a
	 * trailing separator adds a final empty string.
	 */
	public static String[] split(final String text, final char separator) {
		final Vector parts = new Vector();
		int start = 0;
		for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
			parts.addElement(text.substring(start, i));
			start = i + 1;
		}
		parts.addElement(text.substring(start));
		final String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * The method is synchronized so that two threads never get the same id. The first call returns
	 * 1, and after Integer.MAX_VALUE the counter wraps to negative values.
	 */
	public static synchronized int nextId() {
		return ++ByteUtil.lastId;
	}

	public static byte[] stringToBytes(final String text) {
		try {
			// If UTF-8 is unsupported, the platform default encoding is used, which can give
			// different bytes for non-ASCII text.
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return text.getBytes();
		}
	}

	public static String bytesToString(final byte[] bytes) {
		return ByteUtil.getString(bytes, 0, bytes.length);
	}

	public static String getString(final byte[] bytes, final int offset, final int length) {
		try {
			return new String(bytes, offset, length, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return new String(bytes, offset, length);
		}
	}

	public static void putByte(final byte[] buf, final int offset, final int value) {
		buf[offset] = (byte) value;
	}

	public static int getByte(final byte[] buf, final int offset) {
		// The mask makes the byte unsigned, so 0xF0 reads as 240 and not -16.
		return buf[offset] & 0xFF;
	}

	public static void putWord(final byte[] buf, final int offset, final int value) {
		// The high byte is written first and only the low 16 bits are kept: 0x12345 is written as
		// 0x23 0x45.
		buf[offset] = (byte) (value >> 8);
		buf[offset + 1] = (byte) value;
	}

	public static int getWord(final byte[] buf, final int offset) {
		// The bytes 0x01 0x02 read as 258.
		return (ByteUtil.getByte(buf, offset) << 8) | ByteUtil.getByte(buf, offset + 1);
	}

	public static void putInt(final byte[] buf, final int offset, final long value) {
		ByteUtil.putIntOrdered(buf, offset, value, true);
	}

	/**
	 * Byte i, counted from the least significant, goes to offset+3-i for big-endian or offset+i
	 * otherwise, so 0x01020304 big-endian is written as 01 02 03 04. Bits above 32 are dropped.
	 */
	public static void putIntOrdered(final byte[] buf, final int offset, final long value, final boolean bigEndian) {
		for (int i = 0; i < 4; ++i) {
			buf[offset + (bigEndian ? 3 - i : i)] = (byte) (value >> (i << 3));
		}
	}

	/**
	 * The caller must leave room for 4 + value.length bytes from offset. The returned offset
	 * points just past the record, so calls can be chained.
	 */
	public static int putTlv(final byte[] buf, final int offset, final int type, final byte[] value) {
		ByteUtil.putWord(buf, offset, type);
		ByteUtil.putWord(buf, offset + 2, value.length);
		System.arraycopy(value, 0, buf, offset + 4, value.length);
		return offset + 4 + value.length;
	}

	// the value of the type-length-value at offset, or null when it runs past the array
	public static byte[] getTlvValue(final byte[] buf, final int offset) {
		if (offset + 4 > buf.length) {
			return null;
		}
		// The length is read unsigned: the bytes 00 05 at offset+2 select the 5 bytes that start
		// at offset+4.
		final int length = ByteUtil.getWord(buf, offset + 2);
		if (offset + 4 + length > buf.length) {
			return null;
		}
		final byte[] value = new byte[length];
		System.arraycopy(buf, offset + 4, value, 0, length);
		return value;
	}
}
