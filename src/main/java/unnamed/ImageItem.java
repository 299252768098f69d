/*
 * A ListItem pairing an image with a text label. Its width is the image width, so the image must
 * not be null, and it has no icon, flags, indent or image set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageItem implements ListItem {
	private final Image image;
	public final String label;

	ImageItem(final Image image, final String label) {
		this.image = image;
		this.label = label;
	}

	public final Image getImage() {
		return this.image;
	}

	public final String toDisplayString() {
		return this.label;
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
		return this.label;
	}

	public final int getWidth() {
		return this.image.getWidth();
	}

	public final int getIndent() {
		return 0;
	}
}
