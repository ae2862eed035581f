/*
 * Sends each input event to every registered processor instead of stopping at the first one that
 * handles it. Processors are kept in a SnapshotArray, so a processor may register or unregister
 * others while an event is being dispatched. Every handler walks the array returned by begin() and
 * releases it with end(). Each handler ORs together the answers of all processors.
 */
package cat.platform.android;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Sends every input event to every registered processor, in registration order, whatever the
 * earlier ones answer. The answer is true if any of them handled the event.
 */
public class MultiInputProcessor implements InputProcessor {
	/**
	 * While a snapshot from begin() is held, add and remove work on a copy, so the array being
	 * iterated is never changed under the loop.
	 */
	private final SnapshotArray<InputProcessor> processors = new SnapshotArray<InputProcessor>(InputProcessor.class);

	/** Adds the processor at the end; one already registered is not added again. */
	public void registerInputProcessor(InputProcessor processor) {
		// The comparison is by identity (true), so two distinct processors that are equal() are
		// both registered.
		if (!processors.contains(processor, true))
			processors.add(processor);
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		// The removal is by identity; nothing happens if the processor was never registered.
		processors.removeValue(processor, true);
	}

	public boolean keyDown(int keycode) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		// n is read once before the loop, so a processor added during dispatch does not receive
		// this event.
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].keyDown(keycode);
		// Every begin() must be followed by end() so that later add and remove calls write to the
		// live array again.
		processors.end();
		return handled;
	}

	public boolean keyUp(int keycode) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].keyUp(keycode);
		processors.end();
		return handled;
	}

	public boolean keyTyped(char character) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].keyTyped(character);
		processors.end();
		return handled;
	}

	/**
	 * The pointer, button and screen coordinates (pixels, y down) are passed on unchanged. Every
	 * handler below follows the same snapshot pattern as keyDown.
	 */
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].touchDown(screenX, screenY, pointer, button);
		processors.end();
		return handled;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].touchUp(screenX, screenY, pointer, button);
		processors.end();
		return handled;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].touchDragged(screenX, screenY, pointer);
		processors.end();
		return handled;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].mouseMoved(screenX, screenY);
		processors.end();
		return handled;
	}

	public boolean scrolled(float amountX, float amountY) {
		boolean handled = false;
		InputProcessor[] items = processors.begin();
		for (int i = 0, n = processors.size; i < n; i++)
			handled |= items[i].scrolled(amountX, amountY);
		processors.end();
		return handled;
	}
}
