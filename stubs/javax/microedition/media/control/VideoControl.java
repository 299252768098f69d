/*
 * Stand-in for the MMAPI VideoControl, which MicroEmulator does not have.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * MMAPI's VideoControl also declares USE_GUI_PRIMITIVE and display methods absent here.
 */
public interface VideoControl extends Control {
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	byte[] getSnapshot(String imageType) throws MediaException;
}
