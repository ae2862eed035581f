/*
 * Defines each playable level's map, starting money, wave count and entrance routes as a static
 * table. LevelData.load() reads this table to build the wave rows, so load() here must run first.
 * The number of entrances of a level is the length of its coordinate arrays.
 */
package com.sylavex.defendhome.def;

/**
 * The four playable levels: map, starting money, wave count and entrances. Entrance i walks from
 * (bornX[i], bornY[i]) to (targetX[i], targetY[i]), in tiles, and every such pair has a path on
 * the level's pass grid (Global.pass01..04).
 */
public class Level {

	/**
	 * Waves in every level. The classic and the extended table of LevelData both hold this many,
	 * and endless mode remaps later waves into the second half.
	 */
	public static final int WAVES = 100;

	/**
	 * Null until load(). Indexed by level, and LevelData.levels uses two slots per entry.
	 */
	public static LevelBean[] datas;

	public static class LevelBean {
		/** Map file name under Sys.mapRoot, without ".map". */
		public String mapName;
		/** Money at the start of the level. */
		public int money;
		public int waves;
		/**
		 * Parallel with targetX and targetY: all four arrays of a level must have one element per
		 * entrance. LevelData takes bornX.length as the entrance count.
		 */
		public int[] bornX, bornY;
		public int[] targetX, targetY;

		public LevelBean(String mapName, int money, int waves, int[] bornX, int[] bornY, int[] targetX,
				int[] targetY) {
			this.mapName = mapName;
			this.money = money;
			// Every level passes WAVES, so LevelData.build makes a row set for waves 1 through 100
			// in both tables.
			this.waves = waves;
			this.bornX = bornX;
			this.bornY = bornY;
			this.targetX = targetX;
			this.targetY = targetY;
		}
	}

	public static void load() {
		// Starting money goes up by 50 per level, from 300 to 450. Coordinates are tiles, with x
		// the column and y the row of the pass grid.
		datas = new LevelBean[] {
				// level 1: one entrance, west to east along row 7
				new LevelBean("map1", 300, WAVES, new int[] { 0 }, new int[] { 7 }, new int[] { 22 },
						new int[] { 7 }),
				// level 2: two entrances crossing from the west to the opposite corners
				new LevelBean("map2", 350, WAVES, new int[] { 0, 0 }, new int[] { 4, 10 }, new int[] { 22, 22 },
						new int[] { 10, 4 }),
				// level 3: north to south and west to east
				new LevelBean("map3", 400, WAVES, new int[] { 11, 0 }, new int[] { 0, 7 }, new int[] { 11, 22 },
						new int[] { 14, 7 }),
				// level 4: two diagonals across the map
				new LevelBean("map4", 450, WAVES, new int[] { 0, 0 }, new int[] { 2, 12 }, new int[] { 22, 22 },
						new int[] { 12, 2 }) };
	}
}
