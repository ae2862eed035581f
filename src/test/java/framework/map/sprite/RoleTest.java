/*
 * Checks three kinds of sprite bookkeeping. EnemyList keeps its roles linked by depth and stays
 * walkable while roles are removed. PMap keeps each level's sprite array sorted by y. Role.move
 * advances a role along its packed-tile path by getSpeed pixels a tick, turns it to face each step
 * and makes it stand at the last tile. PMap.tileWH is static, so every test forces it to 64 and
 * restores the old value afterwards.
 */
package framework.map.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import framework.map.PMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The role lists the game walks every tick, a role following its path, and the map's sprite levels. */
public class RoleTest {
	/**
	 * The value found before each test, which restore puts back so that other test classes see it
	 * unchanged.
	 */
	private int tileWH;

	/** Tiles are 64 pixels, as every map of the game sets them. */
	@Before
	public void tiles() {
		tileWH = PMap.tileWH;
		PMap.tileWH = 64;
	}

	@After
	public void restore() {
		PMap.tileWH = tileWH;
	}

	/**
	 * Anonymous Role whose speed is fixed at perTick pixels a tick; every test role gets
	 * setMoveStyle(true) before use.
	 */
	private static Role role(int depth, float perTick) {
		Role r = new Role() {
			public void init() {
			}

			public float getSpeed() {
				return perTick;
			}
		};
		r.depth = depth;
		r.setMoveStyle(true);
		return r;
	}

	private static List<Role> walk(Role start) {
		List<Role> l = new ArrayList<Role>();
		// Follows next links from start until null, giving the list in walk order.
		for (Role r = start; r != null; r = r.next)
			l.add(r);
		return l;
	}

	/**
	 * The head stays first whatever the depths; the rest go in ascending depth, equal depths in the
	 * order added; removing each role as the walk reaches it leaves the walk going to the end.
	 */
	@Test
	public void listKeepsHeadAndWalkSurvivesRemoval() {
		EnemyList l = new EnemyList(null);
		Role head = role(9, 0), a = role(0, 0), b = role(2, 0), c = role(0, 0), d = role(1, 0);
		for (Role r : new Role[] { head, a, b, c, d })
			l.add(r);
		// head was added first with depth 9 and still leads; a and c, both depth 0, keep their
		// insertion order, then come d (1) and b (2).
		assertEquals(List.of(head, a, c, d, b), walk(l.start));
		// getFirstEnemy passes over the head and gives the lowest-depth role.
		assertSame(a, l.getFirstEnemy());
		List<Role> seen = new ArrayList<Role>();
		// r.next is read after r has been removed, so the walk only reaches every role if removal
		// leaves that link usable.
		for (Role r = l.start.next; r != null; r = r.next) {
			seen.add(r);
			if (r != d)
				l.remove(r);
		}
		assertEquals(List.of(a, c, d, b), seen);
		assertEquals(List.of(head, d), walk(l.start));
		// Once a, c and b are gone, d's pre link must point straight at head.
		assertSame(head, d.pre);
		// a was already removed, so this second removal must change nothing.
		l.remove(a); // no longer listed: ignored
		assertEquals(List.of(head, d), walk(l.start));
	}

	@Test
	public void mapKeepsInsertedSpritesInBottomOrder() {
		PMap map = new PMap(null);
		Block low = new Block(), high = new Block(), mid = new Block();
		low.y = 300;
		high.y = 100;
		mid.y = 200;
		map.insertSprites(new Block[] { low, high }, PMap.LEVEL_NORMAL);
		map.insertSprite(mid, PMap.LEVEL_NORMAL);
		// The sprites end up sorted by ascending y (100, 200, 300), whichever call inserted them.
		assertEquals(List.of(high, mid, low), List.of(map.sprites[PMap.LEVEL_NORMAL]));
		map.removeSprite(mid, PMap.LEVEL_NORMAL);
		map.removeSprites(new Block[] { high }, PMap.LEVEL_NORMAL);
		assertEquals(List.of(low), List.of(map.sprites[PMap.LEVEL_NORMAL]));
	}

	private static int tile(int x, int y) {
		return (y << 16) | x;
	}

	@Test
	public void stepsTowardWaypointAtItsSpeed() {
		Role r = role(0, 40);
		r.setLocation(96, 96); // centre of tile (1,1)
		r.path = new int[] { tile(1, 1), tile(2, 1) };
		r.move(null);
		// One tick at 40 pixels moves x from 96 to 136, short of the centre of tile (2,1) at 160.
		assertEquals(136, r.x, 0.001f);
		assertEquals(96, r.y, 0.001f);
		assertEquals(40, r.moveX, 0.001f);
		assertFalse(r.isStand());
		assertEquals(Role.DIR_RIGHT, r.getDirect());
		// xTile must already be 2 at x 136, which lies in pixels 128 to 191 of column 2.
		assertEquals(2, r.xTile);
	}

	@Test
	public void facesEachWayAndStandsAtTheEnd() {
		Role r = role(0, 64); // one tile a tick
		r.setLocation(96, 96);
		r.path = new int[] { tile(1, 1), tile(2, 1), tile(2, 2), tile(1, 2), tile(1, 1) };
		int[] dirs = { Role.DIR_RIGHT, Role.DIR_DOWN, Role.DIR_LEFT, Role.DIR_UP };
		// At 64 pixels a tick each of the first three moves lands exactly on the next tile centre:
		// right to (2,1), down to (2,2), left to (1,2).
		for (int i = 0; i < 3; i++) {
			r.move(null);
			assertEquals("tick " + i, dirs[i], r.getDirect());
			assertFalse(r.isStand());
		}
		// The fourth move goes up to the last tile, back at (96,96), and the role must then stand,
		// still facing up.
		r.move(null);
		assertEquals(Role.DIR_UP, r.getDirect());
		assertEquals(96, r.x, 0.001f);
		assertEquals(96, r.y, 0.001f);
		assertTrue(r.isStand());
		// Once the path is used up, a further move changes neither the position nor the standing
		// state.
		r.move(null);
		assertTrue(r.isStand());
		assertEquals(96, r.x, 0.001f);
		r.clearFollowPath();
		assertNull(r.path);
	}
}
