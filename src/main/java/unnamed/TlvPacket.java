/*
 * Builds and parses a frame whose body is a run of type-length-value fields, in one of three
 * shapes. A named packet holds a name, a MIME type and a byte value; a numbered packet holds a
 * number and text; an empty packet holds nothing. getType tells the shapes apart by which fields
 * are set. toBytes writes the matching fields after a 6-byte header, and parse rebuilds a packet
 * from received bytes, rejecting mixed field sets.
 */
package unnamed;

public final class TlvPacket extends Packet {
	private String name;
	String mimeType;
	byte[] value;
	private int number;
	private String text;

	private TlvPacket(final String name, final String mimeType, final byte[] array) {
		this.name = new String(name);
		this.mimeType = new String(mimeType);
		System.arraycopy(array, 0, this.value = new byte[array.length], 0, array.length);
		// number stays -1 outside the numbered shape, and getType relies on that.
		this.number = -1;
		this.text = null;
	}

	private TlvPacket(final int number, final String text) {
		this.name = null;
		this.mimeType = null;
		this.value = null;
		this.number = number;
		this.text = new String(text);
	}

	private TlvPacket(final byte b) {
		this.name = null;
		this.mimeType = null;
		this.value = null;
		this.number = -1;
		this.text = null;
	}

	public TlvPacket() {
		this((byte) 0);
	}

	@Override
	public final int getType() {
		// Checked in order: a name means 1, a nonnegative number means 2, and anything else means
		// 3.
		if (this.name != null) {
			return 1;
		}
		if (this.number >= 0) {
			return 2;
		}
		return 3;
	}

	@Override
	public final int getNumber() {
		if (this.getType() == 2) {
			return this.number;
		}
		return -1;
	}

	@Override
	public final byte[] toBytes() {
		// Length counts the header plus 4 bytes of type and length per field. A numbered packet
		// with text hi and number 3 is 6 + 6 + 4 + 2 = 18 bytes, with 12 in the length word.
		int length = 6;
		if (this.getType() == 1) {
			length += 4 + this.name.length();
			length += 4 + this.mimeType.length();
			length += 4 + this.value.length;
		} else if (this.getType() == 2) {
			length += 6;
			length += 4 + this.text.length();
		}
		final byte[] packet;
		byte[] bytes;
		// Header: byte 42, which is '*', then channel 4, a sequence word from Sequence.next() and
		// the body length.
		ByteUtil.putByte(packet = new byte[length], 0, 42);
		ByteUtil.putByte(packet, 1, 4);
		ByteUtil.putWord(packet, 2, Sequence.next());
		ByteUtil.putWord(packet, 4, length - 6);
		if (this.getType() == 1) {
			// Named fields go out as types 1, 5 and 6, each placed right after the one before it.
			ByteUtil.putWord(packet, 6, 1);
			ByteUtil.putWord(packet, 8, this.name.length());
			System.arraycopy(bytes = ByteUtil.stringToBytes(this.name), 0, packet, 10, bytes.length);
			final int mimeOffset = 6 + (4 + bytes.length);
			ByteUtil.putWord(packet, mimeOffset, 5);
			ByteUtil.putWord(packet, mimeOffset + 2, this.mimeType.length());
			System.arraycopy(bytes = ByteUtil.stringToBytes(this.mimeType), 0, packet, mimeOffset + 4, bytes.length);
			final int valueOffset = mimeOffset + (4 + bytes.length);
			ByteUtil.putWord(packet, valueOffset, 6);
			ByteUtil.putWord(packet, valueOffset + 2, this.value.length);
			System.arraycopy(this.value, 0, packet, valueOffset + 4, this.value.length);
		} else if (this.getType() == 2) {
			// Numbered fields go out as type 4 for the text and type 8 for a 2-byte number.
			ByteUtil.putWord(packet, 6, 4);
			ByteUtil.putWord(packet, 8, this.text.length());
			System.arraycopy(bytes = ByteUtil.stringToBytes(this.text), 0, packet, 10, bytes.length);
			final int numberOffset = 6 + (4 + bytes.length);
			ByteUtil.putWord(packet, numberOffset, 8);
			ByteUtil.putWord(packet, numberOffset + 2, 2);
			ByteUtil.putWord(packet, numberOffset + 4, this.number);
		}
		return packet;
	}

	public static Packet parse(final byte[] array, final int start, final int length) {
		String name = null;
		String mimeType = null;
		byte[] value = null;
		int number = -1;
		String text = null;
		// Skips the 6-byte header. Each field advances the offset by 4 plus its value length, and
		// a field that cannot be read raises PacketException 135, 0.
		int offset = start + 6;
		while (offset < start + length) {
			final byte[] tlv;
			if ((tlv = ByteUtil.getTlvValue(array, offset)) == null) {
				throw new PacketException(135, 0);
			}
			final int type = ByteUtil.getWord(array, offset);
			offset += 4 + tlv.length;
			// Types 4 and 11 both give the text, and types 8 and 9 both give the number. A later
			// duplicate replaces an earlier one, and unknown types are ignored.
			switch (type) {
				case 1: {
					name = ByteUtil.bytesToString(tlv);
					break;
				}
				case 5: {
					mimeType = ByteUtil.bytesToString(tlv);
					break;
				}
				case 6: {
					value = tlv;
					break;
				}
				case 4:
				case 11: {
					text = ByteUtil.bytesToString(tlv);
					break;
				}
				case 8:
				case 9: {
					number = ByteUtil.getWord(tlv, 0);
					break;
				}
				default: {
					break;
				}
			}
		}
		if (name == null && mimeType == null && value == null && number == -1 && text == null) {
			return new TlvPacket((byte) 0);
		}
		// A named packet needs all of name, MIME type and value, with no number and no text.
		if (name != null && mimeType != null && value != null && number == -1 && text == null) {
			return new TlvPacket(name, mimeType, value);
		}
		// A numbered packet needs a number and text, with no MIME type and no value; a name, if
		// present, is dropped. Any other mix, such as a named set plus a number, raises
		// PacketException 135, 2.
		if (mimeType == null && value == null && number != -1 && text != null) {
			return new TlvPacket(number, text);
		}
		throw new PacketException(135, 2);
	}
}
