/*
 * Holds one spawn group of a wave, as LevelData.build generates it and in table order. Rows of the
 * same wave share the wave number and differ in delay.
 */
package com.sylavex.defendhome.def;

/**
 * One group of a wave: sum enemies of type enemyId leave entrance at ticks delay + divide,
 * delay + 2 * divide, ... after the wave's start delay, with their hp scaled by hpPercent.
 */
public class LevelWaveBean {
	/** 1-based wave number. */
	public int wave;
	public int enemyId;
	public int sum;
	public int delay;
	public int divide;
	public int entrance;
	/**
	 * A factor on the enemy's base hp, so 1.0 keeps it unchanged. Classic tables run from 1.0 at
	 * wave 1 to about 25.6 at wave 100.
	 */
	public float hpPercent;

	public LevelWaveBean(int wave, int enemyId, int sum, int delay, int divide, int entrance, float hpPercent) {
		this.wave = wave;
		this.enemyId = enemyId;
		this.sum = sum;
		this.delay = delay;
		this.divide = divide;
		this.entrance = entrance;
		this.hpPercent = hpPercent;
	}
}
