/*
 * Holds one page's index and bytes, with an output stream field that starts out null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class PageBuffer {
    public int pageIndex;
    public byte[] pageBytes;
    public ByteArrayOutputStream output = null;

    public PageBuffer(int idx, byte[] data) {
        this.pageIndex = idx;
        this.pageBytes = data;
    }
}
