/*
 * Stores per-contact message history in a record store named by the UIN, one UTF-8 record per
 * text. Each call opens the store, creating it if absent, and closes it again. Record store errors
 * are printed and otherwise ignored, so read returns whatever it collected before the error.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class History {
	// a record store named by the UIN
	private static RecordStore open(final String uin) throws RecordStoreException {
		return RecordStore.openRecordStore(uin, true);
	}

	static void add(final String uin, final String text) {
		try {
			final RecordStore store = History.open(uin);
			final byte[] record = ByteUtil.stringToBytes(text);
			store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	static Vector read(final String uin) {
		final Vector texts = new Vector();
		try {
			final RecordStore store = History.open(uin);
			// Ids are walked from 1 up to the next id, and deleted ids are skipped through
			// InvalidRecordIDException, so texts come back in the order they were added.
			for (int id = 1; id < store.getNextRecordID(); ++id) {
				try {
					texts.addElement(ByteUtil.bytesToString(store.getRecord(id)));
				} catch (InvalidRecordIDException ex) {
				}
			}
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		return texts;
	}

	static void clear(final String uin, final int keep) {
		try {
			final RecordStore store = History.open(uin);
			int left = store.getNumRecords();
			// The oldest ids are deleted first until keep records remain: 10 records with keep 3
			// lose ids 1 to 7 when none are missing, and keep 0 empties the store.
			for (int id = 1; left > keep && id < store.getNextRecordID(); ++id) {
				try {
					store.deleteRecord(id);
					--left;
				} catch (InvalidRecordIDException ex) {
				}
			}
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}
}
