/*
 * Base libGDX application listener that owns a world stage (root), whose camera can pan and
 * pinch-zoom, a fixed HUD stage, and any extra stages, with all of them fed by one
 * MultiInputProcessor. Touches on the stages are converted to stage coordinates, flipped so y
 * grows downward, and passed to overridable p* hooks, while up to seven pointer slots drive
 * one-finger panning and two-finger pinch zoom. Each render call runs step(), eases scale toward
 * targetPinchZoom, draws the stages and the abstract render hooks, then sleeps to cap the frame
 * rate. Camera position is clamped to a limit rectangle and turned into offsets for the root
 * sprite batch's clip scale. create() must run before any camera method, since it assigns camera
 * and root.
 */
package cat.platform.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylavex.defendhome.DefendHomeMain;

import framework.Global;
import framework.util.Rectangle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class StageApplicationAdapter implements ApplicationListener {
	/**
	 * When true, render prints the frame rate at most once every ten seconds.
	 */
	public static boolean LOG_FPS					= false;
	public static final float	MAX_PINCH_ZOOM		= 1.5f;
	/**
	 * Copied into pinchSpeed by the constructor; it is the scale change applied per frame while
	 * easing toward the target zoom.
	 */
	public static final float	PINCH_SPEED			= 0.025f;
	
	private MultiInputProcessor multiInputProcessor = new MultiInputProcessor();
	/**
	 * camera.zoom is kept as the reciprocal, so scale 1.5 gives zoom of about 0.667.
	 */
	public float 				scale 				= 1.0f;
	public int 					screenOffsetX;
	public int					screenOffsetY;
	/**
	 * Enables clamping of the camera to the limit rectangle in setScreenOffset and setCameraPos.
	 */
	private boolean				limitRect			= true;
	public int					limitX;
	public int					limitY;
	public int					limitWidth;
	public int					limitHeight;
	public static StageApplicationAdapter instance;
	public OrthographicCamera 	camera;
	public CatStage 			root;
	public CatStage 			HUD;
	public Vector<Stage> 		stages 				= new Vector<Stage>();
	private int fps = 60;
	/**
	 * Frame budget in milliseconds; with integer division, 60 fps gives 16.
	 */
	private int dur = 1000/fps;
	private long lastTime;
	private long lastFpsTime;
	/**
	 * Size of every per-pointer array, so pointer indices must stay below 7.
	 */
	private int maxPointsSum 					= 7;
	/**
	 * downPoints holds press positions; dragPoints holds the last drag point shifted by the
	 * camera; pointsStatus holds live positions and is reset to 0,0 on release.
	 */
	public Vector2[] downPoints 				= new Vector2[maxPointsSum];
	public Vector2[] dragPoints 				= new Vector2[maxPointsSum];
	public Vector2[] pointsStatus 			= new Vector2[maxPointsSum];
	public Vector2 downPt;
	public Vector2 dragPt;
	public Vector2 upPt;
	private boolean enableMoveX					= true;
	private boolean enableMoveY					= true;
	public boolean enablePinchZoom;
	private float startDistance;
	private float currDistance;
	public float pinchSpeed;
	public float maxPinchZoom;
	public float minPinchZoom;
	private int dragPinchPointer;
	/**
	 * render moves scale toward this value by pinchSpeed per frame.
	 */
	public float targetPinchZoom;
	/**
	 * Count of pointers down, held within 0 to maxPointsSum.
	 */
	public int currPoints;
	
	public abstract void initGameSettings();
	/**
	 * Fills every slot so later set() calls never meet null, and makes this the shared instance.
	 */
	public StageApplicationAdapter() {
		for (int i=0; i<downPoints.length; i++)
			downPoints[i] 		= new Vector2();
		for (int i=0; i<dragPoints.length; i++)
			dragPoints[i] 		= new Vector2();
		for (int i=0; i<pointsStatus.length; i++)
			pointsStatus[i] 	= new Vector2();
		downPt 					= new Vector2();
		dragPt 					= new Vector2();
		upPt 					= new Vector2();
		enableMoveX				= true;
		enableMoveY				= true;
		pinchSpeed				= PINCH_SPEED;
		maxPinchZoom			= MAX_PINCH_ZOOM;
		minPinchZoom			= 1;
		targetPinchZoom			= 1.0f;
		instance 				= this;
	}
	
	@Override
	public void create() {
		// Runs before the stages are built from Global.scrWidth and Global.scrHeight.
		initGameSettings();
        root = new CatStage(Global.scrWidth, Global.scrHeight, true) {
        	final Vector2 point = new Vector2();
        	final Vector2 coords = new Vector2();
        	final Vector2 abc = new Vector2();
			public final boolean touchDown (int x, int y, int pointer, int button) {
				// Updated first so the conversion uses the current position and zoom.
				camera.update();
				toStageCoordinates(x, y, coords);
				point.set(coords);

				StageApplicationAdapter.this.touchDown(point.x, point.y, pointer);
				return false;
			}
			
			public final boolean touchDragged(int x, int y, int pointer) {
				camera.update();
				toStageCoordinates(x, y, coords);
				point.set(coords);

				StageApplicationAdapter.this.touchDragged(point.x, point.y, pointer);
				return false;
			}
			
			public final boolean touchUp(int x, int y, int pointer, int button) {
				camera.update();
				toStageCoordinates(x, y, coords);
				point.set(coords);

				StageApplicationAdapter.this.touchUp(point.x, point.y, pointer);
				return false;
			}
			
			public boolean keyDown(int keycode) {
				StageApplicationAdapter.this.keyDown(keycode);
				return super.keyDown(keycode);
			};
			
			public boolean keyTyped(char character) {
				StageApplicationAdapter.this.keyTyped(character);
				return super.keyTyped(character);
			}

			// BACK exits the game and returns true, so that key never reaches keyUp or pKeyUp.
			public boolean keyUp(int keycode) {
				switch (keycode) {
				case Keys.BACK:
					DefendHomeMain.instance.handler.exitGame();
					return true;
				}
				StageApplicationAdapter.this.keyUp(keycode);
				return super.keyUp(keycode);
			};
        };
		camera = root.getCamera();
        
        HUD = new CatStage(Global.HUDWidth, Global.HUDHeight, true) {
        	final Vector2 point = new Vector2();
        	final Vector2 coords = new Vector2();
			public final boolean touchDown (int x, int y, int pointer, int button) {
				// Only pointers 0 and 1 reach the HUD hooks, and y is flipped against the world
				// screen height.
				if (pointer <= 1) {
					camera.update();
					toStageCoordinates(x, y, coords);
					point.set(coords);
					StageApplicationAdapter.this.pHUDToucDown(point.x, Global.scrHeight-point.y, pointer);
				}
				return false;
			}
			
			public final boolean touchDragged(int x, int y, int pointer) {
				if (pointer <= 1) {
					camera.update();
					toStageCoordinates(x, y, coords);
					point.set(coords);

					StageApplicationAdapter.this.pHUDTouchDragged(point.x, Global.scrHeight-point.y, pointer);
				}
				return false;
			}
			
			public final boolean touchUp(int x, int y, int pointer, int button) {
				if (pointer <= 1) {
					camera.update();
					toStageCoordinates(x, y, coords);
					point.set(coords);

					StageApplicationAdapter.this.pHUDTouchUp(point.x, Global.scrHeight-point.y, pointer);
				}
				return false;
			}
        };
        // Centres the HUD camera on half the screen, so HUD coordinates match screen coordinates.
        HUD.getCamera().position.x = Global.halfScrW;
        HUD.getCamera().position.y = Global.halfScrH;
        
        Gdx.input.setInputProcessor(multiInputProcessor);
        // HUD is registered before root.
        registerInputProcessor(HUD);
        registerInputProcessor(root);
        // Defaults the limit to the full screen, which sets minPinchZoom to 1 and clamps the
        // camera.
        setLimitRect(0, 0, Global.scrWidth, Global.scrHeight);
	}
	
	public void registerInputProcessor(InputProcessor inputProcessor) {
		multiInputProcessor.registerInputProcessor(inputProcessor);
	}
	
	public void unregisterInputProcessor(InputProcessor inputProcessor) {
		multiInputProcessor.unregisterInputProcessor(inputProcessor);
	}
	
	public void setScreenScale(float scale) {
		this.scale = scale;
		camera.zoom = 1/scale;
		setScreenOffset();
	}
	
	public void setScreenOffset() {
		// keep the camera inside the limit rectangle
		if (limitRect) {
			// Allowed camera centres: for screen 800x480, scale 1 and limit 0,0,1600x960, x runs
			// 400 to 1200 and y runs 240 down to -240, because the limit grows downward in flipped
			// y.
			float camLimitX1 = Global.scrWidth/2/scale + limitX;
			float camLimitX2 = limitX + (limitX+limitWidth/2 - camLimitX1) + limitWidth/2;
			float camLimitY1 = Global.scrHeight - Global.scrHeight/2/scale - limitY;
			float camLimitY2 = camLimitY1 - (limitHeight - Global.scrHeight/scale);
			
			if (camera.position.x < camLimitX1)
				camera.position.x = camLimitX1;
			else if (camera.position.x > camLimitX2)
				camera.position.x = camLimitX2;
			
			if (camera.position.y > camLimitY1)
				camera.position.y = camLimitY1;
			else if (camera.position.y < camLimitY2)
				camera.position.y = camLimitY2;
		}
		// Converts camera displacement into device pixels: centred at scale 1 the offset is 0, and
		// a move of d world units shifts it by d*DEV_WIDTH/scrWidth*scale.
		screenOffsetX = Global.DEV_WIDTH/2 - (int) (Global.DEV_WIDTH/2*scale + (camera.position.x-Global.scrWidth/2)*Global.DEV_WIDTH/Global.scrWidth*scale);
		screenOffsetY = Global.DEV_HEIGHT/2 - (int) (Global.DEV_HEIGHT/2*scale + (camera.position.y-Global.scrHeight/2)*Global.DEV_HEIGHT/Global.scrHeight*scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale, scale);
	}
	
	/**
	 * x and r bound the horizontal camera centres for the current zoom; t and b are measured down
	 * from the root stage's height.
	 */
	public Rectangle getScreenRectangle() {
		float zoom = camera.zoom;
		float _height = root.height();
		float _screenHeight = Global.scrHeight*zoom;
		float x = Global.halfScrW * zoom;
		float r = limitWidth - Global.halfScrW * zoom;
		float t = _height - _screenHeight/2f;
		float b = _height - limitHeight + _screenHeight/2f;
		System.out.println("top-bottom="+t+" "+b+" "+_screenHeight);
		return new Rectangle(x, t, r - x, b - t);
	}
	
	/**
	 * Moves the camera and then applies the same clamping and offset steps as setScreenOffset.
	 */
	public void setCameraPos(float x, float y) {
		camera.position.x = x;
		camera.position.y = y;
		if (limitRect) {
			float camLimitX1 = Global.scrWidth/2/scale + limitX;
			float camLimitX2 = limitX + (limitX+limitWidth/2 - camLimitX1) + limitWidth/2;
			float camLimitY1 = Global.scrHeight - Global.scrHeight/2/scale - limitY;
			float camLimitY2 = camLimitY1 - (limitHeight - Global.scrHeight/scale);
			
			if (camera.position.x < camLimitX1)
				camera.position.x = camLimitX1;
			else if (camera.position.x > camLimitX2)
				camera.position.x = camLimitX2;
			
			if (camera.position.y > camLimitY1)
				camera.position.y = camLimitY1;
			else if (camera.position.y < camLimitY2)
				camera.position.y = camLimitY2;
		}
		screenOffsetX = Global.DEV_WIDTH/2 - (int) (Global.DEV_WIDTH/2*scale + (camera.position.x-Global.scrWidth/2)*Global.DEV_WIDTH/Global.scrWidth*scale);
		screenOffsetY = Global.DEV_HEIGHT/2 - (int) (Global.DEV_HEIGHT/2*scale + (camera.position.y-Global.scrHeight/2)*Global.DEV_HEIGHT/Global.scrHeight*scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale, scale);
	}
	
	/**
	 * Returns the camera's own vector; after changing it, call setScreenOffset to clamp it and
	 * refresh the offsets.
	 */
	public Vector3 getCameraPos() {
		return camera.position;
	}
	
	public boolean keyDown(int keycode) {
		pKeyDown(convertKeyCode(keycode));
		return false;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	public boolean keyUp(int keycode) {
		pKeyUp(convertKeyCode(keycode));
		return false;
	}
	
	/**
	 * DEL becomes BACK and three raw codes become MENU, HOME and SEARCH; any other code passes
	 * through unchanged.
	 */
	public int convertKeyCode(int keycode) {
		if (keycode == android.view.KeyEvent.KEYCODE_DEL)
			keycode = Keys.BACK;
		else if (keycode == 244)
			keycode = Keys.MENU;
		else if (keycode == 245)
			keycode = Keys.HOME;
		else if (keycode == 246)
			keycode = Keys.SEARCH;
		return keycode;
	}
	
	/**
	 * Empty hooks for subclasses; they receive converted key codes.
	 */
	public void pKeyDown(int keyCode) {
		
	}

	public void pKeyTyped(char character) {
		
	}

	public void pKeyUp(int keyCode) {
		
	}
	
	public void setEnableLimitRect(boolean set) {
		limitRect	= set;
	}
	
	public void setLimitRect(int x, int y, int width, int height) {
		limitX			= x;
		limitY			= y;
		limitWidth		= width;
		limitHeight		= height;
		// Lowest scale that still fits the limit width, e.g. 800/1600 gives 0.5, where the visible
		// width equals the limit.
		minPinchZoom	= Global.scrWidth/(float)limitWidth;
		setScreenOffset();
	}
	
	/**
	 * Extra stages are drawn after root, HUD and the render hooks, and also receive input.
	 */
	public void addStage(Stage stage) {
		stages.add(stage);
		registerInputProcessor(stage);
	}

	public void removeStage(Stage stage) {
		stages.remove(stage);
		unregisterInputProcessor(stage);
	}

	@Override
	public void dispose() {
		// Disposes all stages, then exits, falling back to System.exit if Gdx.app.exit throws.
		root.dispose();
		HUD.dispose();
		for (int i=0; i<stages.size(); i++) {
			stages.get(i).dispose();
		}
		try {
			Gdx.app.exit();
		} catch (Exception e) {
			System.exit(0);
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render() {
		// Game logic runs before drawing in each frame.
		step();
		GL20 gl = Gdx.gl;
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL20.GL_BLEND);

		// Easing: from 1.0 to 1.5 at 0.025 takes 20 frames; once the gap is no more than
		// pinchSpeed, scale snaps to the exact target.
		float zoomDiff = Math.abs(targetPinchZoom-scale);
		if (zoomDiff > pinchSpeed) {
			float addScale = targetPinchZoom>scale?pinchSpeed:-pinchSpeed;
			float currScale = scale + addScale;
			setScreenScale(currScale);
		} else if (targetPinchZoom != scale) {
			setScreenScale(targetPinchZoom);
		}
		// Order: root, HUD, then render on root's batch, renderHUD on HUD's batch, then the extra
		// stages on top.
		root.draw();
        HUD.draw();
        render(root.getSpriteBatch());
        renderHUD(HUD.getSpriteBatch());
		for (int i=0; i<stages.size(); i++) {
			stages.get(i).draw();
		}
		// fps cap
		long elapsed = System.currentTimeMillis()-lastTime;
		// fps 0 turns the cap off.
		if (fps > 0) {
			if (elapsed < this.dur) {
				try {
					Thread.sleep(this.dur - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					// With no budget left, sleeps one nanosecond instead.
					Thread.sleep(0, 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		lastTime = System.currentTimeMillis();

		if (LOG_FPS) {
			if (System.currentTimeMillis()-lastFpsTime>10000) {
				System.out.println("fps="+Gdx.graphics.getFramesPerSecond());
				lastFpsTime = System.currentTimeMillis();
			}
		}
		
		gl.glDisable(GL20.GL_BLEND);
	}
	
	public void step() {}

	@Override
	public void resize(int width, int height) {
		// Stores the new device size, then reapplies scale so the offsets are recomputed.
		Global.setDevSize(width, height);
		setScreenScale(scale);
	}
	
	public abstract void render (Graphics g);
	public void renderHUD (Graphics g) {}

	@Override
	public void resume() {
		
	}
	
	public void setFps(int fps) {
		this.fps = fps;
		// 30 fps gives 33 ms; 0 gives 0 and disables the cap.
		dur = fps==0?0:1000/fps;
	}
	
	/**
	 * Flips y so it grows downward, records the press, and counts the pointer. With pinch enabled,
	 * the drag baseline is camera-shifted and the second pointer fixes startDistance between slots
	 * 0 and 1.
	 */
	public final boolean touchDown(float x, float y, int pointer) {
        y = Global.scrHeight - y;
        downPt.set(x, y);
        float dev_x = x;
        float dev_y = y;
        downPoints[pointer].set(dev_x, dev_y);
        if (enablePinchZoom)
        	dragPoints[pointer].set(dev_x-(camera.position.x-Global.scrWidth/2), y+camera.position.y-Global.scrHeight/2);
        else
        	dragPoints[pointer].set(dev_x, dev_y);
        pointsStatus[pointer].set(dev_x, dev_y);
        currPoints = currPoints + 1 > maxPointsSum ? maxPointsSum : currPoints+1;
        if (enablePinchZoom) {
        	if (currPoints == 1) {
        		targetPinchZoom	= scale;
        	}
        	else if (currPoints == 2) {
        		startDistance = pointsStatus[0].dst(pointsStatus[1]);
        		targetPinchZoom	= scale;
        	}
        }
        return pTouchDown(dev_x, y, pointer);
	}
	
	public void pHUDToucDown(float x, float y, int pointer) {
		
	}

	/**
	 * pTouchDragged gets the unshifted, flipped point. With one pointer, the camera moves by the
	 * change in shifted position, so moving right gives a negative dx and the content follows the
	 * finger. With two pointers, the target is scale*current/start distance, so going from 200 to
	 * 300 at scale 1 gives 1.5, held within min and max.
	 */
	public final boolean touchDragged(float x, float y, int pointer) {
        y = Global.scrHeight - y;
		pTouchDragged(x, y, pointer);
        float dev_x = x;
        float dev_y = y;
        pointsStatus[pointer].set(dev_x, dev_y);
        dev_x -= camera.position.x-Global.scrWidth/2;
        dev_y += camera.position.y-Global.scrHeight/2;
        dragPt.set(dev_x, dev_y);
        if (enablePinchZoom) {
	        if (currPoints == 1) {
	        	dragPinchPointer = pointer;
	        	Vector2 point = dragPoints[pointer];
	        	float dx = 0;
	        	float dy = 0;
	        	if (enableMoveX) {
	        		dx = point.x - dev_x;
	        	}
	        	if (enableMoveY) {
	        		dy = dev_y - point.y;
	        	}
				camera.position.add(dx, dy, 0);
				setScreenOffset();
			}
	        else if (currPoints == 2) {
	    		currDistance = pointsStatus[0].dst(pointsStatus[1]);
	    		targetPinchZoom = scale*currDistance/startDistance;
	    		if (targetPinchZoom>maxPinchZoom) {
					targetPinchZoom = maxPinchZoom;
				} else if (targetPinchZoom<minPinchZoom) {
					targetPinchZoom = minPinchZoom;
				}
	    	}
        }
        // Stored after the pan, as the baseline for the next drag event.
        dragPoints[pointer].set(dev_x, dev_y);
		return false;
	}
	
	public void pHUDTouchDragged(float x, float y, int pointer) {
		
	}

	/**
	 * Clears the pointer's slots. When one pointer remains, the target resets to the current
	 * scale, so easing stops.
	 */
	public final boolean touchUp(float x, float y, int pointer) {
        y = Global.scrHeight - y;
        upPt.set(x, y);
        pointsStatus[pointer].set(0, 0);
        downPoints[pointer].set(0, 0);
        currPoints = currPoints-1 < 0 ? 0 : currPoints-1;
        if (enablePinchZoom) {
        	if (currPoints == 1) {
        		startDistance = pointsStatus[0].dst(pointsStatus[1]);
        		targetPinchZoom	= scale;
        	}
        }
		// The hook receives the flipped y.
		return pTouchUp(x, y, pointer);
	}
	
	public void pHUDTouchUp(float x, float y, int pointer) {
		
	}
	
    /**
     * Default hooks ignore input and return false.
     */
    public boolean								pTouchDown(float x, float y, int pointer) {
        		return false; 
        	} 
    public boolean								pTouchDragged(float x, float y, int pointer) {
    	return false;
    }
    public boolean								pTouchUp(float x, float y, int pointer) {
    	return false;
    }
    public boolean								pTouchMoved(float x, float y) {
    	return false;
    }
    
    public void setEnablePinchZoom(boolean enable)  {
		enablePinchZoom	= enable;
	}
	
	public void setEnableMovement(boolean enableX, boolean enableY) {
		enableMoveX	= enableX;
		enableMoveY	= enableY;
	}
	
	/**
	 * A later setLimitRect call overwrites minPinchZoom again.
	 */
	public void setPinchZoomSettings(float zoomMin, float zoomMax, float speed) {
		minPinchZoom 	= zoomMin;
		maxPinchZoom	= zoomMax;
		pinchSpeed		= speed;
	}
}
