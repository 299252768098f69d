/*
 * A list entry for a titled item with a done/total counter. The counter is added to the displayed
 * text only while done is nonzero and option flags 2 and 25 are both off. Equality depends on the
 * key alone.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ProgressEntry implements ListItem {
	public int key;
	public String title;
	private int done;
	private int total;

	public ProgressEntry(final String text) {
		// Gets a fresh key from ByteUtil.nextId(), while the next constructor takes its key from
		// the caller.
		this.key = ByteUtil.nextId();
		this.title = new String(text);
		this.total = 0;
		this.done = 0;
	}

	public ProgressEntry(final int key, final String text) {
		this.key = key;
		this.title = new String(text);
		this.total = 0;
		this.done = 0;
	}

	/**
	 * Leaves title null and key, done and total at zero.
	 */
	public ProgressEntry() {
	}

	public final void setProgress(final int done, final int total) {
		this.done = done;
		this.total = total;
	}

	/**
	 * Adds to both counters, unlike setProgress, which replaces them.
	 */
	public final void addProgress(final int done, final int total) {
		this.done += done;
		this.total += total;
	}

	@Override
	public final String toDisplayString() {
		String text;
		// For title Work with done 3 and total 10, this returns Work (3/10).
		if (this.done == 0 || Options.flags[2] || Options.flags[25]) {
			text = this.title;
		} else {
			text = this.title + " (" + Integer.toString(this.done) + "/"
					+ Integer.toString(this.total) + ")";
		}
		return text;
	}

	@Override
	public final int getIconId() {
		return -1;
	}

	@Override
	public final Image[] getImages(final int state) {
		return null;
	}

	@Override
	public final int getWidth() {
		return Roster.getInstance().getStyle().width;
	}

	@Override
	public final int getIndent() {
		return 0;
	}

	@Override
	public final String getTitle() {
		return this.title;
	}

	public final String getTitleCopy() {
		return new String(this.title);
	}

	@Override
	public final int getFlags() {
		return 0;
	}

	@Override
	public final boolean equals(final Object oth) {
		// Two entries are equal when their keys match, whatever their titles or counters.
		if (!(oth instanceof ProgressEntry)) {
			return false;
		}
		if (this.key == ((ProgressEntry) oth).key) {
			return true;
		}
		return false;
	}
}
