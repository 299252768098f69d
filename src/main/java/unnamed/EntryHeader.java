/*
 * Builds the binary header for one entry and keeps its time, size and offset in public fields. The
 * four-argument constructor fills a byte array of length 193 plus the name length, at least 256,
 * with fixed values, the size, the offset, the time and the name. The no-argument constructor
 * leaves the numeric fields at zero and headerBytes null.
 */
package unnamed;

final class EntryHeader {
    public long createdTime, size;
    public byte[] headerBytes;
    public long offset;

    public EntryHeader() {
    }

    public EntryHeader(String name, long time, long size, long offset) {
        this.createdTime = time;
        this.size = size;
        this.offset = offset;
        byte[] nameBytes = ByteUtil.stringToBytes(name);
        // header is padded to at least 256 bytes
        int headLen = 192 + nameBytes.length + 1;
        if (headLen < 256) headLen = 256;
        headerBytes = new byte[headLen];
        ByteUtil.putInt(headerBytes, 0, 1330009138L);
        ByteUtil.putWord(headerBytes, 4, headLen);
        ByteUtil.putWord(headerBytes, 6, 257);
        // Size and offset are written with putIntOrdered and false, not with the putInt used for
        // the other four-byte fields.
        ByteUtil.putIntOrdered(headerBytes, 8, size, false);
        ByteUtil.putIntOrdered(headerBytes, 12, offset, false);
        ByteUtil.putWord(headerBytes, 16, 0);
        ByteUtil.putWord(headerBytes, 18, 0);
        ByteUtil.putWord(headerBytes, 20, 1);
        ByteUtil.putWord(headerBytes, 22, 1);
        ByteUtil.putWord(headerBytes, 24, 1);
        ByteUtil.putWord(headerBytes, 26, 1);
        // The same time value fills both four-byte slots, at 28 and at 32.
        ByteUtil.putInt(headerBytes, 28, time);
        ByteUtil.putInt(headerBytes, 32, time);
        ByteUtil.putInt(headerBytes, 36, -65536L);
        ByteUtil.putInt(headerBytes, 40, -65536L);
        ByteUtil.putInt(headerBytes, 44, 0L);
        ByteUtil.putInt(headerBytes, 48, 0L);
        ByteUtil.putInt(headerBytes, 52, 0L);
        ByteUtil.putInt(headerBytes, 56, 0L);
        ByteUtil.putInt(headerBytes, 60, 0L);
        ByteUtil.putInt(headerBytes, 64, 0L);
        System.arraycopy(new byte[]{67, 111, 111, 108, 32, 70, 105, 108, 101, 88, 102, 101, 114}, 0, headerBytes, 68, 13);
        ByteUtil.putByte(headerBytes, 100, 32);
        ByteUtil.putByte(headerBytes, 101, 28);
        ByteUtil.putByte(headerBytes, 102, 17);
        ByteUtil.putWord(headerBytes, 188, 2);
        ByteUtil.putWord(headerBytes, 190, 0);
        // The name starts at 192, just after the fixed area that ends with the words at 188 and
        // 190.
        System.arraycopy(nameBytes, 0, headerBytes, 192, nameBytes.length);
        ByteUtil.putByte(headerBytes, 192 + nameBytes.length, 0);
    }
}
