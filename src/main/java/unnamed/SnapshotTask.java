package unnamed;

/**
 * Takes the snapshot, closes the camera, returns to the roster and hands the picture to the
 * canvas's output.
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
		byte[] picture = null;
		String error = null;
		try {
			picture = camera.getSnapshot(this.width, this.height);
		} catch (Exception ex) {
			error = ex.toString();
		}
		if (camera != null) {
			camera.close();
		}
		this.canvas.cameraPreview = null;
		Roster.show();
		if (picture != null) {
			this.canvas.output.write(picture, 0, picture.length);
		} else {
			new InfoPopup(Texts.get("48"), error, null).activate();
		}
	}
}
