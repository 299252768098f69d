/*
 * Receives a range of bytes, given as an array with start and limit bounds.
 */
package unnamed;

public interface DataSink {
	void write(final byte[] bytes, final int start, final int limit);
}
