/*
 * One scenario test of the level HUD on a level started by GameHarness.playLevel. The distance the
 * first enemy walks in 10 frames is the yardstick: speed-up must double it and pause must make it
 * zero. The test then checks the super bomb and its saved count, the s and w zoom keys, drag
 * panning, a two-finger pinch and the back key, each at fixed screen points.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.map.sprite.Role;
import framework.storage.DataBase;

/** The HUD buttons (speed-up, pause, super bomb), drag and pinch zoom, the w/s keys and back. */
public class HudJobTest {

	@Test
	public void speedPauseBombZoomAndBack() throws Exception {
		DefendHomeMapManager mm = GameHarness.playLevel();
		DefendHomeMain main = GameHarness.main;
		GameHarness.frames(200);
		// start is a head node; the first enemy is start.next.
		BaseEnemy walker = (BaseEnemy) mm.map.enemyList.start.next;
		float x = walker.x;
		GameHarness.frames(10);
		float step = walker.x - x;
		assertTrue(step > 0);

		GameHarness.tap(767, 228); // speed-up
		x = walker.x;
		GameHarness.frames(10);
		assertEquals(2 * step, walker.x - x, 0.01f);

		GameHarness.tap(687, 447); // pause
		x = walker.x;
		GameHarness.frames(10);
		assertEquals(x, walker.x, 0f);
		GameHarness.tap(687, 447); // play on

		List<Role> onMap = new ArrayList<Role>();
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
			onMap.add(r);
		int bombs = Statics.bombNum;
		assertTrue(bombs > 0);
		// Deleting the pay file first means the record read below must have been written by the
		// bomb press.
		Gdx.files.external("catstudio/" + Statics.pay).delete();
		GameHarness.tap(767, 142); // super bomb
		GameHarness.frames(40);
		// After 40 frames, no enemy that was on the map may still be listed, and each must have hp
		// at or below 0.
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
			assertFalse(onMap.contains(r));
		for (Role r : onMap)
			assertTrue(((BaseEnemy) r).hp <= 0);
		assertEquals(bombs - 1, Statics.bombNum);
		DataInputStream pay = new DataBase("catstudio/", Statics.pay).getDataInputStream();
		// The record holds two booleans first, then the bomb count as an int.
		pay.readBoolean();
		pay.readBoolean();
		assertEquals(bombs - 1, pay.readInt());

		InputProcessor in = Gdx.input.getInputProcessor();
		float zoom = main.targetPinchZoom;
		in.keyTyped('s');
		// 's' raises targetPinchZoom by 0.1 at once, while scale catches up within 10 frames. 'w'
		// lowers it again.
		assertEquals(zoom + 0.1f, main.targetPinchZoom, 0.001f);
		GameHarness.frames(10);
		assertEquals(zoom + 0.1f, main.scale, 0.001f);
		float camX = main.camera.position.x;
		GameHarness.drag(500, 240, 300, 240, 4);
		// Dragging 200 px to the left moves the camera to the right.
		assertTrue("a drag pans the map", main.camera.position.x > camX);
		in.keyTyped('w');
		assertEquals(zoom, main.targetPinchZoom, 0.001f);
		GameHarness.frames(10);

		in.touchDown(300, 240, 0, 0);
		in.touchDown(400, 240, 1, 0);
		in.touchDragged(500, 240, 1);
		// The pointers start 100 px apart and end 200 px apart. Doubling the distance doubles the
		// zoom.
		assertEquals("fingers spread twice as far", 2 * zoom, main.targetPinchZoom, 0.001f);
		in.touchUp(500, 240, 1, 0);
		in.touchUp(300, 240, 0, 0);

		final boolean[] asked = new boolean[1];
		// A replaced handler records the exit request without quitting.
		main.handler = new DefendHomeDesktop() {
			public void exitGame() {
				asked[0] = true;
			}
		};
		in.keyUp(Input.Keys.BACK);
		assertTrue("back asks to exit", asked[0]);
	}
}
