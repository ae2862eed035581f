/*
 * Implements every SubSys method as a no-op. SimpleGame uses one as its starting current
 * subsystem, so frame, input and pause calls made before the first switch need no null checks.
 */
package framework;

import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * 依照接口SubSys实现的基础系统类，为主循环初始化当前系统时使用
 * 在SimpleGame没有任何功能系统代替品
 * </p>
 * <i>SubSystem，Sub System SimpleGame interface System </i>
 * <br>
 * @see SubSys
 *
 */
public class NullSystem implements SubSys {

	public void logic() {}
	public void paint(Graphics g) {}
	public void load(DataInputStream din) throws IOException {}
	public void save(DataBase db) {}
	/**
	 * Because init and clear do nothing, setCurrSys can clear this object when the game first
	 * switches away from it.
	 */
	public void init() {}
	public void clear() {}
	public void pointerPressed(float x, float y,int pointerID) {}
	public void pointerReleased(float x, float y,int pointerID) {}
	public void pointerDragged(float x, float y,int pointerID) {}
	public void keyDown(int keyCode) {}
	public void keyUp(int keyCode) {}
	public void keyTyped(char key) {}
	public void pause() {}
	public void resume() {}
	public void paintHUD(Graphics g) {}
	public void HUDPointerPressed(float x, float y, int pointerID) {}
	public void HUDPointerReleased(float x, float y, int pointerID) {}
	public void HUDPointerDragged(float x, float y, int pointerID) {}
	
}
