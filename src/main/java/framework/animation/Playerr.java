/*
 * Drives one animation instance over a shared, reference-counted ActionGroup loaded from a .bin
 * file. Construction normalizes the path, then either reuses a cached group from the three
 * parallel static vectors and bumps its count, or builds a new group. clear() undoes this and
 * frees the group when its count reaches zero. Each playAction call adds a fixed time step and
 * moves through the current action's frames, counting down loops and firing the finish callback.
 * paint draws the frame chosen by currActionId and currentFrameID, and save and load write and
 * read the same six playback fields in a fixed order.
 */
package framework.animation;

import framework.Global;
import framework.Sys;
import framework.storage.DataBase;
import framework.util.Rectangle;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 播放器类
 * 用于播放动画。动画播放过程中的数据。如当前动作,当前帧等等。
 * 
 */
public class Playerr {
	/**
	 * Three parallel caches: the same index in loadedActionFile, loadedActionGroup and
	 * loadedActionFileSum refers to one file path, its loaded group and the number of live players
	 * sharing it. Every add and remove touches all three at one index to keep them aligned.
	 */
	public static Vector<String>		loadedActionFile				= new Vector<String>();
	public static Vector<ActionGroup>	loadedActionGroup				= new Vector<ActionGroup>();
	public static Vector<Integer>		loadedActionFileSum				= new Vector<Integer>();

	private Object			userData;

	public ActionGroup		ag;								// ActionGroup是Action的集合
	public int				currentFrameID;					// 当前的帧(Action中的某个帧)
	/**
	 * Time already spent in the current frame, in the same units as frame_per_mm; playAction
	 * compares it to the frame's lastTime entry.
	 */
	public int				currLast;						// 当前帧所延续的时间
	public int				currActionId;					// action的id,默认为0
	/**
	 * Decremented each time the action wraps from its last frame back to frame 0; reaching exactly
	 * 0 there ends playback.
	 */
	public int				playCount			= 0;		// 当前动画播放剩余次数
	public boolean			isEnd				= true;		// 当前动画是否结束
	public boolean			isLastFrame			= true;		// 是否为当前动作中的最后一帧

	private PlayerCallback	callback;						// 动画结束后回调

	private float			rotateAngle;

	/**
	 * Amount added to currLast on every playAction call; setFps derives it as 1000/fps.
	 */
	private int				frame_per_mm		= Sys.FRAME_PER_MM;	// 每次播放推进的时间

	private boolean			centerRotate		= false;
	public float			scaleX				= 1f;		// X轴缩放系数
	public float			scaleY				= 1f;		// Y轴缩放系数

	/**
	 * 构造函数
	 * 构造以资源文件生成的动画
	 * 
	 * @param path
	 */
	public Playerr(String path) {
		init(path, false);
	}

	/**
	 * 替换指定图片的构造函数
	 * 
	 * @param path
	 *            String 路径
	 * @param imgName
	 *            String 图片名称
	 * @param offsetX
	 *            short 偏移量
	 * @param offsetY
	 *            short 偏移量
	 */
	public Playerr(String path, String imgName, short offsetX, short offsetY) {
		init(path, false, imgName, offsetX, offsetY);
	}

	/**
	 * 居中
	 * 
	 * @param path
	 *            String
	 * @param centerRotate
	 *            boolean
	 */
	public Playerr(String path, boolean centerRotate) {
		this.init(path, false);
		setCenterRotateMode(centerRotate);
	}

	/**
	 * 居中，自由旋转
	 * 
	 * @param path
	 *            String
	 * @param centerRotate
	 *            boolean
	 * @param enableFreeRotate
	 *            boolean
	 */
	public Playerr(String path, boolean centerRotate, boolean enableFreeRotate) {
		this.init(path, enableFreeRotate);
		// Center rotation is only switched on when free rotation is enabled too, so (path, true,
		// false) leaves centerRotate false.
		setCenterRotateMode(enableFreeRotate && centerRotate);
	}

	/**
	 * 替换多个图片的构造函数
	 * 
	 * @param path
	 *            String 路径
	 * @param oldImgName
	 *            String[] 旧的图片名称[]
	 * @param newImgNmae
	 *            String[] 图片名称[]
	 */
	public Playerr(String path, String[] oldImgName, String[] newImgNmae) {
		init(path, false, oldImgName, newImgNmae);
	}

	public int getActionSum() {
		return this.ag.actions.length;
	}

	private void init(String path, boolean enableFreeRotate, String[] oldImgName, String[] newImgNmae) {
		// Normalizing the extension makes "hero" and "hero.bin" map to the same cache entry.
		if (!path.endsWith(".bin"))
			path += ".bin";

		// The cache key is only the path, so when the file is already loaded the image replacement
		// arguments are not applied and the existing group is shared as is.
		int index = loadedActionFile.indexOf(path);
		if (index != -1) {
			// 如果表示动画文件的字符串数组loadedActionFile里面存在path
			ActionGroup ag = loadedActionGroup.elementAt(index);
			int sum = loadedActionFileSum.elementAt(index).intValue();
			loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
			this.ag = ag;
		}
		else {
			ActionGroup ag = new ActionGroup(path, enableFreeRotate, oldImgName, newImgNmae);
			this.ag = ag;
			loadedActionFile.addElement(path);
			loadedActionGroup.addElement(ag);
			loadedActionFileSum.addElement(new Integer(1));
		}

		// Registered with the group in both branches; clear() later undoes this with removePlayer.
		this.ag.addPlayer(this);
	}

	private void init(String path, boolean enableFreeRotate, String imgName, short offsetX, short offsetY) {
		if (!path.endsWith(".bin"))
			path += ".bin";

		// As in the other init overloads, a cache hit reuses the group without applying imgName or
		// the offsets.
		int index = loadedActionFile.indexOf(path);
		if (index != -1) {
			// 如果表示动画文件的字符串数组loadedActionFile里面存在path
			ActionGroup ag = loadedActionGroup.elementAt(index);
			int sum = loadedActionFileSum.elementAt(index).intValue();
			loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
			this.ag = ag;
		}
		else {
			ActionGroup ag = new ActionGroup(path, enableFreeRotate, imgName, offsetX, offsetY);
			this.ag = ag;
			loadedActionFile.addElement(path);
			loadedActionGroup.addElement(ag);
			loadedActionFileSum.addElement(new Integer(1));
		}

		this.ag.addPlayer(this);
	}

	private void init(String path, boolean enableFreeRotate) {
		if (!path.endsWith(".bin"))
			path += ".bin";

		int index = loadedActionFile.indexOf(path);
		if (index != -1) {
			// 如果表示动画文件的字符串数组loadedActionFile里面存在path
			ActionGroup ag = loadedActionGroup.elementAt(index);
			int sum = loadedActionFileSum.elementAt(index).intValue();
			loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
			this.ag = ag;
		}
		else {
			ActionGroup ag = new ActionGroup(path, enableFreeRotate);
			this.ag = ag;
			loadedActionFile.addElement(path);
			loadedActionGroup.addElement(ag);
			loadedActionFileSum.addElement(new Integer(1));
		}

		this.ag.addPlayer(this);
	}

	/**
	 * 重置播放状态。
	 */
	public void reset() {
		this.currentFrameID = 0;
		this.currLast = 0;
		this.currActionId = 0;
		this.isEnd = true;
		this.isLastFrame = true;
		this.playCount = 0;
	}

	/**
	 * 此函数设置还需要播放的次数。
	 * 
	 * @param count
	 *            int 播放次数
	 */
	public void setLoopCount(int count) {
		this.playCount = count;
	}

	/**
	 * 设置动作，并把标志位都重置。
	 * 
	 * @param action
	 *            int 播放动作id
	 */
	public void setAction(int action) {
		// Unlike the (int, int) overload, playCount is left as it was, so a leftover count carries
		// into the new action.
		this.currActionId = action;
		this.currentFrameID = 0;
		this.currLast = 0;
		this.isEnd = false;
	}

	/**
	 * 设置动作，reset为true时重置帧和标志位
	 * 
	 * @param action
	 *            int
	 * @param reset
	 *            boolean
	 */
	public void setAction(int action, boolean reset) {
		this.currActionId = action;
		if (reset) {
			this.currentFrameID = 0;
			this.currLast = 0;
			this.isEnd = false;
		}
	}

	/**
	 * 设置动作和播放次数，并把标志位都重置。
	 * 
	 * @param action
	 *            int 播放动作id
	 * @param loopCount
	 *            int 播放次数
	 */
	public void setAction(int action, int loopCount) {
		this.currActionId = action;
		this.playCount = loopCount;
		this.currentFrameID = 0;
		this.currLast = 0;
		this.isEnd = false;
	}

	/**
	 * 通知
	 */
	public void notifyFinish() {
		if (callback != null)
			callback.callback();
	}

	/**
	 * 设置回调器，在动画播放完成后，若不为NULL,则会执行回调器的CALLBACK()函数
	 * 
	 * @param callback
	 *            PlayerCallback
	 */
	public void setFinishCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 以当前的剩余播放次数播放当前动作。
	 */
	public void playAction() {
		playAction(currActionId, playCount);
	}

	/**
	 * 累计播放
	 * 
	 * @param count
	 *            int 累计播放次数
	 */
	public void playAction(int count) {
		playAction(currActionId, count);
	}

	/**
	 * 播放动作
	 * 
	 * @param id
	 *            int
	 * @param count
	 *            int 累计播放次数
	 */
	public void playAction(int id, int count) {
		isEnd = false;

		// Only the upper bound of id is checked before it is used to index actions.
		if (id >= ag.actions.length) {// 如果动作id值超过动作最大值，
			isEnd = true;
			return;
		}

		if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			return;
		}

		// Switching actions restarts from frame 0 with no elapsed time; a call with the same id
		// keeps the current position.
		if (currActionId != id) {// 如果动作id值作改变
			currActionId = id;
			currentFrameID = 0;
			currLast = 0;
		}

		// A new loop count is taken only once the old one is used up, so count is ignored while
		// playback is running. With count 0 or negative, playCount drops below zero at the first
		// wrap and never hits 0 again, so the action keeps looping without ending.
		if (playCount == 0) {
			playCount = count;
		}

		boolean needNotifyFinish = false;
		// Example with lastTime 100 and frame_per_mm 50: the first two calls see currLast 0 and
		// 50, stay on the frame and leave it at 50 and 100. The third call sees 100, resets it to
		// 0, steps to the next frame and adds 50, so each frame lasts two calls.
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			}
			else {
				// Wrapping back to frame 0 counts as one finished loop.
				isLastFrame = true;
				currentFrameID = 0;

				playCount--;
				if (playCount == 0) {
					isEnd = true;
					needNotifyFinish = true;
				}
			}
		}
		currLast += frame_per_mm;

		// 通知放在状态更新之后，回调中可能会有新的播放请求
		if (needNotifyFinish)
			notifyFinish();
	}

	/**
	 * 设置播放速度
	 * 
	 * @param fps
	 *            播放帧率
	 */
	public void setFps(int fps) {
		// Integer division: fps 30 gives a step of 33, fps above 1000 gives 0 so frames never
		// advance, and fps 0 throws ArithmeticException.
		this.frame_per_mm = 1000 / fps;
	}

	/**
	 * 显示当前帧，X轴Y轴都处于居中显示。
	 * 
	 * @param g
	 *            Graphics 绘图
	 */
	public void paint(Graphics g) {
		// Defaults the draw position to the screen center taken from Global.
		paint(g, Global.scrWidth / 2, Global.scrHeight / 2);
	}

	/**
	 * 显示当前帧
	 * 
	 * @param g
	 *            Graphics 绘图
	 * @param x
	 *            float X轴坐标
	 * @param y
	 *            float Y轴坐标
	 */
	public void paint(Graphics g, float x, float y) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];

		// Applies this player's rotation, center-rotate flag and scale; the isRole overload below
		// passes none of these.
		frame.paintFrame(g, x, y, rotateAngle, centerRotate, scaleX, scaleY);
	}

	/**
	 * 渲染当前帧
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            float
	 * @param y
	 *            float
	 * @param isRole
	 *            boolean
	 */
	public void paint(Graphics g, float x, float y, boolean isRole) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		frame.paintFrame(g, x, y, isRole, true);
	}

	/**
	 * 设置是否以中心点进行旋转。
	 * 
	 * @param enableCenterRotate
	 *            boolean
	 */
	public void setCenterRotateMode(boolean enableCenterRotate) {
		this.centerRotate = enableCenterRotate;
	}

	/**
	 * 碰撞检测
	 * @param collision 精灵1的碰撞区域
	 * @param offx1 精灵1的X偏移量
	 * @param offy1 精灵1的Y偏移量
	 * @param collision2 精灵2的碰撞区域
	 * @param offx2 精灵2的X偏移量
	 * @param offy2 精灵2的Y偏移量
	 * @return boolean
	 */
	public static boolean isCollision(CollisionArea[] collision, int offx1, int offy1, CollisionArea[] collision2, int offx2, int offy2) {
		// Each area is shifted by its sprite's offset before the overlap test. The first
		// overlapping pair returns true, and a null array on either side returns false.
		if (collision == null || collision2 == null)
			return false;

		for (int i = 0; i < collision.length; i++) {
			CollisionArea c = collision[i];
			for (int j = 0; j < collision2.length; j++) {
				CollisionArea c2 = collision2[j];
				if (Tool.intersects(c.x + offx1, c.y + offy1, c.width, c.height, c2.x + offx2, c2.y + offy2, c2.width, c2.height))
					return true;
			}
		}

		return false;
	}

	/**
	 * 此函数判定两个碰撞矩形的碰撞，只比较指定类型的碰撞区域。
	 * type==0碰撞块，type==1伤害块
	 * 
	 * @param collision 精灵1的碰撞区域
	 * @param offx1 精灵1的X偏移量
	 * @param offy1 精灵1的Y偏移量
	 * @param type1 精灵1的碰撞区域类型
	 * @param collision2 精灵2的碰撞区域
	 * @param offx2 精灵2的X偏移量
	 * @param offy2 精灵2的Y偏移量
	 * @param type2 精灵2的碰撞区域类型
	 * @return boolean
	 */
	public static boolean isCollision(CollisionArea[] collision, float offx1, float offy1, int type1, CollisionArea[] collision2, float offx2, float offy2, int type2) {
		if (collision == null || collision2 == null)
			return false;

		for (int i = 0; i < collision.length; i++) {
			CollisionArea c = collision[i];
			// Areas of other types are skipped on both sides, so only the first sprite's type1
			// areas are tested against the second sprite's type2 areas.
			if (c.type != type1)
				continue;

			for (int j = 0; j < collision2.length; j++) {
				CollisionArea c2 = collision2[j];
				if (c2.type == type2) {
					if (Tool.intersects(c.x + offx1, c.y + offy1, c.width, c.height, c2.x + offx2, c2.y + offy2, c2.width, c2.height))
						return true;
				}
			}
		}

		return false;
	}

	// 获取当前帧
	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	// 获取当前动作的第nextnum帧
	public Frame getCurrFrameNext(int nextnum) {
		// nextnum is an absolute frame index within the current action, not an offset from
		// currentFrameID.
		return ag.actions[currActionId].frames[nextnum];
	}

	public Rectangle getRectangle(int farmeId) {
		return ag.actions[currActionId].frames[farmeId].getRectangle();
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public boolean isLastFrame() {
		return isLastFrame;
	}

	public void endAction() {

	}

	public Frame getFrame(int id) {
		// Indexes the group's whole frame array, not the current action's frames; getFrameSum
		// counts that same array.
		return ag.frames[id];
	}

	public Action getAction(int id) {
		return ag.actions[id];
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	/**
	 * 此函数可在不再需要此Playerr时，清除相应联系。
	 * 但此操作只是把相应的联系去除。并不能保证对象被回收。
	 */
	public void clear() {
		// Drops one reference, and only the last player on a path removes the cache entries at
		// that index and calls ag.clear(). When the path is not cached, only an error is printed
		// and removePlayer is not called.
		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			System.err.println("error occurs when clear the Playerr[" + ag.path + "]");
		}
		else {
			int sum = loadedActionFileSum.elementAt(index).intValue();
			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
			}
			else {
				loadedActionFile.removeElementAt(index);
				loadedActionGroup.removeElementAt(index);
				ag.clear();
				loadedActionFileSum.removeElementAt(index);
			}
			ag.removePlayer(this);
		}
	}

	/**
	 * Scans every frame of action aniNo and returns true on the first collision area of type 0;
	 * withHurtBlock does the same for type 1.
	 */
	public boolean withCollisionBlock(int aniNo) {
		Action ac = ag.actions[aniNo];

		for (int i = 0; i < ac.frames.length; i++) {
			Frame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == 0) // if have colliese block
					return true;
			}
		}
		return false;
	}

	public boolean withHurtBlock(int aniNo) {
		Action ac = ag.actions[aniNo];

		for (int i = 0; i < ac.frames.length; i++) {
			Frame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == 1) // if have hurt block
					return true;
			}
		}
		return false;
	}

	/**
	 * 清除所有
	 */
	public static void clearAll() {
		// Clears every cached group and empties all three caches at once, regardless of reference
		// counts; players still holding ag keep their references.
		for (int i = 0; i < loadedActionGroup.size(); i++) {
			loadedActionGroup.get(i).clear();
		}

		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	/**
	 * 当前帧是否刚开始播放
	 * 
	 * @return boolean
	 */
	public boolean isFirstFrame() {
		// True only on the call right after a frame is entered, when currLast equals one step at
		// the current rate.
		return currLast == frame_per_mm;
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	// ********************************save************************************

	public void save(DataBase dataBase) {
		// load reads these six fields back in this exact order, four shorts then two booleans, so
		// the two methods must change together.
		dataBase.putShort(currActionId);
		dataBase.putShort(currentFrameID);
		dataBase.putShort(currLast);
		dataBase.putShort(playCount);
		dataBase.putBool(isEnd);
		dataBase.putBool(isLastFrame);
	}

	public void load(DataInputStream din) throws IOException {
		currActionId = din.readShort();
		currentFrameID = din.readShort();
		currLast = din.readShort();
		playCount = din.readShort();
		isEnd = din.readBoolean();
		isLastFrame = din.readBoolean();
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	public void setRotate(float rotateAngle) {
		// The angle is only stored here; paint(Graphics, float, float) passes it on to paintFrame.
		this.rotateAngle = rotateAngle;

	}

	public float getRotateAngle() {
		return this.rotateAngle;
	}

}
