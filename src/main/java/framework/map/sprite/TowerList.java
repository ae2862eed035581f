/*
 * Holds a map's towers behind a sentinel hero, in depth order.
 */
package framework.map.sprite;

import framework.map.PMap;

/**
 * The towers on a map; its head is the sentinel hero.
 */
public class TowerList extends RoleList {
	public TowerList(PMap map) {
		super(map);
	}
}
