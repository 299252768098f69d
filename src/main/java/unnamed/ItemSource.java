/*
 * Supplies items by index to a picker and receives focus and choice events by index.
 */
package unnamed;

public interface ItemSource {
	int size();

	ListItem get(int index);

	void onItemFocused(int index);

	void onItemChosen(int index);
}
