package unnamed;

/**
 * Takes the snapshot, closes the camera, returns to the roster and hands the picture on.
 */
final class SnapshotTask implements Runnable {
	private final SnapshotCanvas canvas;
	private final int width;
	private final int height;

	SnapshotTask(final SnapshotCanvas canvas, final int width, final int height) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;
	}

	public final void run() {
		final CameraPlayer camera = this.canvas.cameraPreview;
		try {
			// The picture is written only after the camera is closed and the roster shown. Any
			// exception, including one from the write, shows a popup instead.
			final byte[] picture = camera.getSnapshot(this.width, this.height);
			camera.close();
			Roster.show();
			this.canvas.output.write(picture, 0, picture.length);
		} catch (Exception ex) {
			new InfoPopup(Texts.get("48"), ex.toString(), null).activate();
		}
	}
}
