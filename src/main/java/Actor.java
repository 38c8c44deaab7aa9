/**
 * Counts the completed loops of one Bone's animation for the canvas that plays it.
 */
public final class Actor {
	public GameCanvas owner;
	/**
	 * Raised by Bone.update each time its frames wrap back to the first.
	 */
	private int loopCount = 0;

	public int getLoopCount() {
		return loopCount;
	}

	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}
}
