/*
 * A full-screen camera screen that previews through a CameraPlayer and captures a snapshot at a
 * chosen resolution. The resolutions come from the video.snapshot.encodings system property, and
 * the one matching the size stored in Options.values[47] and [48] is preselected. Keys step
 * through the sizes and store each new choice back in those options. The capture command hands the
 * size to a SnapshotTask run serially on the display, and the back command closes the preview and
 * returns to the screen it was given.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

public final class SnapshotCanvas extends BaseCanvas implements CommandListener {
	CameraPlayer cameraPreview;
	private boolean repaintPending;
	private Command captureCommand;
	private Command backCommand;
	/**
	 * Each element is an Object[] of two Integers: width, then height.
	 */
	private Vector sizes;
	private int sizeIndex;
	private BaseScreen returnScreen;
	DataSink output;

	public SnapshotCanvas(final DataSink output, final BaseScreen returnScreen) {
		this.cameraPreview = null;
		this.repaintPending = false;
		this.captureCommand = new Command(Texts.get("20"), Command.OK, 1);
		this.backCommand = new Command(Texts.get("00"), Command.BACK, 1);
		this.sizes = new Vector();
		this.sizeIndex = 0;
		this.setFullScreenMode(true);
		this.returnScreen = returnScreen;
		this.output = output;
		this.addCommand(this.captureCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
		final String property = System.getProperty("video.snapshot.encodings");
		try {
			// Each encoding is a '&'-separated list of key=value pairs
			final String[] encodings = ByteUtil.split(property, ' ');
			// Encodings are separated by spaces, and their pairs are split on '&' and '='. For
			// encoding=jpeg&width=640&height=480 encoding=jpeg&width=320&height=240, this collects
			// 640x480 and then 320x240. Any exception stops parsing but keeps the sizes found so
			// far.
			for (int index = 0; index < encodings.length; ++index) {
				final String[] params;
				if ((params = ByteUtil.split(encodings[index], '&')) != null) {
					int width = 0;
					int height = 0;
					for (int i = 0; i < params.length; ++i) {
						final String[] pair = ByteUtil.split(params[i], '=');
						// A pair with no value or a non-numeric value is skipped.
						try {
							if (pair[0].equals("width")) {
								width = Integer.parseInt(pair[1]);
							} else if (pair[0].equals("height")) {
								height = Integer.parseInt(pair[1]);
							}
						} catch (Exception ex) {
						}
					}
					// Encodings without both a nonzero width and a nonzero height are dropped.
					if (height != 0 && width != 0) {
						this.sizes.addElement(new Object[] { new Integer(width),
								new Integer(height) });
						if (width == Options.values[47] && height == Options.values[48]) {
							this.sizeIndex = this.sizes.size() - 1;
						}
					}
				}
			}
		} catch (Exception ex2) {
		}
	}

	@Override
	public final void activate() {
		super.activate();
		// The preview is created only after the canvas has been activated.
		this.cameraPreview = new CameraPlayer(this);
	}

	@Override
	protected final void paint(final Graphics graphics) {
		try {
			// Until the preview reports ready, a black screen with a message is drawn instead.
			if (this.cameraPreview == null || !this.cameraPreview.ready) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
				graphics.drawString("Camera not initialized", 0, 0, Graphics.TOP | Graphics.LEFT);
				super.paint(graphics);
				return;
			}
			// With no size change pending, this pass draws a label in the top-left corner with the
			// 1-based position, the count and the size.
			if (!this.repaintPending) {
				final int height = graphics.getFont().getHeight();
				String label = new StringBuffer().append(1 + this.sizeIndex)
						.append("/").append(this.sizes.size()).append(") ")
						.toString();
				try {
					final int[] size = this.getSize(this.sizeIndex);
					label = new StringBuffer().append(label).append(size[0])
							.append(size[1]).toString();
				} catch (Exception ex3) {
				}
				final int stringWidth = graphics.getFont().stringWidth(label);
				graphics.setColor(0);
				// Checkerboard backdrop behind the size label
				for (int i = 0; i < stringWidth + 4; ++i) {
					for (int j = 0; j < height + 4; ++j) {
						if ((i + j & 1) == 0) {
							graphics.drawLine(i, j, i, j);
						}
					}
				}
				graphics.setColor(16777215);
				graphics.drawString(label, 2, 2, Graphics.TOP | Graphics.LEFT);
				// An empty clip is set after the label, so any further drawing in this pass has no
				// effect.
				graphics.setClip(0, 0, 0, 0);
				return;
			}
			// When a size change is pending, this pass draws nothing. It asks for another repaint
			// and clears the flag, so the next pass draws the new label.
			this.repaint();
			this.repaintPending = false;
		} catch (Exception ex2) {
		}
	}

	private int[] getSize(final int index) {
		try {
			final Object[] array = (Object[]) this.sizes.elementAt(index);
			// Unboxes the two Integers; any failure, such as an index out of range, yields 0 by 0.
			return new int[] { (Integer) array[0], (Integer) array[1] };
		} catch (Exception ex) {
			return new int[] { 0, 0 };
		}
	}

	@Override
	public final void handleKey(final int key, final int state) {
		// Only key events whose state is 1 are handled.
		if (state != 1) {
			return;
		}
		switch (key) {
			case -26: {
				this.commandAction(this.captureCommand, this);
				break;
			}
			case 65540: {
				if (this.sizes.size() != 0) {
					// Steps backward with wrap-around: with 3 sizes, index 0 becomes (0 + 3 - 1) %
					// 3 = 2. With no sizes, the index stays put and 0 by 0 is stored.
					this.sizeIndex = (this.sizeIndex + this.sizes.size() - 1) % this.sizes.size();
				}
				final int[] size = this.getSize(this.sizeIndex);
				Options.values[47] = size[0];
				Options.values[48] = size[1];
				this.repaintPending = true;
				break;
			}
			case 65538: {
				if (this.sizes.size() != 0) {
					// Steps forward with wrap-around: with 3 sizes, index 2 becomes 0.
					this.sizeIndex = (this.sizeIndex + 1) % this.sizes.size();
				}
				final int[] size = this.getSize(this.sizeIndex);
				Options.values[47] = size[0];
				Options.values[48] = size[1];
				this.repaintPending = true;
				break;
			}
			default: {
				break;
			}
		}
		this.repaint();
	}

	@Override
	public final void commandAction(final Command command, final Displayable displayable) {
		if (command == this.backCommand) {
			this.cameraPreview.close();
			this.cameraPreview = null;
			// Returns to the given screen only when one was supplied.
			if (this.returnScreen != null) {
				this.returnScreen.activate();
			}
		} else if (command == this.captureCommand) {
			final int[] size = this.getSize(this.sizeIndex);
			try {
				// callSerially runs the capture task on the display's event thread once pending
				// events have been handled.
				Jimm.display.callSerially(new SnapshotTask(this, size[0], size[1]));
			} catch (Exception ex) {
			}
		}
	}
}
