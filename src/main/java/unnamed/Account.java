package unnamed;

import java.util.Vector;

/**
 * Its credentials keep a back reference to this account as their owner.
 */
final class Account {
	final Credentials credentials = new Credentials(this);
	// the AvatarViews that show this account
	final Vector views = new Vector();
}
