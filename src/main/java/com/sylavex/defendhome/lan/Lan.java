/*
 * Holds every text and bitmap-font glyph set the game shows, as static fields that a language
 * class fills in one init() call. Everything here is null until that call runs, so text must not
 * be read before it. Arrays read in parallel must keep equal lengths, or the shorter one runs out
 * first.
 */
package com.sylavex.defendhome.lan;

/**
 * The texts in use. A language class (EN) fills these fields in its init(); arrays are shared
 * with it by reference.
 */
public class Lan {

	public static int TYPE;

	/** Pairs of lines, one pair per help page. */
	public static String[][] helpInofs;
	/**
	 * Null until the language class's init() assigns it.
	 */
	public static String locked;
	public static String buy_this_level;
	public static String round;
	public static String diff;
	public static String mode;
	/**
	 * Filled by the language class, like the other arrays here. The class keeps no copy, so later
	 * changes made by that class show here too.
	 */
	public static String[] diffStr;
	public static String[] modeStr;
	public static String blank;
	public static String score;
	public static String life;
	public static String type;
	public static String damage;
	public static String speed;
	public static String range;
	public static String dot;
	public static String ROUND;
	public static String hp;
	public static String sum;
	public static String fly;
	public static String easy;
	public static String medium;
	public static String hard;
	/** Labels of the result screen: build, kills, score, round. */
	public static String[] finishInfos0;

	/** Glyph sets of the bitmap fonts, each with its cell size. */
	public static char[] chr0;
	/**
	 * Each glyph set pairs with its own width and height, so changing a set's glyphs means
	 * checking its two sizes as well.
	 */
	public static int chr0Width;
	public static int chr0Height;
	public static char[] chr1;
	public static int chr1Width;
	public static int chr1Height;
	public static char[] chr2;
	public static int chr2Width;
	public static int chr2Height;
	public static char[] chr3;
	public static int chr3Width;
	public static int chr3Height;

	/** Achievement titles and descriptions, read in parallel. */
	public static String[] achieveInfos0;
	public static String[] achieveInfos1;
	/** Shop item names and descriptions, read in parallel. */
	public static String[] shopInfos0;
	public static String[] shopInfos1;
	/**
	 * Plain shop strings outside the parallel name and description arrays. Like every field here,
	 * they stay null until init() runs.
	 */
	public static String shopInfos2;
	public static String shopInfos3;
	public static String shopInfos4;
	public static String rewardPoints;
	public static String award0;
	public static String award1;
	public static String getMorePoint;
	public static String pointAdd10;
	public static String percent;
	public static String comm;
}
