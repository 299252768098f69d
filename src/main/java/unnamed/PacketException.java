/*
 * Unchecked error whose message carries both numbers, e.g. "packet error 1/2".
 */
package unnamed;

public final class PacketException extends RuntimeException {
	public PacketException(final int code, final int detail) {
		super("packet error " + code + "/" + detail);
	}
}
