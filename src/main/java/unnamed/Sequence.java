/*
 * Hands out frame sequence numbers 1 to 65535, then 0, wrapping at 16 bits.
 */
package unnamed;

final class Sequence {
	private static int last;

	static synchronized int next() {
		Sequence.last = (Sequence.last + 1) & 0xFFFF;
		return Sequence.last;
	}
}
