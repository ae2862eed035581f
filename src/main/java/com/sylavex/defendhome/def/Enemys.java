/*
 * Holds the fixed stats of every enemy type in one static table, read by enemy id once load() has
 * filled it. The EnemysBean constructor also builds the sprite name from the id and narrows life
 * to a byte. Until load() runs, datas is null.
 */
package com.sylavex.defendhome.def;

/**
 * The eleven enemy types, indexed by id. Speeds are in pixels per tick (30 ticks a second), hp is
 * the base before the wave and difficulty factors, life is what an escape costs.
 */
public class Enemys {

	/**
	 * Indexed by id. load() lists the rows in id order, so datas[i].id == i holds, and new rows
	 * must keep it.
	 */
	public static EnemysBean[] datas;

	public static class EnemysBean {
		public int id;
		public String name;
		/** Walking sprite; actions 0..3 face up, right, down, left. */
		public String anim;
		/** 0 walks the ground path, 1 flies straight across the map. */
		public int walkType;
		/** 1 makes towers prefer this enemy from the start. */
		public int special;
		public float speed;
		public int hp;
		/** hp varies by up to this much either way. */
		public int offsethp;
		public int money;
		public byte life;
		public int score;

		public EnemysBean(int id, String name, int walkType, int special, float speed, int hp, int offsethp,
				int money, int life, int score) {
			this.id = id;
			this.name = name;
			// Pads one-digit ids to two digits: id 3 gives "E03" and id 10 gives "E10".
			this.anim = (id < 10 ? "E0" : "E") + id;
			this.walkType = walkType;
			this.special = special;
			this.speed = speed;
			this.hp = hp;
			this.offsethp = offsethp;
			this.money = money;
			// Narrowed to a byte. The largest value here, 10, fits, but a value above 127 would
			// wrap.
			this.life = (byte) life;
			this.score = score;
		}
	}

	public static void load() {
		// walkType 1 is set on ids 3, 4 and 6, the ids LevelData treats as flyers. special 1 is
		// set on ids 9 and 10, the ids LevelData spawns as bosses.
		datas = new EnemysBean[] {
				new EnemysBean(0, "Beetle", 0, 0, 1.6f, 60, 6, 4, 1, 10),
				new EnemysBean(1, "Ant", 0, 0, 2.4f, 45, 5, 4, 1, 10),
				new EnemysBean(2, "Mantis", 0, 0, 1.8f, 120, 12, 6, 1, 15),
				new EnemysBean(3, "Bee", 1, 0, 2.0f, 80, 8, 6, 1, 15),
				// Missiles never slow id 4.
				new EnemysBean(4, "Dragonfly", 1, 0, 3.0f, 100, 10, 8, 1, 20),
				new EnemysBean(5, "Spider", 0, 0, 1.5f, 220, 20, 9, 1, 25),
				new EnemysBean(6, "Moth", 1, 0, 1.6f, 260, 25, 10, 2, 30),
				new EnemysBean(7, "Centipede", 0, 0, 2.0f, 300, 30, 12, 1, 35),
				new EnemysBean(8, "Stag Beetle", 0, 0, 1.2f, 600, 50, 18, 2, 50),
				new EnemysBean(9, "Rhino Beetle", 0, 1, 1.0f, 1200, 100, 40, 5, 120),
				new EnemysBean(10, "Queen Ant", 0, 1, 0.9f, 2000, 150, 80, 10, 250) };
	}
}
