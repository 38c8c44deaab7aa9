import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * The player's profile, kept in record stores: "profile" holds the name and the value given to
 * save, and "start" holds 1 once a profile has been saved, so the first-run screens show only until
 * then.
 */
public final class ProfileStore {
	private static ProfileStore instance = null;
	public String name;

	public static ProfileStore getInstance() {
		if (instance == null) {
			instance = new ProfileStore();
		}
		return instance;
	}

	/**
	 * A null value or a failing store is printed and not passed on.
	 */
	public void save(Integer value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(name);
			out.writeInt(value.intValue());
			// profile is written before start, so a failure here leaves start unset.
			write("profile", bytes.toByteArray());
			// reset empties the buffer and out keeps writing into it, so the start record holds
			// only the int 1.
			bytes.reset();
			out.writeInt(1);
			write("start", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int kept in the record store of that name, or 0 where there is none.
	 */
	public static int readInt(String key) {
		try {
			// false: a missing store throws, which gives 0.
			RecordStore store = RecordStore.openRecordStore(key, false);
			try {
				// Record ids in a record store start at 1, so this is the first record added.
				return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Replaces the one record of the store named key.
	 */
	private static void write(String key, byte[] record) throws Exception {
		RecordStore store = RecordStore.openRecordStore(key, true);
		try {
			// An empty store takes its first record as id 1, and after that record 1 is
			// overwritten.
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(1, record, 0, record.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}
}
