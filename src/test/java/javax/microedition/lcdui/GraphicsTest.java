/*
 * Runs Graphics headless on an 800x480 logical screen and reads back what it passes on. The corner
 * and packed colour of the last quad come from the SpriteBatch vertex array through reflection,
 * and glScissor and glDisable calls are recorded through a proxy GL. The tests cover anchors and
 * the flip from y-down logical coordinates to y-up GL, a shape colour that must not become the
 * image tint, and clips that scale to device pixels and unwind like a stack.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sylavex.defendhome.GameHarness;

import framework.Global;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What the sprite batch and GL receive when the game draws in its y-down logical screen. */
public class GraphicsTest {
	private final List<String> gl = new ArrayList<String>();
	private Graphics g;
	private Image img;
	private int devW, devH;

	@Before
	public void batch() {
		GameHarness.headless();
		GL20 stub = Gdx.gl;
		// The proxy forwards every call to the GL20 that was in Gdx.gl and records only glScissor
		// and glDisable in gl, as the method name followed by its arguments.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(p, m, a) -> {
					if (m.getName().equals("glScissor") || m.getName().equals("glDisable"))
						gl.add(m.getName() + Arrays.toString(a));
					return m.invoke(stub, a);
				});
		Global.setScreenResolution(800, 480);
		// Saved so that restore can undo the setDevSize call in clipInDevicePixelsAndBack.
		devW = Global.DEV_WIDTH;
		devH = Global.DEV_HEIGHT;
		g = new Graphics();
		img = new Image(new Texture(new Pixmap(40, 20, Pixmap.Format.RGBA8888)));
		// begin runs here and end in restore, so each test draws inside one open batch.
		g.begin();
	}

	@After
	public void restore() {
		g.end();
		g.dispose();
		img.recycle();
		Global.setDevSize(devW, devH);
	}

	/** GL x, y of the bottom-left corner and the colour of the last quad in the batch. */
	private float[] last() throws Exception {
		// Reads the private vertices and idx fields of SpriteBatch, which g extends; idx is where
		// the next quad will be written.
		Field v = SpriteBatch.class.getDeclaredField("vertices"), i = SpriteBatch.class.getDeclaredField("idx");
		v.setAccessible(true);
		i.setAccessible(true);
		float[] vs = (float[]) v.get(g);
		// A quad takes 20 floats (four vertices of x, y, colour, u, v), so the last quad starts at
		// idx - 20, and its first vertex gives x, y and colour.
		int at = i.getInt(g) - 20;
		return new float[] { vs[at], vs[at + 1], vs[at + 2] };
	}

	private void assertCorner(float x, float y, float[] quad) {
		assertEquals(x, quad[0], 0f);
		assertEquals(y, quad[1], 0f);
	}

	@Test
	public void anchorsAndYFlip() throws Exception {
		g.drawImage(img, 100, 50, Graphics.HCENTER | Graphics.VCENTER);
		// Centre anchor: left 100 - 40/2 = 80, top 50 - 20/2 = 40, and the bottom edge in GL is at
		// 480 - 40 - 20 = 420.
		assertCorner(80, 480 - 40 - 20, last());
		g.drawImage(img, 100, 50, Graphics.RIGHT | Graphics.BOTTOM);
		// Right and bottom anchor: left 100 - 40 = 60, top 50 - 20 = 30.
		assertCorner(60, 480 - 30 - 20, last());
		g.drawImage(img, 100, 50, Graphics.LEFT | Graphics.TOP);
		assertCorner(100, 480 - 50 - 20, last());
		g.draw(img.region, 10, 30); // as frames draw their modules
		assertCorner(10, 480 - 30 - 20, last());
		g.fillRect(10, 20, 30, 40);
		// The y flip also holds for filled rectangles: 480 - 20 - 40 = 420.
		assertCorner(10, 480 - 20 - 40, last());
	}

	@Test
	public void shapeColourLeavesTheTintAlone() throws Exception {
		g.setColor2D(0xffff0000);
		g.fillRect(0, 0, 5, 5);
		assertEquals(Color.RED.toFloatBits(), last()[2], 0f);
		g.drawImage(img, 0, 0, 0);
		// The next image must be tinted white again, so setColor2D may not leave its colour on the
		// batch.
		assertEquals(Color.WHITE.toFloatBits(), last()[2], 0f);
		assertEquals(Color.WHITE, g.getColor());
	}

	@Test
	public void clipInDevicePixelsAndBack() {
		// The device is twice the logical size, so every clip value doubles.
		Global.setDevSize(1600, 960);
		g.setClip(10, 20, 100, 50);
		g.setClip(0, 0, 800, 480);
		g.clipBack();
		g.clipBack();
		// The clip (10,20,100,50) becomes x 20, width 200, height 100 and y 960 - (20+50)*2 = 820
		// from the bottom. The first clipBack restores it, and the second, with no clip left,
		// turns scissoring off.
		assertEquals(List.of("glScissor[20, 820, 200, 100]", "glScissor[0, 0, 1600, 960]", "glScissor[20, 820, 200, 100]",
				"glDisable[" + GL20.GL_SCISSOR_TEST + "]"), gl);
	}
}
