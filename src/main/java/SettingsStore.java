/*
 * Keeps one text setting in record 1 of the record store "VP" and caches it in text, with loaded
 * marking a finished read. open reads that record or seeds it with a default, saveText writes it
 * back, and getText loads it once by opening and closing the store. open leaves the store open
 * even when already loaded, so direct callers must call close afterwards.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SettingsStore {

	static RecordStore store;
	static boolean loaded = false;
	static String text; // 単純な文字列のみ

	private SettingsStore() {
	}

	/**
	 * On a new store, addRecord returns record ID 1, which open and saveText then read and
	 * overwrite. If anything fails, the store is closed and text stays unset.
	 */
	private static void writeDefault() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(baos);
		byte[] defaultStored;
		final String defaultText = "A@0/B*0~C^0(D)0!E#0%F&0";

		try {
			try {
				dos.writeUTF(defaultText);
				defaultStored = baos.toByteArray();
				dos.close();
			} catch (final IOException e) {
				System.out.println(e);
				throw new RecordStoreException();
			}
			store.addRecord(defaultStored, 0, defaultStored.length);
			text = defaultText;
		} catch (final RecordStoreException e) {
			close();
		}
	}

	static final void open() {
		try {
			store = RecordStore.openRecordStore("VP", true);

			byte[] stored;
			if (loaded) {
				return;
			}
			if (store.getNumRecords() == 0) { // Default value is added when
				// numRecords == 0
				writeDefault();
			} else {
				if ((stored = store.getRecord(1)) != null) {
					try {
						final ByteArrayInputStream bais = new ByteArrayInputStream(stored);
						final DataInputStream dis = new DataInputStream(bais);
						text = dis.readUTF();
						dis.close();
						// An empty stored string is replaced by the default and written back
						// through saveText, which writes to the store that is already open.
						if (text.equals("")) {
							text = "A@0/B*0~C^0(D)0!E#0%F&0";
							saveText(text);
						}
					} catch (final IOException e) {
					}
				}
			}
			loaded = true;
		} catch (final RecordStoreException e) {
			System.out.println(e);
		}
	}

	static final void close() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (final RecordStoreException e) {
			}
			store = null;
		}
	}

	static final void saveText(final String text) {
		try {
			byte[] stored;
			try {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(text);
				stored = baos.toByteArray();
				dos.close();
			} catch (final IOException e) {
				throw new RecordStoreException();
			}
			// With no store open, the store is opened only for this write and closed again.
			if (store == null) {
				open();
				try {
					store.setRecord(1, stored, 0, stored.length);
				} finally {
					close();
				}
			} else {
				store.setRecord(1, stored, 0, stored.length);
			}
		} catch (final RecordStoreException e) {
		}
		// The cache is set even if encoding or writing failed, since the catch above ends quietly.
		SettingsStore.text = text;
	}

	static final String getText() {
		if (!loaded) {
			open();
			close();
		}
		return text;
	}
}
