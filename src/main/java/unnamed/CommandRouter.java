/*
 * Maps menu ids to captions and to actions. getLabel finds a caption by pairing labelIds with
 * labels by index. dispatch runs the action for an id, usually against the selected contact, and
 * the contact actions do nothing when it is null. Several actions change Options, persist them
 * with Options.save and then refresh the roster.
 */
package unnamed;

public final class CommandRouter {
	public static final String labels[] = ByteUtil.split("", '|');
	/**
	 * Parallel to labels: labelIds[i] is the menu id whose caption key is labels[i].
	 */
	public static final int labelIds[] = { 0, 1, 2, 7, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 };

	public static String getLabel(final int menuId) {
		// Only the first labels.length entries of labelIds are searched, and an id with no match
		// yields an empty string.
		for (int index = 0; index < CommandRouter.labels.length; ++index) {
			final int labelId = CommandRouter.labelIds[index];
			if (labelId == menuId) {
				return Texts.get(CommandRouter.labels[index]);
			}
		}
		return "";
	}

	public static void dispatch(final int menuId, final Contact contact) {
		switch (menuId) {
			// Unknown ids, such as 8, which has no case of its own, fall through into case 0 and
			// return without any action.
			default: {
			}
			case 0: {
				return;
			}
			case 1: {
				if (contact != null) {
					Session.send(contact.getField(0), contact.getField(1));
					return;
				}
				break;
			}
			case 2: {
				if (contact != null) {
					contact.openChat();
					return;
				}
				break;
			}
			case 3: {
				// Toggle option flag 2 and rebuild the roster
				if (Options.flags[2]) {
					Options.flags[2] = false;
				} else {
					Options.flags[2] = true;
				}
				// Saved before the rebuild so the new flag value is persisted; ProgressEntry reads
				// this same flag to hide its done/total counters.
				Options.save();
				Roster.rebuild(true, false);
				Roster.show();
				return;
			}
			case 4: {
				new StatusForm(Session.current()).activate();
				return;
			}
			case 5: {
				Screens.openSettings();
				return;
			}
			case 6: {
				MainMenu.open();
				return;
			}
			case 7: {
				if (contact != null) {
					contact.showInfo();
					return;
				}
				break;
			}
			case 9: {
				if (contact != null) {
					new ContactInfoForm(contact).activate();
					return;
				}
				break;
			}
			case 10: {
				// Flips the canvas mode, and the new mode is persisted through Options.
				BaseCanvas.setMode(!BaseCanvas.getMode());
				Options.save();
				return;
			}
			case 11: {
				Roster.resetView();
				Screens.refresh();
				Roster.show();
				return;
			}
			case 12: {
				if (!Chats.isOpen(contact)) {
					contact.activate();
					Chats.open(contact.chat);
					return;
				}
				break;
			}
			case 13: {
				// Clears stored history for the contact's first field, then asks the runtime to
				// collect the freed memory before showing the roster again.
				History.clear(contact.getField(0), 3);
				System.gc();
				Roster.show();
				return;
			}
			case 14: {
				Chats.showList(Screens.current());
				return;
			}
			case 15: {
				// Playback happens only when option flag 10 is set; otherwise the switch is left
				// with nothing done.
				if (Options.flags[10]) {
					Player.play();
					return;
				}
				break;
			}
			case 16: {
				if (contact != null) {
					new AccountView(contact.account).activate();
					return;
				}
				break;
			}
			case 17: {
				new HelpScreen();
				HelpScreen.open();
				return;
			}
			case 18: {
				new SearchForm(Screens.current());
				return;
			}
			case 19: {
				new AccountForm(Session.current()).activate();
				return;
			}
			case 20: {
				new AboutForm(Screens.current());
				return;
			}
			case 21: {
				Roster.switchView();
				Screens.refresh();
				Roster.show();
				return;
			}
			case 22: {
				// Shows the current date and time in a popup that closes after its timeout of
				// 10000.
				final InfoPopup popup = new InfoPopup(Texts.get(""), TimeUtil.getDate() + " " + TimeUtil.getTime(false, true), null);
				popup.timeout = 10000;
				popup.activate();
				break;
			}
		}
	}
}
