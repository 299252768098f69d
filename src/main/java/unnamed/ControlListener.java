/*
 * Callbacks from a ListControl: handleKey can take a key first, onFocus follows a row move, and
 * onBlur follows fire or a pointer choice.
 */
package unnamed;

public interface ControlListener {
	boolean handleKey(ListControl source, int key, int state);

	void onFocus(ListControl source);

	void onBlur(ListControl source);
}
