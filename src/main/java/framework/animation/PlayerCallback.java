package framework.animation;

/**
 * Told by a Playerr when its play count runs out.
 */
public interface PlayerCallback {
	/** Called once the last requested play of an action has finished. */
	void callback();
}
