/*
 * Minimal Role subclass whose init override does nothing.
 */
package com.sylavex.defendhome.enemy;

import framework.map.sprite.Role;

public class TestPathEnemy extends Role {

	@Override
	public void init() {
	}

}
