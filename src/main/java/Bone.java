import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One animation of AnimData placed at an offset: draws the image of its current frame from skin
 * and steps through the frames, counting the loops in its actor.
 */
public final class Bone {
	public Image[] skin;
	public final Actor actor = new Actor();
	private final short[][] frames;
	private final int x;
	private final int y;
	private int frame = 0;

	public Bone(short[][] frames, int x, int y) {
		this.frames = frames;
		this.x = x;
		this.y = y;
	}

	/**
	 * Draws the current frame at (x, y) plus the bone's and the frame's offsets, inside the clip
	 * rectangle given.
	 */
	public void draw(Graphics graphics, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight) {
		// skin must be set before the first draw, with an image for every index the frames name.
		short[] current = frames[frame];
		// The clip stays set on graphics after draw returns.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		graphics.drawImage(skin[current[0]], x + this.x + current[1], y + this.y + current[2],
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Steps to the next frame. Wrapping back to the first one completes a loop.
	 */
	public void update() {
		// Pre-increment: with 3 frames, starting at frame 0, the third update wraps 2 to 0 and
		// adds one loop.
		if (++frame == frames.length) {
			frame = 0;
			actor.setLoopCount(actor.getLoopCount() + 1);
		}
	}
}
