/*
 * Makes a fixed world of width x height units always fill the window. The camera is built first,
 * then handed to a StretchViewport that maps the world onto the screen. Before each draw and each
 * coordinate conversion, fitScreen compares the viewport with the current window size and updates
 * it only when they differ. The stage owns its Graphics batch and disposes of it after the stage
 * itself.
 */
package cat.platform.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import javax.microedition.lcdui.Graphics;

/**
 * A stage in the old style: a width x height world stretched over the whole screen, seen by an
 * OrthographicCamera centred on it, drawn with its own Graphics batch. The viewport follows the
 * window size by itself.
 */
public class CatStage extends Stage {

	/** The stretch flag of the old constructor; the world is always stretched over the screen. */
	public CatStage(float width, float height, boolean stretch) {
		// The camera comes from a static helper because super(...) must be the first statement.
		// setToOrtho centres the camera on (width/2, height/2).
		super(new StretchViewport(width, height, camera(width, height)), new Graphics());
	}

	private static OrthographicCamera camera(float width, float height) {
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, width, height);
		return camera;
	}

	/** Brings the viewport to the window size when that has changed, keeping the camera where it is. */
	private void fitScreen() {
		Viewport v = getViewport();
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		// The update runs only on a size change. Passing false keeps the camera where it is
		// instead of re-centring it.
		if (v.getScreenWidth() != w || v.getScreenHeight() != h)
			v.update(w, h, false);
	}

	/** Screen pixel (sx, sy), y down from the window top, into stage coordinates (y up) in out. */
	public Vector2 toStageCoordinates(int sx, int sy, Vector2 out) {
		fitScreen();
		// The camera matrices are refreshed so that unprojecting uses the current camera position,
		// even if the camera has moved since the last draw.
		getCamera().update();
		out.set(sx, sy);
		// screenToStageCoordinates writes into out and returns it. For example, with a 480x320
		// world shown in a 960x640 window, pixel (960, 0) becomes (480, 320).
		return screenToStageCoordinates(out);
	}

	@Override
	public void draw() {
		fitScreen();
		super.draw();
	}

	@Override
	public OrthographicCamera getCamera() {
		return (OrthographicCamera) super.getCamera();
	}

	public Graphics getSpriteBatch() {
		return (Graphics) getBatch();
	}

	/** Height of the stage in its own units. */
	public float height() {
		return getHeight();
	}

	@Override
	public void dispose() {
		super.dispose();
		// The batch was passed into the Stage constructor, and a libGDX Stage disposes only a
		// batch it created itself, so it is released here.
		getBatch().dispose();
	}
}
