/*
 * Keeps the contacts and the rows drawn for them. rebuild sorts contacts when asked and derives
 * rows from them, putting a ProgressEntry header before each run of one group in view 0. The
 * single instance is made lazily by getInstance, which rebuilds once; add, the view switches and
 * the settings form all go through rebuild. onBlur opens the menu of the selected contact, and the
 * screen command is passed to CommandRouter as code 6.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The contacts, grouped (view 0) or plain (view 1), kept like a history in store "roster".
 */
public final class Roster extends ListControl implements ControlListener, CommandListener {
	private static Roster instance;
	static int view;
	/**
	 * Every known contact, loaded from the history or added; after a resorting rebuild they are
	 * ordered by group, then by name.
	 */
	final Vector contacts = new Vector();
	/**
	 * What is drawn: Contact and ProgressEntry objects that rebuild derives from contacts.
	 */
	final Vector rows = new Vector();

	private Roster() {
		super(null);
		this.setListener(this);
		this.addCommand(new Command(Texts.get("31"), Command.SCREEN, 1));
		this.setCommandListener(this);
		final Vector records = History.read("roster");
		for (int i = 0; i < records.size(); ++i) {
			// Each record holds uin, name and group separated by tabs, in the order that add
			// writes them.
			final String[] fields = ByteUtil.split((String) records.elementAt(i), '\t');
			this.contacts.addElement(new Contact(fields[0], fields[1], fields[2]));
		}
	}

	public static Roster getInstance() {
		if (Roster.instance == null) {
			Roster.instance = new Roster();
			// The constructor leaves rows empty; this first rebuild sorts the loaded contacts and
			// fills the rows.
			Roster.rebuild(true, false);
		}
		return Roster.instance;
	}

	public static void show() {
		Roster.getInstance().activate();
	}

	public final Theme getStyle() {
		return this.theme;
	}

	final void add(final Contact contact) {
		History.add("roster", contact.getUin() + "\t" + contact.getField(2) + "\t" + contact.getField(3));
		this.contacts.addElement(contact);
		Roster.rebuild(true, true);
	}

	final Contact getCurrentContact() {
		final int row = this.getCurrentRow();
		final Object item = row < this.rows.size() ? this.rows.elementAt(row) : null;
		return item instanceof Contact ? (Contact) item : null;
	}

	public static void rebuild(final boolean resort, final boolean keepPosition) {
		final Roster roster = Roster.getInstance();
		final Vector contacts = roster.contacts;
		// by group, then by name
		for (int i = 1; resort && i < contacts.size(); ++i) {
			final Contact contact = (Contact) contacts.elementAt(i);
			int j = i;
			while (j > 0 && Roster.getSortKey((Contact) contacts.elementAt(j - 1)).compareTo(Roster.getSortKey(contact)) > 0) {
				--j;
			}
			contacts.removeElementAt(i);
			contacts.insertElementAt(contact, j);
		}
		roster.rows.removeAllElements();
		ProgressEntry group = null;
		for (int i = 0; i < contacts.size(); ++i) {
			final Contact contact = (Contact) contacts.elementAt(i);
			// A header starts whenever the group differs from the previous contact's, so each
			// group gets one header only when the contacts are sorted.
			if (Roster.view == 0 && (group == null || !group.title.equals(contact.getField(3)))) {
				group = new ProgressEntry(contact.getField(3));
				roster.rows.addElement(group);
			}
			if (group != null) {
				// Every contact in a group adds 1 to its total, and adds to the count only when it
				// has a chat, even if it is hidden; in view 1 there is no group to count into.
				group.addProgress(contact.chat != null ? 1 : 0, 1);
			}
			// With flag 2 set, contacts without a chat are counted but not shown.
			if (contact.chat != null || !Options.flags[2]) {
				roster.rows.addElement(contact);
			}
		}
		// keepPosition reuses the old row index, which may point at another row once the rows have
		// changed.
		roster.setCurrentRow(keepPosition ? roster.getCurrentRow() : 0);
	}

	private static String getSortKey(final Contact contact) {
		// The NUL separator sorts a group before a longer group name that starts with it, e.g. "G"
		// before "G1", whatever the names are.
		return contact.getField(3) + "\0" + contact.toDisplayString();
	}

	public static void resetView() {
		Roster.view = 0;
		Roster.rebuild(false, false);
	}

	public static void switchView() {
		Roster.view = 1 - Roster.view;
		Roster.rebuild(false, false);
	}

	protected final int getRowCount() {
		return this.rows.size();
	}

	/**
	 * Every row is one default-font line high.
	 */
	protected final int getCellSize(final int row) {
		return Font.getDefaultFont().getHeight();
	}

	protected final void paintCells(final Graphics g, final boolean hasFocus, final int row, final int x0, final int y0, final int x1, final int y1, final int style) {
		final ListItem item = (ListItem) this.rows.elementAt(row);
		g.setFont(Font.getDefaultFont());
		// The text starts right of the item's indent plus its width.
		g.drawString(item.toDisplayString(), x0 + item.getIndent() + item.getWidth(), y0, Graphics.TOP | Graphics.LEFT);
	}

	public final boolean handleKey(final ListControl source, final int key, final int state) {
		return false;
	}

	public final void onFocus(final ListControl source) {
	}

	public final void onBlur(final ListControl source) {
		final Contact contact = this.getCurrentContact();
		if (contact != null) {
			MenuFactory.open(this, contact, this);
		}
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		CommandRouter.dispatch(6, null);
	}
}
