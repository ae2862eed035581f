/*
 * Generates the wave tables of every level from formulas, not from stored rows. It also keeps the
 * difficulty hp factors and the crossing direction of flyers per entrance. load() fills the fixed
 * factor tables, then calls build() twice per level: once for the classic table and once for the
 * extended one. build() walks the waves in order and accumulates each group's start delay, so the
 * groups of a wave follow one another.
 */
package com.sylavex.defendhome.def;

import java.util.ArrayList;

/**
 * Wave tables and difficulty factors. levels[level * 2] is the classic table and
 * levels[level * 2 + 1] the one for extended and endless mode. load() builds the rows from
 * Level.datas, so Level.load() must run first.
 */
public class LevelData {

	public static LevelWaveBean[][] levels;

	/** Hp percent by [level][difficulty], applied when an enemy spawns. */
	public static int[][] diffHpPercent;

	/** Extra hp factor for flyers by difficulty. */
	public static float[] diffFlyHpPercent;

	/** Hp factor by difficulty for each pass of endless mode through the second half of the waves. */
	public static float[] unlimitAddPercent;

	/**
	 * Flyer crossing by [level][entrance]: 0 left to right, 1 right to left, 2 top to bottom, 3
	 * bottom to top.
	 */
	public static int[][] horizontal;

	/** Ground types in the order they join the waves. */
	private static final int[] GROUND = { 0, 1, 2, 5, 7, 8 };
	/** Flying types in the order they join the waves. */
	private static final int[] FLY = { 3, 4, 6 };

	public static void load() {
		// One row per level and one column per difficulty, so the row count must match Level.datas
		// (four) and each row needs three values.
		diffHpPercent = new int[][] { { 100, 140, 190 }, { 110, 155, 210 }, { 120, 170, 230 }, { 130, 185, 250 } };
		diffFlyHpPercent = new float[] { 1.0f, 1.1f, 1.2f };
		unlimitAddPercent = new float[] { 1.3f, 1.4f, 1.5f };
		// Each row's length matches that level's entrance count in Level: 1, 2, 2 and 2.
		horizontal = new int[][] { { 0 }, { 0, 0 }, { 2, 0 }, { 0, 0 } };

		// Two slots per level, which is why Level.load() must already have run.
		levels = new LevelWaveBean[Level.datas.length * 2][];
		for (int level = 0; level < Level.datas.length; level++) {
			levels[level * 2] = build(level, false);
			levels[level * 2 + 1] = build(level, true);
		}
	}

	/**
	 * One table, in wave order. Each wave has a ground group from every entrance; every third wave
	 * adds a second ground type, every fifth (fourth when extended) a flying group, and every tenth
	 * a boss. Hp grows with the wave, and the extended table is larger and tougher.
	 */
	private static LevelWaveBean[] build(int level, boolean extended) {
		Level.LevelBean lb = Level.datas[level];
		int entrances = lb.bornX.length;
		ArrayList<LevelWaveBean> rows = new ArrayList<LevelWaveBean>();

		for (int w = 1; w <= lb.waves; w++) {
			int n = w - 1;
			// Hp factor grows quadratically with the wave. Wave 1 gives 1.0, wave 10 (n = 9) gives
			// about 2.02, and wave 100 (n = 99) about 25.6. The extended table is 1.2 times
			// higher.
			float hp = 1 + 0.1f * n + 0.0015f * n * n;
			if (extended) {
				hp *= 1.2f;
			}
			// Number of ground types in rotation. Classic starts with 1 and gains one every 4
			// waves, reaching all 6 at wave 21. Extended starts with 2 and gains one every 3
			// waves, reaching 6 at wave 13.
			int groundKinds = Math.min(GROUND.length, (extended ? 2 : 1) + n / (extended ? 3 : 4));
			// Group size is 8 at wave 1 and caps at 30 from wave 67. The extended table adds a
			// quarter, so 30 becomes 37.
			int sum = Math.min(30, 8 + n / 3);
			if (extended) {
				sum += sum / 4;
			}
			// With several entrances, each one gets a share plus 2. For example, level 2 at wave
			// 1: 8 / 2 + 2 = 6 per entrance.
			int perEntrance = entrances == 1 ? sum : sum / entrances + 2;
			// Ticks between spawns: 36 at wave 1, dropping by one every 4 waves to a floor of 12
			// from wave 97.
			int divide = Math.max(12, 36 - n / 4);
			int delay = 0;

			int ground = GROUND[(n + level) % groundKinds];
			for (int e = 0; e < entrances; e++) {
				rows.add(new LevelWaveBean(w, ground, perEntrance, delay, divide, e, hp));
			}
			// The next group starts after the last spawn of this one plus a 30-tick gap. Wave 1 of
			// level 1: 8 * 36 + 30 = 318.
			delay += perEntrance * divide + 30;

			if (w % 3 == 0 && groundKinds > 1) {
				// Next index in the rotation, which always differs from the first group's type
				// because groundKinds > 1.
				int second = GROUND[(n + level + 1) % groundKinds];
				int half = Math.max(2, perEntrance / 2);
				for (int e = 0; e < entrances; e++) {
					rows.add(new LevelWaveBean(w, second, half, delay, divide, e, hp));
				}
				delay += half * divide + 30;
			}

			int flyEvery = extended ? 4 : 5;
			if (w % flyEvery == 0) {
				int flyKinds = Math.min(FLY.length, 1 + n / 15);
				// Flyer types join one by one every 15 waves. The first flying wave (wave 5
				// classic) spawns FLY[0], id 3.
				int fly = FLY[(w / flyEvery) % flyKinds];
				int flySum = 4 + n / 10;
				// Only one entrance gets the flyers, rotating with each flying wave.
				int e = (w / flyEvery) % entrances;
				rows.add(new LevelWaveBean(w, fly, flySum, delay, 30, e, hp));
				delay += flySum * 30 + 30;
			}

			if (w % 10 == 0) {
				// Waves 10, 20 and 30, and later every wave ending in 10 (50, 70, 90), bring id 9.
				// Waves 40, 60, 80 and 100 bring id 10. bossSum is 1 up to wave 40, 2 from wave 41
				// and 3 from wave 81.
				int boss = (w < 30 || w % 20 == 10) ? 9 : 10;
				int bossSum = 1 + n / 40;
				for (int e = 0; e < entrances; e++) {
					rows.add(new LevelWaveBean(w, boss, bossSum, delay, 90, e, hp));
				}
			}
		}
		return rows.toArray(new LevelWaveBean[rows.size()]);
	}
}
