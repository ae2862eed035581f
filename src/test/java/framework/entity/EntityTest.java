/*
 * Builds a pass grid from text rows, puts a role inside one tile and checks the paths that walkTo,
 * canWalkTo and the entity's request and testRequest give. A path is an int array of packed tiles,
 * y in the high 16 bits and x in the low, and it starts at the role's own tile. The tests expect
 * the fewest steps, only open 4-neighbour tiles, an untouched stored path when the goal is walled
 * off, and a way out of a start tile that has itself become rock.
 */
package framework.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import framework.map.MapManager;
import framework.map.PMap;
import framework.map.sprite.Role;

import org.junit.Test;

/** A* paths over a pass grid, as enemies ask for them when towers are placed. */
public class EntityTest {
	/** Rocks between (0,2) and (6,2) that lead a search steered by Manhattan distance, or too greedy, 2 steps astray. */
	static final String[] ROCKS = {
		"#...#..",
		"....#..",
		"..#..#.",
		"#..#.#.",
		"##....." };

	private MapManager mm;

	/**
	 * Each call replaces mm with a fresh MapManager, so assertWalkable checks the grid of the
	 * latest roleAt; '#' becomes pass value 2 and any other character 0.
	 */
	private Role roleAt(String[] rows, int tx, int ty) {
		mm = new MapManager(null);
		PMap m = mm.map;
		m.tileYSum = rows.length;
		m.tileXSum = rows[0].length();
		m.pass = new byte[m.tileYSum][m.tileXSum];
		for (int y = 0; y < m.tileYSum; y++)
			for (int x = 0; x < m.tileXSum; x++)
				m.pass[y][x] = (byte) (rows[y].charAt(x) == '#' ? 2 : 0);
		Role r = new Role(0, null, mm.entity, m) {
			public void init() {
			}
		};
		// The role is placed 32 pixels into tile (tx, ty) rather than on its corner.
		r.setLocation(PMap.mapTileMul(tx) + 32, PMap.mapTileMul(ty) + 32);
		return r;
	}

	private static int tile(int x, int y) {
		// Packs a tile the way the paths do: tile(6,2) is (2<<16)|6 = 131078.
		return (y << 16) | x;
	}

	/** Every step is to a 4-neighbour on open ground (the start excepted). */
	private void assertWalkable(int[] path) {
		for (int i = 1; i < path.length; i++) {
			// The mask and the unsigned shift undo tile(), so x and y come back even when the high
			// bit of y is set.
			int x = path[i] & 0xFFFF, y = path[i] >>> 16;
			int px = path[i - 1] & 0xFFFF, py = path[i - 1] >>> 16;
			assertEquals("step " + i, 1, Math.abs(x - px) + Math.abs(y - py));
			assertEquals("tile " + x + "," + y, 0, mm.map.pass[y][x]);
		}
	}

	@Test
	public void shortestPathRoundTheRocks() {
		Role r = roleAt(ROCKS, 0, 2);
		assertTrue(r.walkTo(PMap.mapTileMul(6), PMap.mapTileMul(2)));
		assertEquals(11, r.path.length); // 10 steps, the fewest
		assertEquals(tile(0, 2), r.path[0]);
		// The goal tile is the last entry, so the length is the step count plus one.
		assertEquals(tile(6, 2), r.path[10]);
		assertEquals(0, r.pIndex);
		assertWalkable(r.path);
		// the test search finds the same path without storing it, and a second search (pool reused) agrees
		int[] found = r.path;
		r.path = null;
		assertArrayEquals(found, mm.entity.testRequest(r, PMap.mapTileMul(6), PMap.mapTileMul(2)));
		assertNull(r.path);
		assertArrayEquals(found, mm.entity.request(r, PMap.mapTileMul(6), PMap.mapTileMul(2)));
	}

	@Test
	public void walledOffGoalHasNoPath() {
		Role r = roleAt(new String[] { "..#..", "..#..", "..#.." }, 0, 1);
		int[] old = { tile(0, 1), tile(1, 1) };
		r.path = old;
		assertFalse(r.canWalkTo(PMap.mapTileMul(4), PMap.mapTileMul(1)));
		// assertSame rather than equals: a failed canWalkTo must leave the role holding the very
		// array it had.
		assertSame(old, r.path);
		assertFalse(r.walkTo(PMap.mapTileMul(4), PMap.mapTileMul(1)));
	}

	@Test
	public void blockedStartTileStillLeavesAPath() {
		// a tower just placed under the role: its own tile is rock, the rest open
		Role r = roleAt(new String[] { "...", ".#.", "..." }, 1, 1);
		// This only passes if the search ignores the rock on the role's own start tile.
		assertTrue(r.canWalkTo(PMap.mapTileMul(1), PMap.mapTileMul(0)));
		assertTrue(r.walkTo(PMap.mapTileMul(2), PMap.mapTileMul(1)));
		// The blocked start tile (1,1) still heads the path.
		assertArrayEquals(new int[] { tile(1, 1), tile(2, 1) }, r.path);
	}
}
