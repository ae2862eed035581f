package framework;

/**
 * Marks a game engine (BaseGame).
 */
public interface Engine {
}
