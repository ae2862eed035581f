/*
 * Pairs an action's frames with their display times. ActionGroup builds one Action per action in
 * the .bin file, and the two arrays must have the same length.
 */
package framework.animation;

/**
 * One action of an ActionGroup: a sequence of the group's frames and how long each one shows.
 */
public class Action {
	/** Frames of this action in playing order; shared with the group's frame table. */
	public Frame[]	frames;
	/** Time each frame stays up, in milliseconds, parallel to frames. */
	public int[]	lastTime;

	public Action(Frame[] frames, int[] lastTime) {
		this.frames = frames;
		this.lastTime = lastTime;
	}
}
