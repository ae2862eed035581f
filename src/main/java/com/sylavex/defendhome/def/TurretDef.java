/*
 * Holds the fixed stats of the six towers as a static table that load() fills, indexed by tower
 * id. Each per-level stat is an array of three values, where index i is the tower's upgrade level.
 * The constructor builds the three sprite names from the id. Until load() runs, datas is null.
 */
package com.sylavex.defendhome.def;

/**
 * The six towers, indexed by tower id, with their three upgrade levels. Ranges and splash radii
 * are in pixels (a tile is 64), delays in ticks between shots.
 */
public class TurretDef {

	/**
	 * Position i holds tower id i, because load() passes each row's id in array order.
	 */
	public static TowerBean[] datas;

	public static class TowerBean {
		public String name;
		/** Sprite names for levels 0, 1 and 2. */
		public String anim0, anim1, anim2;
		/** Targets: 0 ground, 1 sky, 2 both (compared with an enemy's walkType). */
		public int bulletType;
		public int buildMoney;
		/** Upgrade cost from level i; index 2 is never charged. */
		public int[] money;
		/**
		 * Ticks between shots for each level. A delay of 1, used by tower 4, fires every tick, 30
		 * times a second.
		 */
		public int[] delay;
		/**
		 * minsight is 0 everywhere except tower 5, which cannot target within 90 px, about 1.4
		 * tiles. maxsight 150 is a little over two tiles.
		 */
		public int[] minsight, maxsight;
		public int[] minatt, maxatt;
		public int[] hurtRange;
		/** Speed factor of a slowed enemy. */
		public float[] slowEff;
		/** Ticks a slow lasts. */
		public int[] slowSum;

		public TowerBean(int id, String name, int bulletType, int buildMoney, int[] money, int[] delay,
				int[] minsight, int[] maxsight, int[] minatt, int[] maxatt, int[] hurtRange, float[] slowEff,
				int[] slowSum) {
			this.name = name;
			// One-digit ids only: id 3 gives "T03_0", "T03_1" and "T03_2".
			this.anim0 = "T0" + id + "_0";
			this.anim1 = "T0" + id + "_1";
			this.anim2 = "T0" + id + "_2";
			this.bulletType = bulletType;
			this.buildMoney = buildMoney;
			this.money = money;
			this.delay = delay;
			this.minsight = minsight;
			this.maxsight = maxsight;
			this.minatt = minatt;
			this.maxatt = maxatt;
			this.hurtRange = hurtRange;
			this.slowEff = slowEff;
			this.slowSum = slowSum;
		}
	}

	public static void load() {
		// noSlow and zero are single array instances shared by several towers and fields. Writing
		// into one element changes that stat for every tower that uses it.
		float[] noSlow = { 1f, 1f, 1f };
		int[] zero = { 0, 0, 0 };
		// bulletType 2 (ground and sky) is set for towers 0 to 3, and 0 (ground only) for towers 4
		// and 5. As a factor, slowEff 0.6 brings an Ant from 2.4 to 1.44 px per tick for 45 ticks,
		// 1.5 seconds.
		datas = new TowerBean[] {
				// 0: direct hit, fast and cheap
				new TowerBean(0, "Needle Snail", 2, 60, new int[] { 50, 90, 0 }, new int[] { 10, 8, 6 }, zero,
						new int[] { 150, 170, 190 }, new int[] { 8, 16, 30 }, new int[] { 12, 22, 40 }, zero,
						noSlow, zero),
				// 1: slowing missile
				new TowerBean(1, "Saliva Snail", 2, 80, new int[] { 70, 120, 0 }, new int[] { 30, 27, 24 }, zero,
						new int[] { 140, 160, 180 }, new int[] { 6, 12, 20 }, new int[] { 10, 18, 30 },
						new int[] { 30, 40, 50 }, new float[] { 0.6f, 0.5f, 0.4f }, new int[] { 45, 60, 75 }),
				// 2: missile with splash
				new TowerBean(2, "Scorpion Snail", 2, 120, new int[] { 100, 160, 0 }, new int[] { 40, 36, 32 },
						zero, new int[] { 180, 200, 230 }, new int[] { 40, 80, 150 }, new int[] { 55, 110, 200 },
						new int[] { 50, 60, 70 }, noSlow, zero),
				// 3: laser
				new TowerBean(3, "Lightning Snail", 2, 150, new int[] { 130, 200, 0 }, new int[] { 30, 26, 22 },
						zero, new int[] { 160, 180, 210 }, new int[] { 45, 90, 170 }, new int[] { 60, 120, 220 },
						zero, noSlow, zero),
				// 4: flame, hurts every tick around its target
				new TowerBean(4, "Dragon Snail", 0, 180, new int[] { 150, 230, 0 }, new int[] { 1, 1, 1 }, zero,
						new int[] { 120, 130, 140 }, new int[] { 1, 2, 4 }, new int[] { 2, 4, 6 },
						new int[] { 50, 60, 70 }, noSlow, zero),
				// 5: cannon, cannot hit what stands too close
				new TowerBean(5, "Volcano Snail", 0, 220, new int[] { 180, 280, 0 }, new int[] { 70, 62, 54 },
						new int[] { 90, 90, 90 }, new int[] { 260, 290, 320 }, new int[] { 100, 200, 380 },
						new int[] { 140, 260, 480 }, new int[] { 70, 85, 100 }, noSlow, zero) };
	}
}
