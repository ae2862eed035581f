/*
 * Loads the real tower-bar animation and checks the collision areas the level screen uses to find
 * bar slots and price labels. Areas are authored about the screen centre;
 * getReformedCollisionAreas returns shifted copies, while the frame's own areas stay as authored.
 * The second test sets a new frame rate before starting an action and checks that the first call
 * reports the first frame. Each Playerr is cleared in finally, so a failed assert still releases
 * it.
 */
package framework.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.sylavex.defendhome.GameHarness;

import framework.Global;

import org.junit.Test;

/** Collision areas of a real animation, read as the level screen reads its tower bar. */
public class FrameTest {
	private static void assertArea(float x, float y, float w, float h, CollisionArea a) {
		assertEquals(x, a.x, 0f);
		assertEquals(y, a.y, 0f);
		assertEquals(w, a.width, 0f);
		assertEquals(h, a.height, 0f);
	}

	@Test
	public void towerBarAreasFromTheAtlasAnimation() {
		GameHarness.headless();
		// Global.imgOffset[10] supplies the offset pair this bar is drawn with.
		Playerr bar = new Playerr("td/sprite/UI_Turrent", "TowerImg.png", Global.imgOffset[10][0], Global.imgOffset[10][1]);
		try {
			Frame f = bar.getFrame(0);
			// the art is cut from the UI_Turrent part of the atlas, rows 1536..2047
			for (FrameModule m : f.modules) {
				TextureRegion r = m.textureRegion;
				assertTrue(r.getRegionY() >= 1536 && r.getRegionY() + m.height <= 2048);
			}
			// four slots, then four price labels; authored about the screen centre
			assertEquals(8, f.getCollisionAreas().length);
			// Indices 0 to 3 shifted by (400, 240): slot 0 authored at (-170, 164) becomes (230,
			// 404).
			CollisionArea[] slots = f.getReformedCollisionAreas(0, 3, 400, 240);
			CollisionArea[] prices = f.getReformedCollisionAreas(4, 7, 400, 240);
			assertEquals(4, slots.length);
			assertArea(230, 404, 66, 72, slots[0]);
			assertArea(440, 404, 66, 72, slots[3]);
			assertArea(241, 464, 44, 12, prices[0]);
			assertArea(451, 464, 44, 12, prices[3]);
			// The two-argument form returns all eight areas shifted by (1, 2): -170 + 1 = -169.
			assertEquals(8, f.getReformedCollisionAreas(1, 2).length);
			assertEquals(-169, f.getReformedCollisionAreas(1, 2)[0].x, 0f);
			assertArea(-170, 164, 66, 72, f.getCollisionArea(0)); // the frame's own areas stay put

			// left and top edges inside, right and bottom outside
			CollisionArea s = slots[0];
			// Half-open bounds: x from 230 up to but not including 296, y from 404 up to but not
			// including 476, so 295.5 is inside and 296 is not.
			assertTrue(s.contains(230, 404));
			assertTrue(s.contains(295.5f, 475.5f));
			assertFalse(s.contains(296, 440));
			assertFalse(s.contains(263, 476));
			assertFalse(s.contains(229.9f, 440));
			// Centre = 230 + 66 / 2 = 263 and 404 + 72 / 2 = 440.
			assertEquals(263, s.centerX(), 0f);
			assertEquals(440, s.centerY(), 0f);
		} finally {
			bar.clear();
		}
	}

	@Test
	public void firstCallOfAFrameAtAnotherRate() {
		GameHarness.headless();
		Playerr p = new Playerr("td/sprite/loading");
		try {
			// The rate is set before playAction, so the action starts at 10 fps.
			p.setFps(10);
			p.playAction(0, -1);
			assertTrue(p.isFirstFrame());
		} finally {
			p.clear();
		}
	}
}
