/*
 * Keeps a map's enemies in a RoleList whose head is a hero, and reads the first real enemy after
 * that head.
 */
package framework.map.sprite;

import framework.map.PMap;

/**
 * The enemies on a map; its head is the sentinel hero.
 */
public class EnemyList extends RoleList {
	public EnemyList(PMap map) {
		super(map);
	}

	/**
	 * The leading enemy: the oldest one still listed after the head, or null.
	 */
	public Role getFirstEnemy() {
		return start == null ? null : start.next;
	}
}
