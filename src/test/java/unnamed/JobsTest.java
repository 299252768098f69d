/*
 * Starts the MIDlet headless together with StubServer on a free local port, then drives features
 * through CommandRouter codes, form commands and key codes. Each step waits for the expected
 * screen before it acts. All tests share one program and its static state, so settings and
 * contacts made in one test remain for the next.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import server.StubServer;

/** The started program (MicroEmulator, in this process) driven through its commands and keys. */
public class JobsTest {
	static File pictures, files;
	static String port;

	@BeforeClass
	public static void start() throws Exception {
		// The camera offers 64x48 and 32x24 JPEG; the photo test expects a 32-pixel-wide picture.
		System.setProperty("video.snapshot.encodings", "encoding=jpeg&width=64&height=48 encoding=jpeg&width=32&height=24");
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "jimm.Jimm" });
		pictures = Files.createTempDirectory("pictures").toFile();
		files = Files.createTempDirectory("files").toFile();
		// Binding port 0 and closing the socket yields a port that is most likely free for the
		// server.
		try (ServerSocket free = new ServerSocket(0)) {
			port = String.valueOf(free.getLocalPort());
		}
		new Thread(() -> {
			try {
				// The arguments are UIN, password, port, picture folder and file folder; signOn
				// logs in with 1000 and secret.
				StubServer.main(new String[] { "1000", "secret", port, pictures.getPath(), files.getPath() });
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}).start();
		// No test runs until the roster is on display.
		current(Roster.class);
	}

	static void waitFor(final Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times at 30 ms each, about three seconds, then asserts once more, so a
		// condition met late still passes.
		for (int i = 0; i < 100 && !condition.call(); ++i) {
			Thread.sleep(30);
		}
		assertTrue(condition.call());
	}

	/** The display shows a screen a little after setCurrent returns. */
	static <T> T current(final Class<T> type) throws Exception {
		waitFor(() -> type.isInstance(Screens.current()));
		return type.cast(Screens.current());
	}

	static Contact addContact(final String uin, final String group) throws Exception {
		CommandRouter.dispatch(18, null);
		final SearchForm form = current(SearchForm.class);
		form.uin.setString(uin);
		form.name.setString("N" + uin);
		form.group.setString(group);
		form.commandAction(form.okCommand, form);
		// Gives null when the form refused the contact, as it does for an empty UIN.
		return (Contact) Roster.getInstance().contacts.stream().filter(c -> ((Contact) c).getUin().equals(uin)).findAny().orElse(null);
	}

	static Packet parse(final byte[] frame) {
		return TlvPacket.parse(frame, 0, frame.length);
	}

	@Test
	public void tlvPacketsRoundTrip() throws Exception {
		// A login reply parsed, re-encoded and parsed again keeps TLV 5 as the host "h" and TLV 6
		// as the byte 7.
		final TlvPacket login = (TlvPacket) parse(parse(new byte[] { 42, 4, 0, 0, 0, 15, 0, 1, 0, 1, 49, 0, 5, 0, 1, 104, 0, 6, 0, 1, 7 }).toBytes());
		assertEquals("h 7", login.mimeType + " " + login.value[0]);
		// TLV 8 holds error 5 and TLV 4 a text; the re-encoded packet keeps type 2 and number 5.
		final Packet error = parse(parse(new byte[] { 42, 4, 0, 0, 0, 12, 0, 8, 0, 2, 0, 5, 0, 4, 0, 2, 110, 111 }).toBytes());
		assertEquals(2, error.getType());
		assertEquals(5, error.getNumber());
		// A new TlvPacket, the one Session sends before it closes, parses as type 3.
		assertEquals(3, parse(new TlvPacket().toBytes()).getType());
		// The header length is 4, but the TLV claims 9 bytes, so parsing must throw.
		assertThrows(PacketException.class, () -> parse(new byte[] { 42, 4, 0, 1, 0, 4, 0, 1, 0, 9 }));
	}

	@Test
	public void settingsAreKept() throws Exception {
		// Remembers flag 2 so that a reloaded value can be told apart from the one in memory.
		final boolean hidden = Options.flags[2];
		CommandRouter.dispatch(3, null);
		CommandRouter.dispatch(10, null);
		CommandRouter.dispatch(5, null);
		final Screens settings = current(Screens.class);
		// Index 1 is the second entry of settingFlags, which is flag 10.
		settings.choice.setSelectedIndex(1, true);
		settings.commandAction(settings.okCommand, settings);
		// Overwriting the flags in memory before load shows that the asserted values come from the
		// saved record.
		Options.flags[2] = hidden;
		Options.flags[10] = Options.flags[11] = false;
		Options.load();
		assertTrue(Options.flags[2] != hidden && Options.flags[10] && BaseCanvas.getMode());
		CommandRouter.dispatch(3, null);
		CommandRouter.dispatch(10, null);
		CommandRouter.dispatch(15, null);
	}

	@Test
	public void rosterGroupsViewsAndMenus() throws Exception {
		final Roster roster = Roster.getInstance();
		final Contact ann = addContact("3001", "G1");
		final Contact bob = addContact("3002", "G1");
		// An empty UIN is refused: no contact is added and an Alert appears.
		assertNull(addContact("", "G1"));
		current(Alert.class);
		// Once ann is activated, the header counts one of the two G1 contacts as having a chat.
		ann.activate();
		final ProgressEntry group = (ProgressEntry) roster.rows.elementAt(roster.rows.indexOf(ann) - 1);
		assertEquals("G1 (1/2)", group.toDisplayString());
		CommandRouter.dispatch(3, null);
		// After code 3 the header shows no count, and bob, who has no chat, is no longer a row.
		assertEquals("G1", group.toDisplayString());
		assertEquals(-1, roster.rows.indexOf(bob));
		CommandRouter.dispatch(3, null);
		// Flag 25 also takes the count out of the header text.
		Options.flags[25] = true;
		assertEquals("G1", group.toDisplayString());
		Options.flags[25] = false;
		CommandRouter.dispatch(21, null);
		// After code 21 there is one row per contact: no headers and no hidden contacts.
		assertEquals(roster.contacts.size(), roster.rows.size());
		CommandRouter.dispatch(6, null);
		final MainMenu menu = current(MainMenu.class);
		// Entry 10 of the main menu brings the group headers back, so row 0 is a header again.
		menu.setSelectedIndex(10, true);
		menu.commandAction(List.SELECT_COMMAND, menu);
		assertTrue(roster.rows.elementAt(0) instanceof ProgressEntry);
		roster.setCurrentRow(roster.rows.indexOf(ann));
		// Key 65542 on ann's row opens the contact menu.
		roster.handleKey(65542, 1);
		current(ContactMenu.class);
		CommandRouter.dispatch(9, ann);
		assertEquals("3001", ((StringItem) current(ContactInfoForm.class).get(0)).getText());
		CommandRouter.dispatch(17, null);
		// The list has one row per entry of CommandRouter.labelIds.
		assertEquals(CommandRouter.labelIds.length, current(ListView.class).getRowCount());
		CommandRouter.dispatch(20, null);
		current(AboutForm.class);
		CommandRouter.dispatch(22, null);
		// The alert text starts with today's date followed by a space.
		assertTrue(current(Alert.class).getString().startsWith(TimeUtil.getDate() + " "));
	}

	@Test
	public void chatWriteSendClearAndList() throws Exception {
		final Contact dan = addContact("3004", "G4");
		CommandRouter.dispatch(12, dan);
		final Chat chat = current(Chat.class);
		// Four messages are sent through code 1, each taken from fields[1].
		for (int i = 0; i < 4; ++i) {
			dan.fields[1] = "hi " + i;
			CommandRouter.dispatch(1, dan);
		}
		dan.fields[1] = "";
		chat.commandAction(chat.writeCommand, chat);
		chat.commandAction(chat.smilesCommand, chat.textBox);
		final ImageGrid picker = current(ImageGrid.class);
		picker.handleKey(65539, 1);
		picker.handleKey(65542, 1);
		chat.commandAction(chat.sendCommand, chat.textBox);
		final LineLayout line = (LineLayout) chat.lines.elementAt(4);
		assertTrue(line.get(0) instanceof AnimatedIcon);
		// A line with a 12-pixel icon is as tall as the larger of the icon and the font.
		assertEquals(Math.max(12, ListView.getFont(0).getHeight()), line.getHeight(chat.getWidth()));
		CommandRouter.dispatch(13, dan);
		CommandRouter.dispatch(2, dan);
		// After codes 13 and 2, three lines are left, and the first one is "hi 2".
		assertEquals(3, chat.getRowCount());
		assertEquals("hi 2", ((LineLayout) chat.lines.elementAt(0)).get(0).text);
		CommandRouter.dispatch(14, null);
		final Chats chats = current(Chats.class);
		chats.commandAction(List.SELECT_COMMAND, chats);
		// Choosing from the chats list brings back the same Chat object.
		assertSame(chat, current(Chat.class));
	}

	@Test
	public void imageGridWrapsOnThePartlyFilledLastRow() throws Exception {
		// The grid's column count: for example, a width of 176 gives (176 - 5) / 16 = 10.
		final int columns = (Roster.getInstance().getWidth() - 5) / 16;
		final ItemSource source = new ItemSource() {
			public int size() {
				// Two more items than one row holds, so the last row has only two cells.
				return columns + 2;
			}

			public ListItem get(final int index) {
				return new ImageItem(Image.createImage(12, 12), "s" + index);
			}

			public void onItemFocused(final int index) {
			}

			public void onItemChosen(final int index) {
			}
		};
		final ImageGrid grid = new ImageGrid(source);
		grid.handleKey(65538, 1);
		grid.handleKey(52, 1);
		// These keys leave the focus on the last item, index columns + 1; the digit keys 4, 6 and
		// 8 arrive as codes 52, 54 and 56.
		assertEquals("s" + (columns + 1), grid.statusText);
		grid.handleKey(54, 1);
		// Right (6) on the last cell wraps within the short last row to its first item, index
		// columns.
		assertEquals("s" + columns, grid.statusText);
		grid.handleKey(56, 1);
		grid.handleKey(65539, 1);
		grid.handleKey(65539, 1);
		grid.handleKey(65540, 1);
		assertEquals("s2", grid.statusText);
	}

	@Test
	public void signOnPictureAndPhoto() throws Exception {
		// Port 1 on localhost refuses connections, so the client gives up and PeerLink.client
		// becomes null.
		PeerLink.host = "localhost:1";
		PeerLink.request(null);
		waitFor(() -> PeerLink.client == null);
		signOn("wrong");
		// The wrong-password reply carries error 5, which the popup shows, and the status stays 0.
		waitFor(() -> Screens.current() instanceof Alert && "5".equals(current(Alert.class).getString()));
		assertEquals(0, Session.current().status);
		signOn("secret");
		waitFor(() -> Session.current().status == 1);
		// Pictures are served by UIN, so 4001.png belongs to the contact added next.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "4001.png"));
		final Contact eve = addContact("4001", "G5");
		CommandRouter.dispatch(7, eve);
		final AccountView view = current(AccountView.class);
		waitFor(() -> view.size() == 1);
		CommandRouter.dispatch(16, eve);
		waitFor(() -> Screens.current() != view);
		assertEquals(1, current(AccountView.class).size());
		MenuFactory.open(null, eve, Roster.getInstance());
		final ContactMenu menu = current(ContactMenu.class);
		// The last entry of the contact menu opens the camera.
		menu.setSelectedIndex(menu.size() - 1, true);
		menu.commandAction(List.SELECT_COMMAND, menu);
		final SnapshotCanvas canvas = current(SnapshotCanvas.class);
		canvas.handleKey(65538, 1);
		// Key 65538 leaves 24 in value 48, the height of the second snapshot size.
		assertEquals(24, Options.values[48]);
		// Key -26 takes the photo; the server stores it under a name that starts with the UIN.
		canvas.handleKey(-26, 1);
		waitFor(() -> files.list().length == 1);
		assertTrue(files.listFiles()[0].getName().startsWith("4001_"));
		assertEquals(32, ImageIO.read(files.listFiles()[0]).getWidth());
	}

	static void signOn(final String password) throws Exception {
		CommandRouter.dispatch(19, null);
		final AccountForm account = current(AccountForm.class);
		// Fields 0 to 2 take the UIN, the password and the server address.
		account.fields[0].setString("1000");
		account.fields[1].setString(password);
		account.fields[2].setString("localhost:" + port);
		account.commandAction(account.okCommand, account);
		// Code 4 opens the status list, where index 1 asks Session to go online.
		CommandRouter.dispatch(4, null);
		final StatusForm status = current(StatusForm.class);
		status.setSelectedIndex(1, true);
		status.commandAction(List.SELECT_COMMAND, status);
	}
}
