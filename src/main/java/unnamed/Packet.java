/*
 * A frame that was read or built: its type, a number and its bytes.
 */
package unnamed;

public abstract class Packet {
	public abstract int getType();

	public abstract int getNumber();

	public abstract byte[] toBytes();
}
