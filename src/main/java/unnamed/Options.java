/*
 * Holds the settings in three static arrays and keeps them as one record in a record store. load
 * asks StoredItemList for entries by id and fills the arrays. save turns every flag, value and
 * string into a PageBuffer entry and encodes each as a short id, a short length and its bytes. It
 * then writes the result over the store's existing record, or adds it as the first record.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One record of entries as StoredItemList reads them: flag i has id i, value i 100 + i, string i
 * 200 + i.
 */
public final class Options {
	public static boolean[] flags = new boolean[32];
	public static int[] values = new int[64];
	// 0 UIN, 1 password, 2 login server host:port
	public static String[] strings = { "", "", "" };

	public static void load() {
		final StoredItemList list = new StoredItemList();
		list.load();
		// Ids 0-99 map to flags, 100-199 to values and 200-299 to strings; an id with no entry
		// keeps the value already in memory.
		for (int id = 0; id < 300; ++id) {
			final PageBuffer entry = list.removeById(id);
			if (entry != null && id < 100) {
				Options.flags[id] = entry.pageBytes[0] != 0;
			} else if (entry != null && id < 200) {
				Options.values[id - 100] = Integer.parseInt(ByteUtil.bytesToString(entry.pageBytes));
			} else if (entry != null) {
				Options.strings[id - 200] = ByteUtil.bytesToString(entry.pageBytes);
			}
		}
	}

	public static synchronized void save() {
		final StoredItemList list = new StoredItemList();
		list.clear();
		// One loop over the 64 values also covers the 32 flags and 3 strings, giving 99 entries.
		for (int i = 0; i < Options.values.length; ++i) {
			if (i < Options.flags.length) {
				list.add(new PageBuffer(i, new byte[] { (byte) (Options.flags[i] ? 1 : 0) }));
			}
			list.add(new PageBuffer(100 + i, ByteUtil.stringToBytes(String.valueOf(Options.values[i]))));
			if (i < Options.strings.length) {
				list.add(new PageBuffer(200 + i, ByteUtil.stringToBytes(Options.strings[i])));
			}
		}
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(bytes);
			// For example, flag 2 set is written as 00 02 00 01 01.
			for (int i = 0; i < list.items.size(); ++i) {
				final PageBuffer entry = (PageBuffer) list.items.elementAt(i);
				dos.writeShort(entry.pageIndex);
				dos.writeShort(entry.pageBytes.length);
				dos.write(entry.pageBytes);
			}
			final byte[] record = bytes.toByteArray();
			final RecordStore store = RecordStore.openRecordStore(list.storeName, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
