package unnamed;

/**
 * Describes one entry together with the fixed-layout header bytes written ahead of its data.
 */
final class EntryHeader {
    public long createdTime, size;
    public byte[] headerBytes;
    public long offset;

    public EntryHeader() {
    }

    public EntryHeader(String name, long time, long size, long offset) {
        this.createdTime = time;
        byte[] nameBytes = ByteUtils.toBytes(name);
        // header is padded to at least 256 bytes
        int headLen = 192 + nameBytes.length + 1;
        if (headLen < 256) headLen = 256;
        headerBytes = new byte[headLen];
        ByteUtils.putInt(headerBytes, 0, 1330009138L);
        ByteUtils.putShort(headerBytes, 4, headLen);
        ByteUtils.putShort(headerBytes, 6, 257);
        // Size and offset use the ordered writer with false, unlike the putInt fields around them.
        ByteUtils.putIntOrdered(headerBytes, 8, size, false);
        ByteUtils.putIntOrdered(headerBytes, 12, offset, false);
        ByteUtils.putShort(headerBytes, 16, 0);
        ByteUtils.putShort(headerBytes, 18, 0);
        ByteUtils.putShort(headerBytes, 20, 1);
        ByteUtils.putShort(headerBytes, 22, 1);
        ByteUtils.putShort(headerBytes, 24, 1);
        ByteUtils.putShort(headerBytes, 26, 1);
        // The same time is written to both slots.
        ByteUtils.putInt(headerBytes, 28, time);
        ByteUtils.putInt(headerBytes, 32, time);
        ByteUtils.putInt(headerBytes, 36, -65536L);
        ByteUtils.putInt(headerBytes, 40, -65536L);
        ByteUtils.putInt(headerBytes, 44, 0L);
        ByteUtils.putInt(headerBytes, 48, 0L);
        ByteUtils.putInt(headerBytes, 52, 0L);
        ByteUtils.putInt(headerBytes, 56, 0L);
        ByteUtils.putInt(headerBytes, 60, 0L);
        ByteUtils.putInt(headerBytes, 64, 0L);
        System.arraycopy(new byte[]{67, 111, 111, 108, 32, 70, 105, 108, 101, 88, 102, 101, 114}, 0, headerBytes, 68, 13);
        ByteUtils.putByte(headerBytes, 100, 32);
        ByteUtils.putByte(headerBytes, 101, 28);
        ByteUtils.putByte(headerBytes, 102, 17);
        ByteUtils.putShort(headerBytes, 188, 2);
        ByteUtils.putShort(headerBytes, 190, 0);
        // The name always starts at byte 192; byte 192 plus the name length is its terminating
        // zero.
        System.arraycopy(nameBytes, 0, headerBytes, 192, nameBytes.length);
        ByteUtils.putByte(headerBytes, 192 + nameBytes.length, 0);
    }
}
