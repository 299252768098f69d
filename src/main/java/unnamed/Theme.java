/*
 * Colours as 0xRRGGBB and a column width, all public and changeable.
 */
package unnamed;

public final class Theme {
	public int backColor = 0xFFFFFF;
	public int textColor = 0x000000;
	public int highlightColor = 0x6080E0;
	// the icon column
	public int width = 4;
}
