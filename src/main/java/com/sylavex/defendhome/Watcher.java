/*
 * Invisible, non-colliding role that steers the camera: each move shifts the map view by 5 pixels
 * and places the watcher at the centre of the new view. It draws and animates nothing, and the
 * isAutoMove flag is ignored.
 */
package com.sylavex.defendhome;

import framework.Global;
import framework.entity.Entity;
import framework.map.PMap;
import framework.map.sprite.Role;

import javax.microedition.lcdui.Graphics;

public class Watcher extends Role{
	public Watcher(int index, Role father, Entity entity, PMap map) {
		super(index, father, entity, map);
		setCollidable(false);
	}

	@Override
	public void init() {
	}

	@Override
	protected void playAniState(PMap gmap) {
	}

	@Override
	public void drawBody(Graphics g, int viewX, int viewY) {
	}
	
	@Override
	protected boolean extraMove(PMap gmap) {
		// Always reports the extra move as done.
		return true;
	}

	public void moveDown(PMap map, boolean isAutoMove) {
		map.setMapOffset(map.viewX, map.viewY+5);
		// Position is read back from the map's view after the offset call. For example, on an
		// 800x480 screen a view at (100,200) moved down becomes (100,205), with the watcher at
		// (500,445).
		setLocation(map.viewX + Global.scrWidth/2, map.viewY + Global.scrHeight/2);
	}

	public void moveUp(PMap map, boolean isAutoMove) {
		map.setMapOffset(map.viewX, map.viewY-5);
		setLocation(map.viewX + Global.scrWidth/2, map.viewY + Global.scrHeight/2);		
	}

	public void moveLeft(PMap map, boolean isAutoMove) {
		map.setMapOffset(map.viewX-5, map.viewY);
		setLocation(map.viewX + Global.scrWidth/2, map.viewY + Global.scrHeight/2);		
	}

	public void moveRight(PMap map, boolean isAutoMove) {
		map.setMapOffset(map.viewX+5, map.viewY);
		setLocation(map.viewX + Global.scrWidth/2, map.viewY + Global.scrHeight/2);		
	}
	
}
