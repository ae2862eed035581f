/*
 * Builds and releases the enemy waves of one level and settles what happens to each enemy.
 * request() expands the level's wave table for one wave into parallel per-enemy arrays (ids,
 * delays, entrance, hp, enemy). Each call of logic() first waits startDelay calls, then counts
 * freshStep and places every enemy whose delay equals it on the map. It then pays out for killed
 * enemies and takes lives for those that arrive, and moves to the next wave or ends the game once
 * alive reaches zero. testPath and requestNewPath recheck ground routes when tiles change, and
 * save/load persist the counters.
 */
package com.sylavex.defendhome;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.bullet.Explo;
import com.sylavex.defendhome.def.Enemys;
import com.sylavex.defendhome.def.Level;
import com.sylavex.defendhome.def.LevelData;
import com.sylavex.defendhome.def.LevelWaveBean;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.enemy.TestPathEnemy;

import framework.Global;
import framework.Sys;
import framework.map.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class EnemyHandler {
	/**
	 * Number of extra logic() calls to wait after a wave is cleared: counter runs 0..45, so the
	 * next wave comes on the 46th call.
	 */
	private int counterLimit = 45;
	/**
	 * 90 logic() calls pass before the first spawn of each wave.
	 */
	private int startDelay = 3 * 30;
	public EnemyHandler instance = this;
	public DefendHomeMapManager mm;
	/**
	 * Parallel to ids, delays, entrance and hp, all of length total and rebuilt by each request().
	 */
	public BaseEnemy enemy[];

	/**
	 * Static, so they are shared by every handler; the constructor resets wave and livecount.
	 */
	public static int livecount, alive, wave;
	public int total;
	public int ids[];
	private int level;
	/**
	 * Spawn tick for each enemy, compared with freshStep; set to -1 once spawned so it can never
	 * match again.
	 */
	public int delays[];
	public int entrance[];
	private int freshStep, counter;
	private Level.LevelBean bean;
	public float hp[];
	private int mode;
	private int start;

	public EnemyHandler(DefendHomeMapManager mm, int level, int mode) {
		this.mm = mm;
		this.level = level;
		this.mode = mode;

		wave = 0;
		livecount = 0;
		start = 0;

		// Builds wave 0 right away, so the arrays exist before the first logic() call.
		request(level, wave);
		init();
	}

	public static boolean ZhengBan = false;
	public static boolean isStartFee = false;
	public static boolean isFeeEnd = false;

	/**
	 * At wave 20 without ZhengBan, the first call pauses the map and calls JiFei(1). Later calls
	 * wait until isFeeEnd is true, and advance only if ZhengBan is set by then. Either way both
	 * flags are cleared, so if ZhengBan is still false the next call starts the prompt again and
	 * the wave stays at 20.
	 */
	public void requestEeneny() {
		// wave 20 requires the full version before the game goes on
		if (wave == 20) {
			if (isStartFee) {
				if (isFeeEnd) {
					if (ZhengBan) {
						wave++;
						request(level, wave);
						DefendHomeMain.instance.handler.saveFee();
					}
					isFeeEnd = false;
					isStartFee = false;
				}

			} else {
				if (!ZhengBan) {
					DefendHomeMapManager.isPaused = true;
					isFeeEnd = false;
					isStartFee = true;
					DefendHomeMain.instance.handler.JiFei(1);
				} else {
					wave++;
					request(level, wave);
				}

			}
		} else {
			wave++;
			request(level, wave);
		}

	}

	protected static boolean wujinYanZheng = false;

	public void request(int level, int wave) {
		// The static wave keeps the raw number; only the local copy is remapped below for the
		// table lookup.
		EnemyHandler.wave = wave;
		bean = Level.datas[level];
		start = 0;

		// unlimited mode repeats the second half of the waves with more hp
		float hpExtPercent = 1;
		if (DefendHomeMapManager.mode == DefendHomeMapManager.MODE_UNLIMIT) {
			// Example with 20 waves: wave 25 becomes 15 with one hp multiply; wave 40 goes 30, 20,
			// 10 with three multiplies.
			while (wave >= bean.waves) {
				wave -= bean.waves / 2;
				hpExtPercent *= LevelData.unlimitAddPercent[DefendHomeMapManager.diff];
			}
		}

		int total = 0;
		Vector<LevelWaveBean> currWaveEnemies = new Vector<LevelWaveBean>();
		// Each level has two tables: index level*2 for classic mode, level*2+1 otherwise.
		LevelWaveBean waveBean[] = LevelData.levels[level * 2 + (mode == DefendHomeMapManager.MODE_CLASSIC ? 0 : 1)];
		LevelWaveBean group;
		for (int i = 0; i < waveBean.length; i++) {
			group = waveBean[i];
			// group.wave is 1-based while wave is 0-based. Since the loop stops at the first later
			// group, the table must be sorted by wave; for wave 2 it takes groups marked 3 and
			// stops at the first one marked 4.
			if ((group.wave - 1) == wave) {
				currWaveEnemies.add(group);
				total += group.sum;
			} else if (group.wave > wave) {
				break;
			}

		}

		System.out.println("request wave " + (wave + 1) + " with " + total);
		ids = new int[total];
		delays = new int[total];
		entrance = new int[total];
		hp = new float[total];
		enemy = new BaseEnemy[total];
		int index = 0;
		for (int i = 0; i < currWaveEnemies.size(); i++) {
			group = currWaveEnemies.get(i);

			for (int j = 0; j < group.sum; j++) {
				ids[index] = group.enemyId;
				// Example: delay 10, divide 20, sum 3 gives spawn ticks 30, 50 and 70.
				delays[index] = group.delay + ((j + 1) * group.divide);
				entrance[index] = group.entrance;
				// Base hp plus a random offset bounded by ±offsethp, scaled by the group's percent
				// and the unlimited multiplier, then by the difficulty's flying factor for sky
				// enemies; logic() later applies diffHpPercent/100 as well.
				hp[index] = (group.hpPercent * hpExtPercent * (Enemys.datas[group.enemyId].hp + Tool.getRandomIn(
						Enemys.datas[group.enemyId].offsethp, -Enemys.datas[group.enemyId].offsethp)))
						* (Enemys.datas[group.enemyId].walkType == BaseEnemy.WALK_SKY ? LevelData.diffFlyHpPercent[DefendHomeMapManager.diff]
								: 1);
				enemy[index] = new BaseEnemy(ids[index], mm.entity, mm.map);

				index++;
			}
		}

		this.total = total;
		// alive counts both unspawned and living enemies, so a wave only ends after every spawned
		// enemy is removed.
		alive = total;

		System.out.println("wave " + (wave + 1) + " total " + total);
	}

	public void clear() {

	}

	public void logic() {
		if (start < startDelay) {
			start++;
			return;
		} else if (start == startDelay) {
			start++;
			freshStep = 0;
			DefendHomeMapManager.delaysCount = delays.length;
		}

		int i;
		if (DefendHomeMapManager.delaysCount > 0) {
			freshStep++;

			for (i = 0; i < delays.length; i++) {
				if (delays[i] == freshStep) {
					DefendHomeMapManager.delaysCount--;
					delays[i] = -1;

					int entranceIndex = entrance[i];
					int bornX = bean.bornX[entranceIndex];
					int bornY = bean.bornY[entranceIndex];
					int targetX = bean.targetX[entranceIndex];
					int targetY = bean.targetY[entranceIndex];

					enemy[i].setEntrance(entranceIndex);
					enemy[i].wave = wave;
					// Final hp is the value from request() times the level's difficulty percent,
					// divided by 100.
					enemy[i].initHp(hp[i] * LevelData.diffHpPercent[level][DefendHomeMapManager.diff] / 100.0f);
					enemy[i].setLocation(mm.map.mapTileMul(bornX) + PMap.tileWH / 2, mm.map.mapTileMul(bornY)
							+ PMap.tileWH / 2);
					enemy[i].setMoveStyle(true);

					if (enemy[i].bean.walkType == BaseEnemy.WALK_GROUND) {
						enemy[i].walkTo(mm.map.mapTileMul(targetX), mm.map.mapTileMul(targetY));
					} else if (enemy[i].bean.walkType == BaseEnemy.WALK_SKY) {
						// flying enemies cross the map in a straight line near its middle
						int cutPiece;
						// A higher diff value narrows the band: diff 2 uses a quarter of the map
						// on each side of the middle, diff 1 an eighth, anything else a sixteenth.
						// On a 1472-wide map with diff 1 the band is 736±184.
						if (DefendHomeMapManager.diff == 2) {
							cutPiece = 4;
						} else if (DefendHomeMapManager.diff == 1) {
							cutPiece = 8;
						} else {
							cutPiece = 16;
						}
						int midW = mm.map.mapRealWidth / 2;
						int midH = mm.map.mapRealHeight / 2;
						int validAreaX = mm.map.mapRealWidth / cutPiece;
						int validAreaY = mm.map.mapRealHeight / cutPiece;
						// 0 flies left to right, 1 right to left, 2 top to bottom and 3 bottom to
						// top, each at a random offset from the centre line.
						if (LevelData.horizontal[level][entranceIndex] == 0) {
							int loc = Tool.getRandomIn(-validAreaY, validAreaY);
							enemy[i].setLocation(0, midH + loc);
							enemy[i].setFlyTarget(midW * 2, midH + loc);
						} else if (LevelData.horizontal[level][entranceIndex] == 1) {
							int loc = Tool.getRandomIn(-validAreaY, validAreaY);
							enemy[i].setLocation(midW * 2, midH + loc);
							enemy[i].setFlyTarget(0, midH + loc);
						} else if (LevelData.horizontal[level][entranceIndex] == 2) {
							int loc = Tool.getRandomIn(-validAreaX, validAreaX);
							enemy[i].setLocation(midW + loc, 0);
							enemy[i].setFlyTarget(midW + loc, midH * 2);
						} else if (LevelData.horizontal[level][entranceIndex] == 3) {
							int loc = Tool.getRandomIn(-validAreaX, validAreaX);
							enemy[i].setLocation(midW + loc, midH * 2);
							enemy[i].setFlyTarget(midW + loc, 0);
						}
					}
					mm.map.addEnemy(enemy[i]);
				}
			}
		}

		// checkWave and killThem
		Vector toRemove = new Vector();
		BaseEnemy deadEnemy;

		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next) {
			deadEnemy = (BaseEnemy) r;
			
			// While a bomb is active every listed enemy is zeroed, so all of them die and pay out
			// below.
			if (mm.isStartBomb) {
				deadEnemy.hp=0;
			}
			
			if (deadEnemy.hp <= 0) {
				toRemove.addElement(r);
				// Example: id 7 gives ed07 and id 12 gives ed12.
				String deadAnim = (deadEnemy.bean.id < 10 ? "ed0" : "ed") + deadEnemy.bean.id;

				String name = null;
				short offx = 0;
				short offy = 0;

				if (deadEnemy.bean.id == 9) {
					name = "ed09.png";
				} else if (deadEnemy.bean.id == 10) {
					name = "E10_1.png";
					offx = Global.enemyImgOffset[10][0];
					offy = Global.enemyImgOffset[10][1];
				} else {
					// Images for ids 0 to 8 other than 9 follow the pattern E0<id>_0.png with
					// offsets from Global.enemyImgOffset.
					name = "E0" + deadEnemy.bean.id + "_0.png";
					offx = Global.enemyImgOffset[deadEnemy.bean.id][0];
					offy = Global.enemyImgOffset[deadEnemy.bean.id][1];
				}
				DefendHomeMapManager.addEnemyDead(Explo.newDeadObject(Sys.spriteRoot + deadAnim,
						r.x, r.y, deadEnemy.getDirect(), name, offx, offy));
				if (deadEnemy.bean.id == 3) {
					SoundPlayer.play(Sys.soundRoot + "14.ogg");
				} else if (deadEnemy.bean.id == 4) {
					SoundPlayer.play(Sys.soundRoot + "15.ogg");
				} else if (deadEnemy.bean.id == 5 || deadEnemy.bean.id == 6 || deadEnemy.bean.id == 7) {
					SoundPlayer.play(Sys.soundRoot + "16.ogg");
				} else if (deadEnemy.bean.id == 8 || deadEnemy.bean.id == 9 || deadEnemy.bean.id == 10) {
					SoundPlayer.play(Sys.soundRoot + "17.ogg");
				} else {
					SoundPlayer.play(Sys.soundRoot + "13.ogg");
				}
			} else if (deadEnemy.isStand() && !deadEnemy.inPath()) {
				// enemy reached its target: it costs lives
				System.out.println("EnemyHandler.logic() sub enemy life");
				deadEnemy.setVisible(false);
				deadEnemy.hp = 0;
				mm.map.enemyList.remove(deadEnemy);
				// This branch removes the enemy right away, so it counts alive down here rather
				// than through toRemove.
				alive--;
				SoundPlayer.play(Sys.soundRoot + "18.ogg");
				mm.subLife(deadEnemy.bean.life);

				if (Global.enableSound) {
					SoundPlayer.play(Sys.soundRoot + "pass.ogg");
				}

				// Once lives run out, the remaining enemies are not checked during this call.
				if (DefendHomeMapManager.life <= 0) {
					break;
				}
			}

		}

		for (i = 0; i < toRemove.size(); i++) {
			deadEnemy = (BaseEnemy) toRemove.elementAt(i);
			deadEnemy.setVisible(false);
			mm.map.enemyList.remove(deadEnemy);

			if (deadEnemy.hp <= 0) {
				// The isBuyDuble flag doubles the money reward for each kill.
				if (Statics.isBuyDuble) {
					mm.addMoney(deadEnemy.bean.money * 2);
				} else {
					mm.addMoney(deadEnemy.bean.money);
				}
				mm.addScore(deadEnemy.getScore());
			}

			alive--;
		}

		if (alive == 0 && DefendHomeMapManager.life > 0) {
			if (DefendHomeMapManager.mode == DefendHomeMapManager.MODE_UNLIMIT) {
				if (counter < counterLimit) {
					counter++;
				} else {
					counter = 0;
					// livecount goes up only when a wave is cleared with exactly one life left.
					if ((DefendHomeMapManager.life == 1)) {
						livecount++;
					}

					// Cover mode 2 goes straight to the next wave without the wave-20 check in
					// requestEeneny().
					if (DefendHomeCover.mode == 2) {
						wave++;
						request(level, wave);
					} else {
						requestEeneny();
					}

				}
			} else {
				if (wave >= Level.datas[level].waves - 1) {
					// level is 0-based, so the toast for level index 0 unlocks "Level 2"; no level
					// past index OPEN_LV-1 is unlocked.
					if (level < Statics.OPEN_LV - 1) {
						if (!mm.game.cover.levelOpen[level + 1]) {
							mm.game.cover.levelOpen[level + 1] = true;
							mm.game.cover.saveUserRMS();
							DefendHomeMain.instance.handler.showToast("Level " + (level + 2) + " unlock!");
						}
					}
					mm.finishGame(true);

				} else {
					if (counter < counterLimit) {
						counter++;
					} else {
						counter = 0;

						if (DefendHomeCover.mode == 2) {
							wave++;
							request(level, wave);
						} else {
							requestEeneny();
						}

					}
				}
			}
		}
	}

	/**
	 * Returns false if blocking the given tile would leave a live ground enemy or any entrance
	 * without a route. With updatePath true, enemies checked before a failure keep their new
	 * paths. Flying enemies and enemies whose path avoids the tile are skipped.
	 */
	public boolean testPath(int addTileX, int addTileY, boolean updatePath) {
		BaseEnemy enemy0;

		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next) {
			enemy0 = (BaseEnemy) r;
			if (enemy0.hp <= 0)
				continue;
			if (enemy0.bean.walkType != BaseEnemy.WALK_GROUND)
				continue;

			if (enemy0.pathInTile(addTileX, addTileY)) {
				int tx = bean.targetX[enemy0.entrance];
				int ty = bean.targetY[enemy0.entrance];

				if (updatePath) {
					if (!enemy0.walkTo(mm.map.mapTileMul(tx), mm.map.mapTileMul(ty))) {
						return false;
					}
				} else {
					if (!enemy0.canWalkTo(mm.map.mapTileMul(tx), mm.map.mapTileMul(ty))) {
						return false;
					}
				}
			}
		}

		// every entrance must still reach its target
		for (int i = 0; i < bean.bornX.length; i++) {
			// A fresh probe walks from each entrance to its target, so routes stay checked even
			// when no enemy is on the map.
			TestPathEnemy tst = new TestPathEnemy();
			tst.entity = mm.entity;
			tst.setLocation(mm.map.mapTileMul(bean.bornX[i]), mm.map.mapTileMul(bean.bornY[i]));
			if (!tst.walkTo(mm.map.mapTileMul(bean.targetX[i]), mm.map.mapTileMul(bean.targetY[i]))) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Sends every live ground enemy a new route to its entrance's target; a failed walkTo is
	 * ignored.
	 */
	public void requestNewPath() {
		BaseEnemy enemy0;
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next) {
			enemy0 = (BaseEnemy) r;
			if (enemy0.hp <= 0)
				continue;
			if (enemy0.bean.walkType != BaseEnemy.WALK_GROUND)
				continue;

			int tx = bean.targetX[enemy0.entrance];
			int ty = bean.targetY[enemy0.entrance];

			enemy0.walkTo(mm.map.mapTileMul(tx), mm.map.mapTileMul(ty));
		}
	}

	/**
	 * Values are written as shorts in this order, and load() reads them back in the same order.
	 */
	public void save(DataBase db) {
		db.putShort(level);
		db.putShort(wave);
		db.putShort(total);
		db.putShort(alive);
		db.putShort(freshStep);
		db.putShort(counter);
		db.putShort(start);
	}

	public void load(DataInputStream dis) throws IOException {
		level = dis.readShort();
		wave = dis.readShort();
		// Must come before the reads below, because request() overwrites total and alive and
		// rebuilds every per-enemy array.
		request(level, wave);
		total = dis.readShort();
		alive = dis.readShort();
		freshStep = dis.readShort();
		counter = dis.readShort();
		start = dis.readShort();
		bean = Level.datas[level];
	}

	public void init() {

	}
}
