/*
 * Stand-in for the camera device and speaker, shadowing MicroEmulator's Manager (which has no
 * camera): the snapshot is a picture drawn at the asked size and encoded.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.audio.PCTone;

public final class Manager {
	public static Player createPlayer(final String locator) throws MediaException {
		if (!"capture://video".equals(locator)) {
			throw new MediaException("no player for " + locator);
		}
		return new Camera();
	}

	public static synchronized void playTone(final int note, final int duration, final int volume) throws MediaException {
		new PCTone().play(note, duration, volume);
	}
}

final class Camera implements Player, VideoControl {
	private int state = UNREALIZED;

	/**
	 * Returns null for every mode, while MMAPI returns a GUI object for USE_GUI_PRIMITIVE.
	 */
	public Object initDisplayMode(final int mode, final Object arg) {
		return null;
	}

	public byte[] getSnapshot(final String imageType) throws MediaException {
		// A null imageType throws here, while MMAPI takes null as the default capture format.
		final String encoding = imageType.replaceAll(".*encoding=(\\w+).*", "$1");
		final int width = Integer.parseInt(imageType.replaceAll(".*width=(\\d+).*", "$1"));
		final int height = Integer.parseInt(imageType.replaceAll(".*height=(\\d+).*", "$1"));
		final BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = picture.createGraphics();
		g.setColor(Color.YELLOW);
		g.fillOval(width / 4, height / 4, width / 2, height / 2);
		g.dispose();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			if (!ImageIO.write(picture, encoding, bytes)) {
				throw new MediaException("no encoder for " + encoding);
			}
		} catch (IOException ex) {
			throw new MediaException(ex.toString());
		}
		return bytes.toByteArray();
	}

	public Control getControl(final String type) {
		return type.endsWith("VideoControl") ? this : null;
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public void realize() {
		this.state = REALIZED;
	}

	public void prefetch() {
		this.state = PREFETCHED;
	}

	public void start() {
		this.state = STARTED;
	}

	public void stop() {
		this.state = PREFETCHED;
	}

	public void deallocate() {
		this.state = REALIZED;
	}

	public void close() {
		// There is no state check, so a closed camera can be realized again, where MMAPI throws
		// IllegalStateException.
		this.state = CLOSED;
	}

	public int getState() {
		return this.state;
	}

	public long setMediaTime(final long now) {
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-capture";
	}

	public void setLoopCount(final int count) {
	}

	public void addPlayerListener(final PlayerListener listener) {
	}

	public void removePlayerListener(final PlayerListener listener) {
	}
}
