/*
 * Contract each game subsystem fulfils: lifecycle hooks (init on entry, clear on exit, both called
 * by SimpleGame.setCurrSys), per-frame logic, paint and paintHUD, content and HUD pointer input,
 * key input and pause/resume, plus the load and save inherited from Saveable.
 */
package framework;

import framework.storage.Saveable;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * 子系统基接口，主要规定了子系统架构所需包括功能
 * </p>
 * <i>SubSystem，Sub System SimpleGame interface System </i>
 * <br>
 *
 */
public interface SubSys extends Saveable {

    public void init();
    public void clear();
    public void logic();
    public void paint(Graphics g);
    /**
     * Content pointer events are separate from the HUD ones below and reach the subsystem only
     * once loading has caught up.
     */
    public void pointerPressed(float x, float y,int pointerID);
    public void pointerReleased(float x, float y,int pointerID);
    public void pointerDragged(float x, float y,int pointerID);
    public void keyDown( int keyCode);
    public void keyUp( int keyCode);
    public void keyTyped( char charactor);
    public void pause();
    public void resume();
    public void paintHUD( Graphics g);
    public void HUDPointerPressed(float x, float y, int pointerID);
    public void HUDPointerReleased(float x, float y, int pointerID);
    public void HUDPointerDragged(float x, float y, int pointerID);
}
