/*
 * Holds a 20-byte hash that setHash copies in, and an optional payload that AccountView decodes as
 * an image.
 */
package unnamed;

final class Credentials {
	final byte[] hash = new byte[20];
	byte[] payload;
	final Account owner;

	Credentials(final Account owner) {
		this.owner = owner;
	}

	final void setHash(final byte[] hash) {
		System.arraycopy(hash, 0, this.hash, 0, this.hash.length);
	}
}
