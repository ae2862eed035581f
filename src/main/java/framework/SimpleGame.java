/*
 * Top-level game loop owner: one current SubSys receives logic, painting, HUD painting, pointer
 * input and pause/resume. A loading counter (loadingProgress moving toward loadingStop and
 * loadingMax) gates what runs: while below the limits, only the loading view is drawn and logic
 * and content touches are held back. setCurrSys switches subsystems in a fixed order and can start
 * a transition that renderScene draws over the HUD. checkLogic freezes logic until that transition
 * ends.
 */
package framework;

import com.sylavex.defendhome.DefendHomeCover;
import com.sylavex.defendhome.DefendHomeMapManager;

import framework.map.MapManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SimpleGame extends BaseGame {

    /**
     * Starts equal to loadingMax, so the current subsystem paints and runs from the first frame.
     */
    public static int loadingProgress = 100;
    /**
     * Target that drawLoading advances loadingProgress toward, one step per frame; logic and
     * content touches wait while progress is below it.
     */
    public static int loadingStop = 0;
    public static boolean showLoading = false;
    public final static int loadingMax = 100;
    public static DefendHomeMapManager mapmanager;
    public Vector subSys = new Vector();
    public SubSys currSubSys = new NullSystem();
    public SubSys lastSubSys, cover;
    private boolean paused;
    public int x, y;
    public MapManager mm;
    // 这里修改以达成竖屏时的居中
    public int x2;
    public int y2;
    // 这里为了鼠标而改变坐标
    public int currX;
    public int currY;
    public int currX2;
    public int currY2;
    public final static int CHANGE_BLOCK = 0;
    /**
     * CHANGE_BLOCK, CHANGE_ROLL_SUB and CHANGE_ROLL_ADD are only distinct transition ids, compared
     * in setChangeScene and renderScene.
     */
    public final static int CHANGE_ROLL_SUB = 1;
    public final static int CHANGE_ROLL_ADD = 100;
    private boolean changingScene;
    public int changeState;
    private int blockCounter;
    private int rollCounter;
    public static SimpleGame instance;

    public SimpleGame() {
        // The right and bottom bounds start at the screen size, the same values resetRect
        // restores.
        x2 = Global.scrWidth;
        y2 = Global.scrHeight;
        currX2 = Global.scrWidth;
        currY2 = Global.scrHeight;
        instance = this;
        mm = new MapManager(this);
        onLoadFinish();
    }
    
    public void onLoadFinish() {
        subSys.addElement(cover);
        subSys.addElement(mm);
    }
    
    public void addSubSys(SubSys subSys) {
        this.subSys.addElement(subSys);
    }
    
    /**
     * Clears to opaque black each frame; the subsystem paints only once loading has reached
     * loadingMax.
     */
    public void render(Graphics g) {
        g.setFont(Sys.font);
        g.setColor2D(0xff000000);
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        // 要修改仍然会有问题，因为包含在manager里的会进入drawmap，比如主菜单背景
        if(loadingProgress >= loadingMax)
            currSubSys.paint(g);
    }
    
    /**
     * Example: progress 40 with stop 100 takes 60 drawn frames. On reaching loadingMax the loader
     * is cleared and the loading view is switched off; while progress has not reached loadingMax
     * it keeps drawing.
     */
    public void drawLoading(Graphics g) {
        if (showLoading) {
            if (loadingProgress < loadingStop) {
                loadingProgress++;
            }
            g.setColor2D(0xffffffff);
            if(loadingProgress == loadingMax) {
            	DefendHomeCover.instance.clearload();
                loadingStop = 0;
                showLoading = false;
            }
            else DefendHomeCover.instance.drawLoad(g);
        }
    }
    
    public void renderHUD(Graphics g) {
        g.setFont(Sys.font);
        // 要修改仍然会有问题，因为包含在manager里的会进入drawmap，比如主菜单背景
        if(loadingProgress < loadingMax)
            drawLoading(g);
        else{
            // The transition is drawn after the HUD, so it covers HUD elements as well.
            currSubSys.paintHUD(g);
            if( changingScene) renderScene( g);
        }
    }
    
    public void resetRect() {
        currY = currX = 0;
        y = x = 0;
        x2 = currX2 = Global.scrWidth;
        y2 = currY2 = Global.scrHeight;
        
    }
    
    /**
     * Only ever raises progress; a lower value is ignored.
     */
    public static void setLoadingProgress(int progress) {
       if(loadingProgress < progress)loadingProgress = progress;
    }
    
    /**
     * Requests one repaint per remaining step, e.g. 60 for progress 40 and stop 100, sleeping 1 ms
     * between them.
     */
    public void forceRepaint() {
        int i;
        for ( i = loadingProgress; i < loadingStop; i++) {
            mm.game.repaint();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * changeScene of -1 means no transition. The old subsystem is remembered before being
     * optionally cleared, the new one is optionally initialised, and key state is reset last, so a
     * key held during the switch does not carry into the new subsystem.
     */
    public void setCurrSys(SubSys sys, int changeScene, boolean clearCurr, boolean initNext, boolean playSound) {
        if(Sys.ENABLE_LOG) System.out.print("====SimpleGame.setGameState from"+currSubSys+" ");

        lastSubSys = currSubSys;
        currSubSys = sys;
        if(Sys.ENABLE_LOG) System.out.println("====to "+currSubSys);

        if (clearCurr) {
            if(Sys.ENABLE_LOG) System.out.println("===="+lastSubSys+" clear");
            lastSubSys.clear();
        }

        if(initNext) {
            if(Sys.ENABLE_LOG) System.out.println("===="+currSubSys+" init");
            currSubSys.init();
        }
        if (changeScene != -1) setChangeScene( changeScene);
        else changingScene = false;
        Global.resetKeyState();
    }
    
    /**
     * Block fades start at 40; roll-out starts at a 72 degree sweep and roll-in at 0.
     */
    private void setChangeScene( int state) {
        changeState = state;

        switch( state) {
            case CHANGE_BLOCK:
                blockCounter = 40;
                break;
            case CHANGE_ROLL_SUB:
                rollCounter = 72;
                break;
            case CHANGE_ROLL_ADD:
                rollCounter = 0;
                break;
        }

        changingScene = true;
    }
    
    
    private void renderScene( Graphics g) {
        switch( changeState) {
            case CHANGE_BLOCK:
                // Each frame shrinks the squares by 2, so 40 reaches 0 in 20 frames. Each 40 px
                // cell gets a centred square of side blockCounter: at 30 the offset is (40 - 30)
                // >> 1 = 5. Subtraction binds before the shift.
                if( blockCounter > 0) blockCounter -= 2;
                else changingScene = false;
                g.setColor2D( 0xff000000);
                // The +1 covers a partial last cell, e.g. 480 / 40 + 1 = 13 columns.
                for( int i = 0; i < Global.scrWidth / 40 + 1; i++) {
                    for( int j = 0; j < Global.scrHeight / 40 + 1; j++) {
                        g.fillRect( i * 40 + (40 - blockCounter >> 1), j * 40 + (40 - blockCounter >> 1), blockCounter, blockCounter);
                    }
                }
                
                break;
            case CHANGE_ROLL_SUB:
                if( rollCounter > 0) rollCounter -= 3;
                else changingScene = false;
                g.setColor2D( 0xff000000);
                // Centres a 640 px circle on the screen; the shift halves the difference.
                int arcX = (Global.scrWidth - 640 >> 1), arcY = (Global.scrHeight - 640 >> 1);
                for( int i = 0; i < 5; i++) {
                    // Five sectors start 72 degrees apart; at 72 x 5 they fill the circle. The end
                    // edge stays at 162 + 72i while the sweep shrinks by 3 per frame, about 24
                    // frames.
                    g.fillArc( arcX, arcY, 640F, 640F, 162 - rollCounter + (i << 1) * 36, rollCounter);
                }
                break;
            case CHANGE_ROLL_ADD:
                if( rollCounter < 72) rollCounter += 3;
                else changingScene = false;
                g.setColor2D( 0xff000000);
                arcX = (Global.scrWidth - 640 >> 1); arcY = (Global.scrHeight - 640 >> 1);
                for( int i = 0; i < 5; i++) {
                    // The start edge is fixed at 90 + 72i and the sweep grows by 3 per frame up to
                    // 72, closing into a full black disc.
                    g.fillArc( arcX, arcY, 640F, 640F, (i << 1) * 36 + 90, rollCounter);
                }
                break;
        }
        
    }
    
    public void logic() {
        // 要修改仍然会有问题，因为包含在manager里的会进入drawmap，比如主菜单背景
        if( !isPaused() && loadingProgress >= loadingStop) checkLogic();
    }
    
    /**
     * Logic stays frozen until loading reaches max and the transition has finished.
     */
    public void checkLogic() {
        if( loadingProgress < loadingMax || changingScene) {
        } else {
            currSubSys.logic();
        }
    }
    
    public void stop() {
        platform.exit(); 
    }
    
    private Platform platform;

    
    public void setPlatform(Platform platform) {
        this.platform = platform;
    }
    
    /**
     * serviceRepaints makes the queued repaint run before returning; without a platform nothing
     * happens.
     */
    public void repaint() {
        if (platform != null) {
            platform.repaint();
            platform.serviceRepaints();
        }
    }
    
    public void clear() {
        
    }
    
    public void pause() {
        currSubSys.pause();
        paused = true;
    }
    
    public boolean isPaused() {
        
        return paused;
    }
    
    public void resume() {
        currSubSys.resume();
        paused = false;
    }
    
    public void init() {
        
    }
    
    /**
     * Global pointer state is always updated, even while loading; only forwarding to the subsystem
     * is held back. HUD touches below are forwarded without that gate.
     */
    public void pointerPressed(float x, float y,int pointerID) {
        super.pointerPressed(x,y,pointerID);
        if( loadingProgress >= loadingStop)currSubSys.pointerPressed(x,y,pointerID);
    }

    public void pointerReleased(float x, float y,int pointerID) {
        super.pointerReleased(x,y,pointerID);
        if( loadingProgress >= loadingStop)currSubSys.pointerReleased(x,y,pointerID);
    }
    
    public void pointerDragged(float x, float y,int pointerID) {
        super.pointerDragged(x,y,pointerID);
        if( loadingProgress >= loadingStop) currSubSys.pointerDragged(x,y,pointerID);
    }
    
    public void HUDPointerPressed(float x, float y, int pointerID) {
        super.HUDPointerPressed(x, y, pointerID);
        currSubSys.HUDPointerPressed(x, y, pointerID);
    }
    
    public void HUDPointerReleased(float x, float y, int pointerID) {
        super.HUDPointerReleased(x, y, pointerID);
        currSubSys.HUDPointerReleased(x, y, pointerID);
    }
    
    public void HUDPointerDragged(float x, float y, int pointerID) {
        super.HUDPointerDragged(x, y, pointerID);
        currSubSys.HUDPointerDragged(x, y, pointerID);
    }
    
    /**
     * Only the base bookkeeping runs; the subsystem's keyDown is not called from here.
     */
    public void keyPressed(int key) {
        super.keyPressed(key);
    }
}
