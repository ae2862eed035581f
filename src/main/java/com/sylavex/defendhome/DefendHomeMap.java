/*
 * Draws the map background opaquely. When the cover's net_state is set, it also draws two copies
 * of the manager's mapbg image. Last it draws an optional highlight through one tile. paintRole
 * draws towers before enemies, so enemies appear over towers.
 */
package com.sylavex.defendhome;

import framework.map.BlankMap;
import framework.map.MapManager;

import javax.microedition.lcdui.Graphics;

public class DefendHomeMap extends BlankMap {

	/**
	 * Static, so every map instance shares one highlighted tile; -1 means no highlight.
	 */
	public static int llX = -1, llY = -1;
	public DefendHomeMapManager mapManager;
	private int color;

	public DefendHomeMap(MapManager manager) {
		super(manager);
	}

	public void paintMap(Graphics g, int offx, int offy, boolean withNpc) {

		// Blending is off only for the base image and is switched back on for the overlays.
		g.disableBlending();
		g.drawImage(mapImg[0], 0, 0, 0);
		g.enableBlending();
		if (DefendHomeCover.instance.net_state) {
			g.drawImage(DefendHomeMapManager.instance.mapbg, 130, 130, 0);
			g.drawImage(DefendHomeMapManager.instance.mapbg, 1346, -574, 0, 180);
		}
		drawLayer0(g);
	}

	public void paintRole(Graphics g, int offx, int offy, boolean withNpc) {

		drawSprites(towerList, null, g, viewX, viewY, true);
		drawSprites(enemyList, null, g, viewX, viewY, true);

	}

	public void drawLayer0(Graphics g) {
		// Draws a full-width row band and a full-height column band through the tile. A pass type
		// of 0 uses the colour set in setLightLine; any other pass type uses the fixed colour
		// below.
		if (llX >= 0 && llY >= 0) {
			int passType = this.getPassType(llX, llY);
			if (passType == 0) {
				g.setColor2D(color);
				g.fillRect(0, mapTileMul(llY), mapRealWidth,
						tileWH);
				g.fillRect(mapTileMul(llX), 0, tileWH,
						mapRealHeight);
			} else {
				g.setColor2D(0x88ff0000);
				g.fillRect(0, mapTileMul(llY), mapRealWidth,
						tileWH);
				g.fillRect(mapTileMul(llX), 0, tileWH,
						mapRealHeight);
			}
		}
	}

	/**
	 * Passing a negative tile coordinate hides the highlight.
	 */
	public void setLightLine(int tx, int ty,int color) {
		llX = tx;
		llY = ty;
		this.color=color;
	}
}
