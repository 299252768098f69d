/*
 * Implemented by the screens listed in Account.views, such as AccountView; refresh rebuilds their
 * content from the account.
 */
package unnamed;

interface AvatarView {
	void refresh();
}
