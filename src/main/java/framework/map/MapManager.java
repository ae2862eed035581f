/*
 * Runs the map system: it holds the current PMap and an array of heroes, moves the roles in the
 * map's enemy and tower linked lists each frame, and paints the map, the roles and the place name.
 * resetSettings builds the heroes through initHero, hides them all, and then picks the main hero,
 * which is shown while the others are chained to follow it. Global.walkHero is kept pointing at
 * the main hero. save and load write and read the main hero id, one visibility flag per hero and
 * then the map data, in the same order. The only state handled is NORMAL.
 */
package framework.map;

import com.sylavex.defendhome.Watcher;

import framework.BaseSystem;
import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.entity.Entity;
import framework.map.sprite.EnemyList;
import framework.map.sprite.Role;
import framework.map.sprite.TowerList;
import framework.storage.DataBase;
import framework.util.Painter;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class MapManager extends BaseSystem {
    public static final int NORMAL = 0;
    //英雄的脚本前缀
    private static final String heroScript = "hero";
    //角色列表
    public Role[] heroes;
    //主角id
    private int mainHeroId;
    //地图实例
    public PMap map;
    /**
     * Number of heroes initHero creates; the two addHeroes methods use indices 0 and 1, so it
     * needs at least two.
     */
    public int heroSum = 2;
    //主游戏类
    public SimpleGame game;

    public Entity entity;

    /**
     * logic and paint act only on NORMAL; any other value makes both do nothing.
     */
    public int state;

    public MapManager(SimpleGame game) {
        this.game = game;
        entity = new Entity(this);
        // initMap is protected and runs in the constructor, so a subclass can build a different
        // map type.
        initMap();
        state = NORMAL;
    }

    protected void initMap() {
        map = new PMap(this);
    }


    /**
     * 初始化英雄
     */
    protected void initHero() {
        // Each call replaces the whole array, dropping any heroes built before.
        heroes = new Role[heroSum];
        for (int i = 0; i < heroSum; i++) {
            heroes[i] = new Watcher(i, null, entity, map);
            heroes[i].setMoveStyle(true);
            heroes[i].setVisible(false);
            heroes[i].type = 1;
        }
        //默认主角
        Global.walkHero = heroes[0];
    }

    //获得当前操控角色
    public Role getMainHero() {
        // Returns null until initHero has run; mainHeroId is not range-checked.
        return heroes == null ? null : heroes[mainHeroId];
    }

    //设置当前角色
    public void setMainHeroId(int id) {
        if(Sys.ENABLE_LOG)System.out.println("==================setMainHero " + id);
        mainHeroId = id;
        Role usedRole = heroes[id];
        //角色可见
        usedRole.setVisible(true);
        //角色移动
        usedRole.setMoveStyle(true);
        //角色是主角没有队伍目标角色
        usedRole.setTarget(null);
        //其他角色跟随该角色
        for (int i = 0; i < heroes.length; i++) {
            // Each non-main hero follows the one before it in the chain. For example, with three
            // heroes and id 1, hero 0 follows hero 1 and hero 2 follows hero 0.
            if (id != i) {
                heroes[i].setTarget(usedRole);
                usedRole = heroes[i];
            }
        }

        //设置当前角色为主角
        Global.walkHero = heroes[id];
    }

    /**
     * 设置角色
     *
     * @param setHero 要设置的角色
     */
    public void setHero(Role setHero, int index) {
        heroes[index] = setHero;
        // Keeps Global.walkHero in step when the main slot is replaced.
        if (index == mainHeroId)
            Global.walkHero = setHero;
    }

    public void logic() {
        switch (state) {
            case NORMAL:
                caseNormal();
                break;
        }
    }

    protected void caseNormal() {
        roleMove();
    }

    public void roleMove() {
        // Normally every role in the enemy list and then the tower list moves; while NPC actions
        // are paused, only the main hero moves.
        if (!map.pauseNpcAction) {
            //角色移动
            Role role = map.enemyList.start;
            while (role != null) {
                role.move(map);
                role = role.next;
            }
            role = map.towerList.start;
            while (role != null) {
                role.move(map);
                role = role.next;
            }
        } else {
            getMainHero().move(map);
        }
    }

    public void paint(Graphics g) {
        switch (state) {
            case NORMAL:
                drawNormal(g);
                break;
        }

    }

    @Override
    public void paintHUD(Graphics g) {
    }

    protected void drawNormal(Graphics g) {
        map.paintMap(g, 0, 0, true);
        map.paintRole(g, 0, 0, true);

        // Draws the map's place name at the top-left corner in white.
        Painter.drawString(g, map.mapPlace, 0.0F, 0.0F, Graphics.LEFT|Graphics.TOP, 0, 0x00ffffff);
    }

    public void initDefaultStart() {
        if(Sys.ENABLE_LOG)System.out.println("MapManager.initDefaultStart()");
        resetSettings();
    }

    public void resetSettings() {
        // Keeps the current mainHeroId; after every hero is hidden, setMainHeroId makes only the
        // main hero visible again.
        initHero();
        for (int i = 0; i < heroes.length; i++)
            heroes[i].setVisible(false);
        //设置主角
        setMainHeroId(mainHeroId);
    }

    public void save(DataBase db) {
        // The write order must match load: an int id, one boolean per hero, then the map.
        db.putInt(mainHeroId);
        for (int i = 0; i < heroes.length; i++)
            db.putBool(heroes[i].isVisible());
        map.save(db);
    }

    public void load(DataInputStream in) throws IOException {
        // The heroes array must already exist and be as long as it was when saved.
        mainHeroId = in.readInt();
        for (int i = 0; i < heroes.length; i++)
            heroes[i].setVisible(in.readBoolean());
        //设置主角
        setMainHeroId(mainHeroId);
        map.load(in);
    }

    /**
     * 将第一个英雄重置后加入塔链表
     */
    public void addHeroes(TowerList list) {
        // The links are cleared so the hero is not still attached to a previous list when it is
        // added.
        heroes[0].pre = null;
        heroes[0].next = null;
        heroes[0].reload();
        list.add(heroes[0]);
    }

    /**
     * 将第二个英雄重置后加入敌人链表
     */
    public void addHeroes(EnemyList list) {
        heroes[1].pre = null;
        heroes[1].next = null;
        heroes[1].reload();
        list.add(heroes[1]);
    }

    public void setHeroesLoc(int x, int y) {
        //重设主人公坐标
        for (int i = 0; i < heroes.length; i++)
            heroes[i].setLocation(x, y);
    }

    @Override
    public void pointerPressed(float x, float y, int pint) {
    }

    @Override
    public void pointerDragged(float x, float y, int pint) {

    }

    @Override
    public void pointerReleased(float x, float y, int pint) {
    }

    @Override
    public void HUDPointerPressed(float x, float y, int pint) {

    }

    @Override
    public void HUDPointerDragged(float x, float y, int pint) {

    }

    @Override
    public void HUDPointerReleased(float x, float y, int pint) {

    }

    public void clear() {
        game.resetRect();
        map.clear();
        // Clearing the list heads makes roleMove find no roles to move.
        map.enemyList.start = null;
        map.towerList.start = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void init() {
        map.reload();
    }

    public void clearFollowPath() {
        // Does nothing until the heroes have been built.
        if (heroes != null) {
            for (int i = 0; i < heroes.length; i++)
                heroes[i].clearFollowPath();
        } else return;
    }
}
