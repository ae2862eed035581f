/*
 * Base input layer of the game engine: paint simply forwards to the subclass's render. Key presses
 * are turned into single-bit flags OR'd into curKeyCode, so several keys can be held at once. A
 * Vector of held keys lets Global.keyState fall back to the most recent key still held when
 * another is released. Touch handlers record press, current and last coordinates into Global
 * fields, and HUD touches are kept in a separate set so HUD buttons do not disturb content
 * dragging.
 */
package framework;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 该类为游戏系统底层
 *
 */
public abstract class BaseGame  implements Engine{

	/** 0号按键 */
	public final static int KEY_0 = 0x1;
	/** 1号按键 */
	public final static int KEY_1 = 0x2;
	/** 2号按键 */
	public final static int KEY_2 = 0x4;
	/** 3号按键 */
	public final static int KEY_3 = 0x8;
	/** 4号按键 */
	public final static int KEY_4 = 0x10;
	/** 5号按键 */
	public final static int KEY_5 = 0x20;
	/** 6号按键 */
	public final static int KEY_6 = 0x40;
	/** 7号按键 */
	public final static int KEY_7 = 0x80;
	/** 8号按键 */
	public final static int KEY_8 = 0x100;
	/** 9号按键 */
	public final static int KEY_9 = 0x200;
	/** 井号按键 */
	public final static int KEY_POUND = 0x800;
	/** 星号按键 */
	public final static int KEY_STAR  = 0x400;
	
	/** 上方向按键 */
	public final static int KEY_UP             = 0x1000;
	/** 下方向按键 */
	public final static int KEY_DOWN           = 0x2000;
	/** 左方向按键 */
	public final static int KEY_LEFT           = 0x4000;
	/** 右方向按键 */
	public final static int KEY_RIGHT          = 0x8000;
	/** 中间按键 */
	public final static int KEY_FIRE           = 0x10000;
	/** 右软按键 */
	public final static int KEY_SOFT_RIGHT     = 0x20000;
	/** 左软按键 */
	public final static int KEY_SOFT_LEFT      = 0x40000;
	/** 空按键设定 */
	public final static int KEY_NULL           = 0x80000;
	
	/** 为了提供单按键与多按键的组合使用，这里设定了当前按键值 */
	public static int curKeyCode = 0;
	
	/**
	 * Set on every press; nothing in this class sets it back to false.
	 */
	public static boolean keyPressed = false;
	
	
	public void paint(Graphics g) {
		
		render(g);
		
	}

	public abstract void render(Graphics g);
	
	/**
	 * Unrecognised codes map to KEY_NULL, whose bit is then OR'd into curKeyCode like any other.
	 * Example: holding 5 (53) and UP (-1) gives 0x20 | 0x1000 = 0x1020.
	 */
	protected int convertKey( int key)
	{
		switch(key)
		{
			// 数字键、井号与星号的字符键值
			case 48: return KEY_0;
			case 49: return KEY_1;
			case 50: return KEY_2;
			case 51: return KEY_3;
			case 52: return KEY_4;
			case 53: return KEY_5;
			case 54: return KEY_6;
			case 55: return KEY_7;
			case 56: return KEY_8;
			case 57: return KEY_9;
			case 35: return KEY_POUND;
			case 42: return KEY_STAR;
			// 方向键、中间键与软键的键值
			case -1: return KEY_UP;
			case -2: return KEY_DOWN;
			case -3: return KEY_LEFT;
			case -4: return KEY_RIGHT;
			case -5: return KEY_FIRE;
			case -6: return KEY_SOFT_LEFT;
			case -7: return KEY_SOFT_RIGHT;
		}
		
		return KEY_NULL;
	}
	
	public void keyPressed(int key) {
	
		// Normalised first, so press and release of a key produce the same Integer in heldKeys and
		// the same bit.
		key = Global.standardKey( key);
		
		keyPressed = true;
		
		Integer boxedKey = new Integer(key);
		// Key repeat would otherwise add duplicates, and removeElement removes only one match, so
		// a single release could leave the key counted as held.
		if(!heldKeys.contains(boxedKey))
			heldKeys.addElement(boxedKey);
		
		// The newest press always becomes keyState, even while other keys are held.
		Global.keyState = key;
		
		int thisPress= convertKey( key);
		
		curKeyCode |= thisPress;
	}
	
	public void keyReleased(int key)
	{
		key = Global.standardKey( key);
		
		int thisRelease= convertKey( key);
		
		// Only this key's bit is cleared; releasing 5 from 0x1020 leaves 0x1000, so UP still reads
		// as held.
		curKeyCode &= (~thisRelease);
		
		// A fresh Integer of the same value matches by equals, so the stored box is found and
		// removed.
		heldKeys.removeElement(new Integer( key));
		
		reverseKeyState();
	}
	
	
	// 玩家手指按下手机触摸屏时
	
	public void pointerPressed(float x, float y,int pointerID) {
		
		// dragged is reset on each press so a tap without movement can be told apart from a drag.
		Global.pressX = x;
		Global.pressY = y;
		Global.currX = x;
		Global.currY = y;
		Global.dragged = false;
		Global.pointerPressed = true;
	}
		
	// 玩家手指离开手机触摸屏的屏幕时
	
	public void pointerReleased(float x, float y,int pointerID) {
		// -1 marks that no finger is down.
		Global.currX = -1;
		Global.currY = -1;
		Global.pointerPressed = false;
	}
		
	// 玩家手指滑过屏幕时
	
	public void pointerDragged(float x, float y,int pointerID) {

		// last takes the previous current point, so currX - lastX is the step of this drag event;
		// on the first drag it is measured from the press point.
		Global.lastX = Global.currX;
		Global.lastY = Global.currY;
		Global.currX = x;
		Global.currY = y;
		Global.dragged = true;
	}

	// 这里专为HUD提供pointer监听，主要是处理比如要点按左右按钮以达到滚屏
	// 和内容点按不是一回事
	
	// 鼠标放下
	public void HUDPointerPressed(float x, float y, int pointerID) {
		
		// Unlike the content handlers, no pressed or dragged flags are kept for the HUD.
		Global.HUDpressX = x;
		Global.HUDpressY = y;
		Global.HUDcurrX = x;
		Global.HUDcurrY = y;
	}
	
	// 鼠标抬起
	public void HUDPointerReleased(float x, float y, int pointerID) {
		
		Global.HUDcurrX = -1;
		Global.HUDcurrY = -1;
	}
		
	// 鼠标拖动
	public void HUDPointerDragged(float x, float y, int pointerID) {

		Global.HUDlastX = Global.HUDcurrX;
		Global.HUDlastY = Global.HUDcurrY;
		Global.HUDcurrX = x;
		Global.HUDcurrY = y;
	}
	
	/**
	 * 对于多按键的使用，这里使用了一个Vector，将按键全以Integer对象的形式存在其中
	 */
	static Vector heldKeys = new Vector();
	
	
	/**
	 * 当某个按键被松开，这里恢复最新所需检查的按键
	 */
	public void reverseKeyState(){
		// Example: press LEFT, then FIRE; releasing FIRE restores LEFT's standardised code as
		// keyState. With nothing held, the state is reset.
		if(!heldKeys.isEmpty()){
			Integer lastKey = (Integer) heldKeys.lastElement();
			Global.keyState = lastKey.intValue();
		}
		else
			Global.resetKeyState();
	}
	
}
