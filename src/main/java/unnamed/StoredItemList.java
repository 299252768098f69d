/*
 * Loads and holds a list of PageBuffer entries kept in the record store named by storeName. load
 * parses only the first record the enumeration returns, and add and removeById then edit the list
 * in memory. items stays null until clear or load runs, so one of them must come before add or
 * removeById.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class StoredItemList {
	public String storeName;
	public Vector items;

	public StoredItemList() {
		this.storeName = "corepagertlvopts";
	}

	public final void load() {
		this.clear();
		try {
			RecordStore store;
			try {
				// A missing store leaves the list empty; no store is created.
				store = RecordStore.openRecordStore(this.storeName, false);
			} catch (RecordStoreException ex) {
				return;
			}
			final RecordEnumeration records;
			if (!(records = store.enumerateRecords(null, null, false))
					.hasNextElement()) {
				store.closeRecordStore();
				return;
			}
			final int record = records.nextRecordId();
			byte[] bytes = null;
			try {
				bytes = store.getRecord(record);
			} catch (RecordStoreException ex2) {
			}
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException ex3) {
			}
			if (bytes == null) {
				return;
			}
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(bytes));
				// Each entry is a short id followed by a short length and the data
				while (dis.available() > 0) {
					// Values are big-endian: bytes 00 07 00 03 aa bb cc give one entry with id 7
					// and three data bytes. A truncated record ends parsing but keeps the entries
					// read before it.
					final short id = dis.readShort();
					final byte[] data;
					dis.read(data = new byte[dis.readShort()]);
					final PageBuffer item = new PageBuffer(id, data);
					this.items.addElement(item);
				}
				dis.close();
			} catch (EOFException ex4) {
			} catch (NullPointerException ex5) {
			}
			if (dis != null) {
				dis.close();
			}
		} catch (Exception ex6) {
			ex6.printStackTrace();
		}
	}

	public final void clear() {
		this.items = new Vector();
	}

	/**
	 * Removes and returns the first entry whose pageIndex matches id, or null if none does.
	 */
	public final PageBuffer removeById(final int id) {
		for (int i = 0; i < this.items.size(); ++i) {
			final PageBuffer pd = (PageBuffer) this.items.elementAt(i);
			if (pd.pageIndex == id) {
				this.items.removeElementAt(i);
				return pd;
			}
		}
		return null;
	}

	public final void add(final PageBuffer item) {
		if (item != null) {
			this.items.addElement(item);
		}
	}
}
