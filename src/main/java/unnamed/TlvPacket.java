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
		int length = 6;
		if (this.getType() == 1) {
			length += 4 + this.name.length();
			length += 4 + this.mimeType.length();
			length += 4 + this.value.length;
		} else if (this.getType() == 2) {
			length += 6;
			length += 4 + this.text.length();
		}
		final byte[] i2;
		byte[] i;
		ByteUtil.putByte(i2 = new byte[length], 0, 42);
		ByteUtil.putByte(i2, 1, 4);
		ByteUtil.putWord(i2, 2, Sequence.next());
		ByteUtil.putWord(i2, 4, length - 6);
		if (this.getType() == 1) {
			ByteUtil.putWord(i2, 6, 1);
			ByteUtil.putWord(i2, 8, this.name.length());
			System.arraycopy(i = ByteUtil.stringToBytes(this.name), 0, i2, 10, i.length);
			final int n = 6 + (4 + i.length);
			ByteUtil.putWord(i2, n, 5);
			ByteUtil.putWord(i2, n + 2, this.mimeType.length());
			System.arraycopy(i = ByteUtil.stringToBytes(this.mimeType), 0, i2, n + 4, i.length);
			final int n2 = n + (4 + i.length);
			ByteUtil.putWord(i2, n2, 6);
			ByteUtil.putWord(i2, n2 + 2, this.value.length);
			System.arraycopy(this.value, 0, i2, n2 + 4, this.value.length);
		} else if (this.getType() == 2) {
			final int n3 = 6;
			ByteUtil.putWord(i2, n3, 4);
			ByteUtil.putWord(i2, n3 + 2, this.text.length());
			System.arraycopy(i = ByteUtil.stringToBytes(this.text), 0, i2, n3 + 4, i.length);
			final int n4 = n3 + (4 + i.length);
			ByteUtil.putWord(i2, n4, 8);
			ByteUtil.putWord(i2, n4 + 2, 2);
			ByteUtil.putWord(i2, n4 + 4, this.number);
		}
		return i2;
	}

	public static Packet parse(final byte[] array, final int n, final int n2) {
		String name = null;
		String mimeType = null;
		byte[] value = null;
		int number = -1;
		String text = null;
		int offset = n + 6;
		while (offset < n + n2) {
			final byte[] tlv;
			if ((tlv = ByteUtil.getTlvValue(array, offset)) == null) {
				throw new PacketException(135, 0);
			}
			final int type = ByteUtil.getWord(array, offset);
			offset += 4 + tlv.length;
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
		if (name != null && mimeType != null && value != null && number == -1 && text == null) {
			return new TlvPacket(name, mimeType, value);
		}
		if (mimeType == null && value == null && number != -1 && text != null) {
			return new TlvPacket(number, text);
		}
		throw new PacketException(135, 2);
	}
}
