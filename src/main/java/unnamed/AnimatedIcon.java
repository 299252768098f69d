/*
 * A cell that draws one square frame out of a horizontal strip of frames. A timer shared by all
 * icons runs a RepaintTask for each icon every 300 ms, starting 300 ms after the icon is created.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedIcon extends DrawableCell {
	private static final Timer timer = new Timer();
	int frame;
	final int frameCount;
	final Canvas canvas;

	AnimatedIcon(final Image frames, final Canvas canvas) {
		this.image = frames;
		// Frames are square and sit side by side, so a 48x16 strip gives 3 frames.
		this.frameCount = frames.getWidth() / frames.getHeight();
		this.canvas = canvas;
		AnimatedIcon.timer.schedule(new RepaintTask(this), 300L, 300L);
	}

	/**
	 * The width argument is ignored; the cell is square, and its side is the strip height.
	 */
	public final int getWidth(final int width) {
		return this.image.getHeight();
	}

	public final void paint(final Graphics graphics, final int x, final int y) {
		final int size = this.image.getHeight();
		// frame picks the x offset: with 16-pixel frames, frame 2 reads the region starting at x
		// 32.
		graphics.drawRegion(this.image, this.frame * size, 0, size, size, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
