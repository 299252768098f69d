/*
 * A roster entry holding UIN, draft message, name and group in a four-slot array, plus its own
 * Account. activate creates the Chat once and rebuilds the roster, and openChat and showInfo hand
 * off to Chats and AccountView. As a ListItem it reports no icon, no flags and no images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Contact implements ListItem {
	// 0 UIN, 1 the message being written, 2 name, 3 group
	final String[] fields;
	final Account account = new Account();
	// a contact is active once activate() gave it a chat
	Chat chat;

	Contact(final String uin, final String name, final String group) {
		// The draft starts empty; Chat reads and writes slot 1.
		this.fields = new String[] { uin, "", name, group };
	}

	public final String getField(final int index) {
		return this.fields[index];
	}

	public final String getUin() {
		return this.fields[0];
	}

	final void activate() {
		if (this.chat == null) {
			this.chat = new Chat(this);
			// The roster is rebuilt only when the chat is first created.
			Roster.rebuild(false, true);
		}
	}

	final void openChat() {
		this.activate();
		Chats.open(this.chat);
	}

	final void showInfo() {
		// The request is sent first, then the view opens at once with whatever payload the account
		// holds.
		PeerLink.request(this);
		new AccountView(this.account).activate();
	}

	public final String toDisplayString() {
		// An empty name falls back to the UIN.
		return this.fields[2].length() > 0 ? this.fields[2] : this.fields[0];
	}

	public final int getIconId() {
		return -1;
	}

	public final int getFlags() {
		return 0;
	}

	public final Image[] getImages(final int state) {
		return null;
	}

	public final String getTitle() {
		return this.toDisplayString();
	}

	public final int getWidth() {
		return Roster.getInstance().getStyle().width;
	}

	public final int getIndent() {
		// The indent is 8 only when Roster.view is 0.
		return Roster.view == 0 ? 8 : 0;
	}
}
