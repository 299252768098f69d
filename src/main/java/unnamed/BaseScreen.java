/*
 * A screen that can be brought to the front; activate makes it current, as BaseCanvas does.
 */
package unnamed;

public interface BaseScreen {
	void activate();
}
