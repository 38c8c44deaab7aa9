import java.io.DataInputStream;
import java.io.IOException;

/**
 * The animations of a resource such as /model/che.ant: a short count of animations, then for each
 * a short count of frames, and for each frame three shorts: the index of its image in the archive
 * and its x and y offset.
 */
public final class AnimData {
	public short[][][] frames;

	public static AnimData load(String path) throws IOException {
		DataInputStream in = new DataInputStream(AnimData.class.getResourceAsStream(path));
		try {
			AnimData data = new AnimData();
			// Counts are signed shorts, so a count above 32767 reads negative and the allocation
			// throws.
			data.frames = new short[in.readShort()][][];
			for (int animation = 0; animation < data.frames.length; animation++) {
				// Each frame holds its image index, x offset and y offset, in the order Bone.draw
				// reads them.
				data.frames[animation] = new short[in.readShort()][3];
				for (int frame = 0; frame < data.frames[animation].length; frame++) {
					for (int value = 0; value < 3; value++) {
						data.frames[animation][frame][value] = in.readShort();
					}
				}
			}
			return data;
		} finally {
			in.close();
		}
	}
}
