import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads an archive resource such as /model/che.bin: an int count of entries, then each entry as an
 * int length and that many bytes.
 */
public final class ArchiveReader {
	public static int getEntryCount(String path) throws IOException {
		DataInputStream in = new DataInputStream(ArchiveReader.class.getResourceAsStream(path));
		try {
			return in.readInt();
		} finally {
			in.close();
		}
	}

	/**
	 * Opens the resource anew on each call and walks from the first entry, so the cost grows with
	 * index.
	 */
	public static byte[] readEntry(String path, int index) throws IOException {
		DataInputStream in = new DataInputStream(ArchiveReader.class.getResourceAsStream(path));
		try {
			// The entry count is skipped and index is not checked against it.
			in.readInt();
			// Skips the entries before index by their lengths.
			for (int entry = 0; entry < index; entry++) {
				in.skipBytes(in.readInt());
			}
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			return bytes;
		} finally {
			in.close();
		}
	}
}
