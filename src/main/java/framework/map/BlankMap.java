/*
 * Loads a map file into a map that paints only the background colour, the bg layer, the tiles and
 * the fg layer, and draws no roles. The second constructor loads the file and then sets the view
 * to the map's full real size. loadMap empties the previous map's lists and blocks, reads the map
 * sections from one stream in a fixed order, and then hands control to the map manager unless a
 * movie is playing.
 */
package framework.map;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.map.sprite.EnemyList;
import framework.map.sprite.TowerList;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class BlankMap extends PMap {

    /**
     * Builds tower and enemy lists bound to this map and keeps the manager reference used by
     * loadMap.
     */
    public BlankMap(MapManager mapManager) {
        super(mapManager);
        towerList = new TowerList(this);
        enemyList = new EnemyList(this);
        mm = mapManager;
    }

    public BlankMap(MapManager mm, String filename, int bornX, int bornY,
                    boolean inMovie, boolean autoScriptBefore, int vid) {
        this(mm);
        loadMap(filename, bornY, bornY, inMovie, autoScriptBefore);
        // The view size is set only after loadMap, because mapRealWidth and mapRealHeight are
        // filled in while the file is read.
        viewWidth = mapRealWidth;
        viewHeight = mapRealHeight;
    }

    public void loadMap(String mapName, int locX, int locY, boolean inMovie,
                        boolean firstIn) {
        SimpleGame.setLoadingProgress(10);
        this.mm.game.repaint();
        // Adds the extension when it is absent, so "level1" becomes "level1.map"; a name that
        // already ends in ".map" is kept as is.
        if (!mapName.endsWith(".map")) {
            mapName += ".map";
        }
        this.mapName = mapName;
        DataInputStream input = Tool.getDataInputStream(Sys.mapRoot + mapName);

        this.mm.game.forceRepaint();
        // The old map's state, roles and blocks are cleared before reading, so nothing from the
        // previous map carries over.
        release();
        cleared = false;
        enemyList.removeAll();
        towerList.removeAll();
        excitableBlock.removeAllElements();
        hittableBlock.removeAllElements();
        enemyList.removeAll();
        towerList.removeAll();
        this.mm.game.forceRepaint();
        try {
            // The sections follow the file layout: base map, NPCs, events, one discarded byte,
            // then bg and fg; changing the order would misread the stream.
            loadBaseMap(input);
            adjustViewPort();
            loadNpc(input);
            loadEvent(input);
            this.mm.game.forceRepaint();
            input.readByte();
            this.mm.game.forceRepaint();
            loadBgNFg(input);

            this.mm.game.forceRepaint();
            this.mm.clearFollowPath();
            needSortSpr = true;
            this.mm.game.forceRepaint();
            this.mm.game.forceRepaint();
            this.mm.game.forceRepaint();
            // Inside a movie the current system is left alone; otherwise the flags differ
            // depending on whether this manager is already the current subsystem.
            if (!inMovie) {
                if (this.mm.equals(this.mm.game.currSubSys)) {
                    this.mm.game.setCurrSys(this.mm, 0, false, false, true);
                } else {
                    this.mm.game.setCurrSys(this.mm, 0, true, true, true);
                }
            }

        } catch (IOException e) {
            // A read error is only printed, so the map may stay partly loaded; the finally block
            // still closes the stream.
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }


    @Override
    public void paintMap(Graphics g, int xOffset, int yOffset, boolean drawBackGround) {
        // The offsets and drawBackGround are ignored; the whole screen is filled with bgColor
        // first, then bg, tiles at the origin, and fg on top.
        g.setColor2D(bgColor);
        g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
        drawBg(g, true);			 //画bg
        drawNormalTile(g, 0, 0);    //画图形块
        drawBg(g, false);			 //画fg
    }

    /**
     * Left empty, so no roles are drawn on this map.
     */
    @Override
    public void paintRole(Graphics g, int xOffset, int yOffset, boolean drawBackGround) {
    }
}
