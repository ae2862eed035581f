/*
 * Lets the engine quit the game and ask the host for redraws.
 */
package framework;

/**
 * Host services of a game: quitting and repainting.
 */
public interface Platform {
	void exit();

	void repaint();

	void serviceRepaints();
}
