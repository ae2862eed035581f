/*
 * Checks single level rules directly against a live game, calling map, tower, bullet and handler
 * methods instead of driving them by taps. The static main is started once and shared; startLevel
 * reloads a level on it for each test in the same order as the cover's start. tower builds one
 * turret of a given kind on a tile, and enemy adds a 10000 hp walker with a chosen walked
 * distance, so damage and targeting can be read off hp and moveDistance. enemiesListed counts the
 * enemy list from start.next, the first real entry.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.sylavex.defendhome.bullet.Missile;
import com.sylavex.defendhome.bullet.Missile1;
import com.sylavex.defendhome.def.Level;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.tower.BaseTurret;
import com.sylavex.defendhome.tower.Tower0;
import com.sylavex.defendhome.tower.Tower1;
import com.sylavex.defendhome.tower.Tower2;
import com.sylavex.defendhome.tower.Tower3;
import com.sylavex.defendhome.tower.Tower4;
import com.sylavex.defendhome.tower.Tower5;

import framework.Global;
import framework.map.PMap;
import framework.map.sprite.Role;

import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules a level rests on: map restart and rebuild, path refusal, targeting, the six towers' damage, fire timers, wave timing, endless waves. */
public class PlayRulesTest {
	/**
	 * Static so the game starts only once per run of this class, while mm is looked up again on
	 * every startLevel.
	 */
	private static DefendHomeMain main;
	private DefendHomeMapManager mm;

	/** Loads a level as the cover's start does and leaves it on the help overlay. */
	private void startLevel(int level, int mode, int diff) {
		if (main == null) {
			main = GameHarness.start();
			GameHarness.frames(200);
		}
		mm = main.game.mm;
		if (main.game.currSubSys == mm)
			main.game.setCurrSys(main.game.cover, -1, true, true, false);
		mm.setLevel(level, mode, diff);
		mm.initDefaultStart();
		mm.map.loadMap(Level.datas[level].mapName, -1, -1);
		// 25 frames let the loaded level reach its help overlay.
		GameHarness.frames(25);
	}

	private BaseTurret tower(int id, int tileX, int tileY) {
		// All six kinds are built, but only t[id] is placed and added to the map's tower list; the
		// rest are dropped.
		BaseTurret[] t = { new Tower0(0, mm.entity, mm.map), new Tower1(1, mm.entity, mm.map),
				new Tower2(2, mm.entity, mm.map), new Tower3(3, mm.entity, mm.map),
				new Tower4(4, mm.entity, mm.map), new Tower5(5, mm.entity, mm.map) };
		t[id].setLocation(PMap.mapTileMul(tileX), PMap.mapTileMul(tileY));
		mm.map.addTower(t[id]);
		return t[id];
	}

	private BaseEnemy enemy(int id, float x, float y, float walked) {
		BaseEnemy e = new BaseEnemy(id, mm.entity, mm.map);
		e.initHp(10000);
		e.setLocation(x, y);
		// moveDistance is what targeting ranks by: the walker with the largest value is the one
		// the tower picks.
		e.moveDistance = walked;
		mm.map.addEnemy(e);
		return e;
	}

	private int enemiesListed() {
		int n = 0;
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
			n++;
		return n;
	}

	@Test
	public void restartedMapIsNotBuiltTwiceAndIsRebuiltAfterAClear() {
		startLevel(0, 0, 0);
		// A second loadMap with the same name followed by reload must not build the map sheet
		// again: the Image instance stays the same.
		mm.map.loadMap(Level.datas[0].mapName, -1, -1); // the pause menu's restart
		Image sheet = PMap.mapImg[0];
		mm.map.reload();
		assertSame(sheet, PMap.mapImg[0]);
		// After clear and a fresh init, the sheet must be usable again (not recycled) and the pass
		// grid must be back to Global.pass01.
		mm.clear();
		mm.init();
		assertFalse(PMap.mapImg[0].isRecycled());
		assertArrayEquals(Global.pass01, mm.map.pass);
	}

	@Test
	public void towerThatWouldCutEveryPathIsRefused() {
		startLevel(0, 0, 0);
		GameHarness.tap(400, 240);
		GameHarness.frames(60);
		// column 12 closed but for tile (12, 5): a tower there would cut the only way across
		for (int row = 0; row < mm.map.pass.length; row++)
			if (row != 5)
				mm.map.pass[row][12] = 1;
		// the preview tile sits a tile and a half above the finger
		Vector2 p = GameHarness.mapToScreen(12 * 64 + 32, 5 * 64 + 32 + 96);
		GameHarness.drag(263, 440, p.x, p.y, 10);
		assertEquals(300, mm.money);
		assertEquals(0, mm.map.pass[5][12]);
		// with column 12 open again the same drag places the tower
		mm.map.pass[7][12] = 0;
		GameHarness.drag(263, 440, p.x, p.y, 10);
		assertEquals(240, mm.money);
		assertEquals(1, mm.map.pass[5][12]);
	}

	@Test
	public void towersAimAtTheFarthestWalkerInTheirBandAndKind() {
		startLevel(0, 1, 1);
		BaseTurret cannon = tower(5, 10, 6), gun = tower(0, 3, 6);
		float x = cannon.x, y = cannon.y;
		// Layout around the cannon: walkers at distances 60, 150, 200 and 300 test its distance
		// band, the kind-3 walker tests the kind filter, and the walked values of 50, 10 and 5 set
		// the order among the valid ones.
		enemy(0, x + 60, y, 900); // inside the cannon's minimum sight
		BaseEnemy mid = enemy(0, x + 150, y, 10);
		BaseEnemy far = enemy(1, x, y + 200, 50);
		enemy(0, x + 300, y, 900); // beyond its maximum sight
		BaseEnemy flyer = enemy(3, x - 150, y, 1000);
		BaseEnemy last = enemy(0, x, y - 150, 5);
		cannon.inSight(true);
		assertSame(far, cannon.target);
		// inSight holds only valid walkers, ranked by walked distance from largest to smallest:
		// far (50), mid (10), last (5). The kind-3 walker, with 1000, is excluded even though it
		// is 150 away.
		assertEquals(List.of(far, mid, last), cannon.inSight);
		flyer.setLocation(gun.x + 100, gun.y);
		gun.inSight(true);
		// The gun does take the kind-3 walker: it is a target at 100 px and out of range at 150
		// px.
		assertSame(flyer, gun.target);
		flyer.setLocation(gun.x + 150, gun.y);
		gun.inSight(true);
		assertNull(gun.target);
	}

	@Test
	public void eachTowerKindDamagesAnEnemy() {
		startLevel(0, 1, 1);
		for (int id = 0; id < 6; id++) {
			BaseTurret t = tower(id, 10, 6);
			BaseEnemy e = enemy(0, t.x + 100, t.y, 0);
			// Up to 60 ticks of tower move plus bullet step, stopping at the first hp loss; the
			// tower and the enemy are then removed so the next kind starts on an empty field.
			for (int i = 0; i < 60 && e.hp == 10000; i++) {
				t.move(mm.map);
				mm.stepBullets();
			}
			assertTrue("tower " + id, e.hp < 10000);
			mm.map.towerList.remove(t);
			mm.map.enemyList.remove(e);
		}
	}

	@Test
	public void missileSplashIsCentredOnTheTargetWhenItArrivesAtOnce() {
		startLevel(0, 1, 1);
		BaseEnemy target = enemy(0, 700, 500, 0), near = enemy(0, 730, 500, 0);
		// The missile starts at the target's own position, so a single logic() call reaches it:
		// the target takes 10 of splash and 10 direct, and the walker 30 px away takes 10 of
		// splash.
		Missile.newObject(mm.map, 0, 50, target.x, target.y - target.height / 2, 3, 10, target, 1f, 0).logic();
		assertEquals(10000 - 20, target.hp, 0.01f); // splash and direct hit
		assertEquals(10000 - 10, near.hp, 0.01f);
		// Missile1, fired the same way, adds a further 10 of splash to the nearby walker, for 20
		// in all.
		Missile1.newObject(mm.map, 0, 50, target.x, target.y - target.height / 2, 3, 10, target).logic();
		assertEquals(10000 - 20, near.hp, 0.01f);
	}

	@Test
	public void towerFiresInBurstsThenCoolsDown() {
		startLevel(0, 1, 1);
		BaseTurret gun = tower(0, 10, 6); // delay 10 at level 0
		// With attSum 3, shots come in bursts of three.
		gun.attSum = 3;
		int[] shots = new int[4];
		int n = 0;
		for (int call = 1; n < 4; call++) {
			if (gun.canAtt()) {
				assertTrue(gun.canAtt()); // a granted shot waits for att()
				gun.att();
				shots[n++] = call;
			}
		}
		// Within a burst, shots are 5 calls apart (1, 6, 11); after the third, the full delay of
		// 10 passes before the next at 21.
		assertArrayEquals(new int[] { 1, 6, 11, 21 }, shots);
	}

	@Test
	public void waveEnemiesLeaveAtDelayPlusDivideTicksAndTheNextWaveFollows() {
		startLevel(0, 0, 0);
		EnemyHandler h = mm.handler;
		int[] due = h.delays.clone();
		// Enemy i enters the list at tick 90 + delays[i], so after each tick the expected count is
		// the number of delays with 90 + d <= tick.
		for (int tick = 1; tick <= 90 + due[due.length - 1]; tick++) {
			h.logic();
			int expected = 0;
			for (int d : due)
				if (90 + d <= tick)
					expected++;
			assertEquals("tick " + tick, expected, enemiesListed());
		}
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
			((BaseEnemy) r).hp = 0;
		h.logic();
		assertEquals(0, EnemyHandler.alive);
		// After the whole wave is killed, one logic() call brings alive to 0; then 44 more leave
		// the wave at 0, and the next call, 46 ticks after the kill, moves it to 1.
		for (int i = 0; i < 44; i++)
			h.logic();
		assertEquals(0, EnemyHandler.wave);
		h.logic();
		assertEquals(1, EnemyHandler.wave);
	}

	@Test
	public void endlessModeRepeatsTheSecondHalfWithMoreHp() {
		startLevel(0, 2, 2);
		// The same seed before both requests makes the random parts of the wave equal, so only the
		// folding of the wave index and the hp scaling differ.
		MathUtils.random.setSeed(7);
		mm.handler.request(0, 50);
		int[] ids = mm.handler.ids.clone();
		float[] hp = mm.handler.hp.clone();
		MathUtils.random.setSeed(7);
		mm.handler.request(0, 150); // 150 -> 100 -> 50, hp times 1.5 twice
		assertEquals(150, EnemyHandler.wave);
		assertArrayEquals(ids, mm.handler.ids);
		for (int i = 0; i < hp.length; i++)
			assertEquals(hp[i] * 2.25f, mm.handler.hp[i], hp[i] * 0.001f);
	}
}
