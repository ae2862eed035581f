/*
 * Holds one tile map's state: the shared tileset images, a passability grid copied from the Global
 * tables, the tower and enemy role lists, per-level sprite arrays and the viewport. loadMap drives
 * loading: it releases the previous map through clear, reads the header with loadBaseMap,
 * registers heroes through loadNpc and then hands control to the MapManager's game. clear and
 * reload work as a pair: clear recycles the images, drops the grid and sets cleared, and reload
 * rebuilds them only while cleared is true. Tile queries index pass as [row][column], and the
 * viewport is clamped to the map's pixel size by adjustViewPort and setMapOffset.
 */
package framework.map;

import cat.platform.android.StageApplicationAdapter;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.map.sprite.Block;
import framework.map.sprite.EnemyList;
import framework.map.sprite.Role;
import framework.map.sprite.TowerList;
import framework.storage.DataBase;
import framework.storage.Saveable;
import framework.util.ResManager;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * clear() chains to ResManager's clear after every role in both lists has released its own
 * resources.
 */
public class PMap extends ResManager implements Saveable {
	/**
	 * Indices into sprites; among them, only LEVEL_NORMAL inserts and removals raise needSortSpr.
	 */
	public static final int LEVEL_BOTTOM = 0, LEVEL_NORMAL = 1, LEVEL_TOP = 2;
	public static final int MORNING = 0, NOON = 1, SUNSET = 2, NIGHT = 3;
	/**
	 * Static, so one image set is shared by every PMap; loadBaseMap and reload fill it with one
	 * Image per imgName entry, and clear recycles and nulls it.
	 */
	public static Image mapImg[];
	public MapManager mm;
	/**
	 * Both vectors start at capacity 8, grow by 8, and are emptied by loadMap before each new map.
	 */
	public Vector excitableBlock = new Vector(8, 8);
	public Vector hittableBlock = new Vector(8, 8);
	public MapLayer layer[];

	public int tileLayer;
	/**地图格子总数*/
	public int tileXSum, tileYSum;
	/**
	 * Recomputed by adjustViewPort; the Sum fields hold the tile index under the view's far edge,
	 * not a count of tiles.
	 */
	public int viewTileXStart, viewTileYStart;
	public int viewTileXSum, viewTileYSum;
	/**地图的总高和宽度，单位为象素*/
	public int mapRealHeight, mapRealWidth;
	/**
	 * Pixel offset and size of the viewport within the map; loadBaseMap resets the size to the
	 * screen size.
	 */
	public int viewX, viewY, viewWidth, viewHeight;
	/**每个格子的尺寸*/
	public static int tileWH = 16;

	/**
	 * paintMap fills the whole screen with this colour before drawing tiles; loadMap sets it to
	 * opaque white after loading.
	 */
	public int bgColor;
	public boolean needSortSpr = true;
	public boolean needSortBottomSpr;
	public boolean needSortTopSpr;
	public TowerList towerList;
	public EnemyList enemyList;
	/**
	 * Static and left untouched by clear, so reload can rebuild the images from these names after
	 * a clear.
	 */
	public static String imgName[];
	
	public int no;
	public boolean pauseNpcAction;
	/**需要刷新Buff*/
	public boolean needResetBuff;
	public String mapPlace;
	public String mapName;
	public boolean forceRect;
	/**
	 * Set by clear and reset by reload and loadMap; reload does nothing while it is false.
	 */
	public boolean cleared;
	
	public int spriteSum;
	/** Sprites inserted per level (LEVEL_BOTTOM, LEVEL_NORMAL, LEVEL_TOP), kept in bottom-y order. */
	public Block sprites[][] = { new Block[0], new Block[0], new Block[0] };
	public boolean shutDownMap;

    /**
     * Indexed [tileY][tileX]; canPass and getPassable treat 0 as open, and the passType overloads
     * match any stored value.
     */
    public byte[][] pass;
    
	public PMap(MapManager mm) {
        towerList = new TowerList(this);
        enemyList = new EnemyList(this);
		this.mm = mm;
	}
	
	/**
	 * Loads the named map at once; heroes land on tile (bornX, bornY) when loadNpc reports no role
	 * of its own.
	 */
	public PMap(MapManager mm, String defaultMapName,int bornX, int bornY,boolean enterMirror, boolean enterSave,int saveMapNo) {
		this(mm);
		loadMap(defaultMapName, bornX, bornY);
	}

	/**
	 * Releases in order: roles, then ResManager resources, then the shared images and the grid, so
	 * a later reload starts from nothing.
	 */
	public void clear() {
		for (Role r = towerList.start; r != null; r = r.next) {
			r.clear();
		}
		for (Role r = enemyList.start; r != null; r = r.next) {
			r.clear();
		}
		super.clear();
		// 释放上一图块的图片
		if (mapImg != null) {
			for (int i = 0; i < mapImg.length; i++) {
				// Because mapImg is static, this recycles the images for every PMap, not only this
				// one.
				mapImg[i].recycle();
			}
		}
		if(pass!=null){
			for(int i=0;i<pass.length;i++){
				pass[i] = null;
			}
			pass = null;
		}
		mapImg = null;
		System.gc();
		cleared = true;
	}

	public void setViewport(int x, int y, int width, int height) {
		this.viewX = x;
		this.viewY = y;
		this.viewWidth = width;
		this.viewHeight = height;
	}

	/**
	 * 强制矫正矩形，防止显示变形
	 * @param isForce true时则强制矫正
	 */
	public void setForceMinRect(boolean isForce){
		forceRect = isForce;
		if(forceRect){
			int realWidth  = viewWidth;
			int realHeight = viewHeight;
			if ((float) viewWidth / Global.scrWidth > (float) viewHeight / Global.scrHeight) {
				realWidth = (int)((float) realHeight / Global.scrHeight * Global.scrWidth);
			}else if ((float) viewWidth / Global.scrWidth < (float) viewHeight / Global.scrHeight) {
				realHeight = (int)((float) realWidth / Global.scrWidth * Global.scrHeight);
			}
			StageApplicationAdapter.instance.setLimitRect((viewWidth - realWidth)/2, (viewHeight - realHeight)/2, realWidth, realHeight);
		}else{
			StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth, viewHeight);
		}
	}
	
	public void release() {
		clear();
	}

	public void reload() {
		if (!cleared)return;
		if (Sys.ENABLE_LOG)
			System.out.println("=================map reload=================");
		Image img[] = new Image[imgName.length];
		int imgID[] = new int[imgName.length];

		int sum = 0;
		for (int i = 0; i < img.length; i++) {
			// A name containing one of the four keys loads a fixed file, the first as PNG and the
			// others as JPEG; any other name loads under its own name.
			if(imgName[i].contains("map1-hd")){
				img[i] = Tool.getImage(Sys.imgRoot + "map1-hd.png");
			}else if(imgName[i].contains("map2-hd")){
				img[i] = Tool.getImage(Sys.imgRoot + "map2-hd.jpg", "JPG");
			}else if(imgName[i].contains("map3-hd")){
				img[i] = Tool.getImage(Sys.imgRoot + "map3-hd.jpg", "JPG");
			}else if(imgName[i].contains("map4-hd")){
				img[i] = Tool.getImage(Sys.imgRoot + "map4-hd.jpg", "JPG");
			}else{
				img[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
			}
			// Counts whole tiles in the image, and imgID keeps a running end index. Example: with
			// tileWH 16, a 128x64 image holds 8*4 = 32 tiles, and a second image of 16 tiles gives
			// imgID {32, 48}.
			int imgSum = img[i].getWidth() / getCellWidth()	* (img[i].getHeight() / getCellHeight());
			imgID[i] = i == 0 ? imgSum : imgID[i - 1] + imgSum;
			sum += imgSum;
		}

		Image cellImg[] = new Image[sum];
		for (int i = 0; i < imgID.length; i++) {
			int w = img[i].getWidth() / tileWH;
			int startID = i == 0 ? 0 : imgID[i - 1];
			int endID = imgID[i];
			for (int j = startID; j < endID; j++) {
				int id = j - startID;
				// Tiles are numbered row by row, so id 9 in an image 8 tiles wide is cut at (16,
				// 16).
				int x = (id % w) * tileWH;
				int y = (id / w) * tileWH;
				cellImg[j] = Image.createImage(img[i], x, y, tileWH, tileWH, 0);
			}
		}

		for (int i = 0; i < sum; i++) {
			cellImg[i] = null;
		}
		cellImg = null;
		mapImg = img;
		// Unlike the image choice above, the grid is picked by exact match on the first name; any
		// other name gives an empty source, so pass stays all zeros and every tile is open.
		byte[][] src = imgName[0].equals("map1-hd") ? Global.pass01 : imgName[0].equals("map2-hd") ? Global.pass02
				: imgName[0].equals("map3-hd") ? Global.pass03 : imgName[0].equals("map4-hd") ? Global.pass04 : new byte[0][];
		// The grid always takes its size from pass01, and each source row is copied at its own
		// length.
		pass = new byte[Global.pass01.length][Global.pass01[0].length];
		for (int i = 0; i < src.length; i++)
			System.arraycopy(src[i], 0, pass[i], 0, src[i].length);
		// 重加载角色图片
		for (Role r = towerList.start; r != null; r = r.next) {
			r.reload();
		}
		for (Role r = enemyList.start; r != null; r = r.next) {
			r.reload();
		}

		// Clamps the restored viewport and recomputes its tile range.
		adjustViewPort();

		cleared = false;
	}

	public void loadMap(String name,int bornX, int bornY) {
		// Loading progress moves through SimpleGame.loadingStop: 0, 20, then 30 and 70 inside
		// loadBaseMap, and 100, with forced repaints between steps.
		SimpleGame.setLoadingProgress(0);
		mm.game.repaint();

		if (!name.endsWith(".map")) {
			name += ".map";
		}

		this.mapName = name;
		DataInputStream din = Tool.getDataInputStream(Sys.mapRoot + name);
		mm.game.forceRepaint();
		
		// Frees the old map before its lists are emptied; cleared is reset because fresh data is
		// loaded next rather than through reload.
		release();
		cleared = false;

		enemyList.removeAll();
		towerList.removeAll();
		excitableBlock.removeAllElements();
		hittableBlock.removeAllElements();
		towerList.removeAll();
		enemyList.removeAll();
		SimpleGame.loadingStop = 20;
		mm.game.forceRepaint();

		try {
			// Must run first: it reads the file header and sets tileWH, which the hero placement
			// below depends on.
			loadBaseMap(din);

			boolean haveRole = loadNpc(din);
			bgColor = 0xffffffff;

			if (!haveRole) {
				// Places heroes at the centre of the spawn tile; with tileWH 16 and bornX 3 the x
				// position is 16*3 + 8 = 56.
				mm.setHeroesLoc(tileWH * bornX + tileWH / 2, tileWH * bornY
						+ tileWH / 2);
			}
			mm.clearFollowPath();

			needSortSpr = true;
			mm.game.forceRepaint();
			// mm is set as the current subsystem either way, with different flags depending on
			// whether it already is current.
			if(mm.equals(mm.game.currSubSys)){
				mm.game.setCurrSys(mm, 0, false, false, true);
			}else{
				mm.game.setCurrSys(mm, 0, true, true, true);
			}
			
			SimpleGame.loadingStop = 100;
		} catch (IOException e) {
			// A read failure is only printed, so loadingStop stays short of 100.
			e.printStackTrace();
		} finally {
			try {
				// Closed even after a failure; an error on close is ignored.
				din.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Reads and throws away sum layer records (a string, two shorts, two bytes, a boolean),
	 * keeping only the background colour that follows them.
	 */
	public void loadBgNFg(DataInputStream din) throws IOException {
		int sum = din.readByte();
		for (int i = 0; i < sum; i++) {
			din.readUTF();
			din.readShort();
			din.readShort();
			din.readByte();
			din.readByte();
			din.readBoolean();
		}// for

		bgColor = din.readInt();
	}

	/**
	 * Consumes evtSum event records field by field, so the read order must match the file layout
	 * to leave the stream positioned after them.
	 */
	public void loadEvent(DataInputStream din) throws IOException {
		int evtSum = din.readInt();
		for (int i = 0; i < evtSum; i++) {
			din.readShort();
			din.readShort();
			din.readShort();
			din.readShort();
			din.readByte();
			din.readBoolean();
			String script = Sys.scriptRoot + din.readUTF();
			din.readShort();
			din.readBoolean();
		}
	}
	
	/**
	 * @param din
	 * @throws IOException
	 */
	public boolean loadNpc(DataInputStream din) throws IOException {

		boolean haveRole = false;

		mm.addHeroes(enemyList);
		mm.addHeroes(towerList);
		return haveRole;
	}
	
	public void addTower(Role r) {
		towerList.add(r);
	}
	
	public void addEnemy(Role r) {
		enemyList.add(r);
	}

	/**
	 * Header order: image count byte, image names, place string, tile width and height ints, then
	 * tile column and row counts and the layer byte.
	 */
	public void loadBaseMap(DataInputStream din) throws IOException {
		imgName = new String[din.readByte()];
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = din.readUTF();
		}

		mapPlace = din.readUTF();
		
		int tileW = din.readInt();
		int tileH = din.readInt();

		this.tileWH = tileW;
		this.tileWH = tileH;
		
		mapImg = new Image[imgName.length];
		for (int i = 0; i < mapImg.length; i++) {
			// The flag is raised only around each image load, so later loads use the default
			// format.
			Sys.IMAGE_FORMAT_RGB565 = true;
			if(imgName[i].contains("map1-hd")){
				mapImg[i] = Tool.getImage(Sys.imgRoot + "map1-hd.png");
			}else if(imgName[i].contains("map2-hd")){
				mapImg[i] = Tool.getImage(Sys.imgRoot + "map2-hd.jpg", "JPG");
			}else if(imgName[i].contains("map3-hd")){
				mapImg[i] = Tool.getImage(Sys.imgRoot + "map3-hd.jpg", "JPG");
			}else if(imgName[i].contains("map4-hd")){
				mapImg[i] = Tool.getImage(Sys.imgRoot + "map4-hd.jpg", "JPG");
			}else{
				mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
			}
			Sys.IMAGE_FORMAT_RGB565 = false;
		}
		
		pass = new byte[Global.pass01.length][Global.pass01[0].length];
		if(imgName[0].equals("map1-hd")){
			for(int i=0;i<Global.pass01.length;i++){
				System.arraycopy(Global.pass01[i], 0, pass[i], 0, Global.pass01[i].length);
			}
		}else if(imgName[0].equals("map2-hd")){
			for(int i=0;i<Global.pass02.length;i++){
				System.arraycopy(Global.pass02[i], 0, pass[i], 0, Global.pass02[i].length);
			}
		}
		else if(imgName[0].equals("map3-hd")){
			for(int i=0;i<Global.pass03.length;i++){
				System.arraycopy(Global.pass03[i], 0, pass[i], 0, Global.pass03[i].length);
			}
		}else if(imgName[0].equals("map4-hd")){
			for(int i=0;i<Global.pass04.length;i++){
				System.arraycopy(Global.pass04[i], 0, pass[i], 0, Global.pass04[i].length);
			}
		}
		
		mm.game.forceRepaint();
		SimpleGame.loadingStop = 30;
		
		tileXSum = din.readInt();
		tileYSum = din.readInt();
		tileLayer = din.readByte();

		// Pixel size is tiles times tileWH, for example 40 columns * 16 = 640.
		mapRealWidth = tileWH * tileXSum;
		mapRealHeight = tileWH * tileYSum;

		viewWidth = Global.scrWidth;
		viewHeight = Global.scrHeight;
		
		SimpleGame.loadingStop = 70;
		mm.game.forceRepaint();
	}

	/**
	 * 
	 * @param sprite
	 */
	public void sortSprite(Block sprite[]) {
		for (int i = 0; i < sprite.length; i++) {
			for (int j = i + 1; j < sprite.length; j++) {
				if ((sprite[i].getBottomY() > sprite[j].getBottomY())) {
					Block temp = sprite[i];
					sprite[i] = sprite[j];
					sprite[j] = temp;
				}
			}
		}
	}

	/**
	 * Rebuilds the level array as the old entries followed by spr, then re-sorts it.
	 */
	public void insertSprites(Block spr[], int level) {
		Block block[] = sprites[level];

		Vector vec = new Vector(block.length + spr.length);
		for (int i = 0; i < block.length; i++) {
			vec.addElement(block[i]);
		}

		for (int i = 0; i < spr.length; i++) {
			vec.addElement(spr[i]);
		}

		block = new Block[vec.size()];
		vec.copyInto(block);
		sprites[level] = block;
		switch (level) {
		case LEVEL_NORMAL:
			needSortSpr = true;
			break;

		}
		sortSprite(block);
	}

	public void insertSprite(Block spr, int level) {
		Block block[] = sprites[level];

		Vector vec = new Vector(block.length + 1);
		for (int i = 0; i < block.length; i++) {
			vec.addElement(block[i]);
		}

		vec.addElement(spr);

		block = new Block[vec.size()];
		vec.copyInto(block);
		sprites[level] = block;
		switch (level) {
		case LEVEL_NORMAL:
			needSortSpr = true;
			break;

		}
		sortSprite(block);
	}

	/**
	 * Keeps every entry not equal to an element of spr and calls clear on each entry it drops.
	 */
	public void removeSprites(Block spr[], int level) {
		Block block[] = sprites[level];

		Vector vec = new Vector(block.length - 1);
		for (int i = 0; i < block.length; i++) {
			Block item = block[i];
			boolean add = true;
			for (int j = 0; j < spr.length; j++) {
				if (item.equals(spr[j])) {
					add = false;
					break;
				}
			}

			if (!add) {
				item.clear();
			} else {
				vec.addElement(item);
			}
		}

		block = new Block[vec.size()];
		vec.copyInto(block);
		sprites[level] = block;
		switch (level) {
		case LEVEL_NORMAL:
			needSortSpr = true;
			break;

		}
		sortSprite(block);
	}

	public void removeSprite(Block spr, int level) {
		Block block[] = sprites[level];

		Vector vec = new Vector(block.length - 1);
		for (int i = 0; i < block.length; i++) {
			Block item = block[i];
			if (!item.equals(spr)) {
				vec.addElement(item);
			}
		}

		// spr is cleared even when it was not in the level array.
		spr.clear();
		block = new Block[vec.size()];
		vec.copyInto(block);
		sprites[level] = block;
		switch (level) {
		case LEVEL_NORMAL:
			needSortSpr = true;
			break;

		}
		sortSprite(block);
	}

	public void setTime(int time) {
	}
	
	/**
	 * Clamps the view into the map, keeping 0 when the map is smaller than the view. Example: a
	 * 1000-wide map with an 800 view turns viewX 300 into 200, and mapTileDiv(200) gives tile 3.
	 */
	public final void adjustViewPort() {
		if (viewX < 0) {
			viewX = 0;
		}
		if (viewY < 0) {
			viewY = 0;
		}

		// If the map is narrower than the view, the view stays at 0.
		if (viewX > mapRealWidth - viewWidth) {
			viewX = Math.max(0, mapRealWidth - viewWidth);
		}
		if (viewY > mapRealHeight - viewHeight ) {
			viewY = Math.max(0, mapRealHeight - viewHeight);
		}

		viewTileXStart = mapTileDiv(viewX);
		viewTileYStart = mapTileDiv(viewY);
		viewTileXSum = mapTileDiv(viewX + viewWidth);
		viewTileYSum = mapTileDiv(viewY + viewHeight);
	}


	/**
	 * Shift right by 6: floor division by 64, rounding negative values down.
	 */
	public static int mapTileDiv(int value) {
		return value >> 6;
	}

	public static int mapTileMul(int value) {
		return value << 6;
	}

	/**
	 * @param viewX
	 * @param viewY
	 */
	public void scrollTo(int viewX, int viewY) {
		this.viewX = viewX;
		this.viewY = viewY;

	}

	public void load(DataInputStream din) throws IOException {
	}

	public void saveNPC(DataBase out, Role role) {
	}

	public void readNPC(DataInputStream din, PMap map) throws IOException {
	}
	
	public void save(DataBase out){
	}
	public void sortSpr(Role r, boolean b) {
		needSortSpr = true;
	}		
	public void sortAllSpr() {		
		needSortSpr = true;			
	}						

	public void paintMap(Graphics g, int viewX, int viewY, boolean upFire) {
		g.setColor2D(bgColor);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		this.drawNormalTile(g, 0, 0);
	}

	public void paintRole(Graphics g, int viewX, int viewY, boolean upFire) {
	}
	

	public void sort(Block[] blocks) {
		for (int i = 0; i < blocks.length; i++) {
			for (int j = i + 1; j < blocks.length; j++) {
				if (blocks[i].getBottomY() > blocks[j].getBottomY()) {
					Block exchange = blocks[i];
					blocks[i] = blocks[j];
					blocks[j] = exchange;
				}
			}
		}
	}

	/**
	 * 
	 * @param g
	 * @param xDraw
	 * @param yDraw
	 */
	public void drawNormalTile(Graphics g, int xDraw, int yDraw) {
	}

	/**
	 * @param g
	 */
	public void drawBg(Graphics g, boolean isBg) {
	}

	/**
	 * 
	 * @param g
	 * @param xOff
	 * @param yOff
	 */
	public void drawSprites(Block[] mapSprite, Graphics g, int xOff, int yOff,
			boolean isAlpha)  {
		// Draws only the blocks that inScreen reports inside the current view; with isAlpha set,
		// drawing goes through the overridable paintBlock.
		for (int i = 0; i < mapSprite.length; i++) {
			Block block = mapSprite[i];
			
			if (block.inScreen(viewX, viewY, viewWidth, viewHeight)) {
				if (isAlpha) {
					paintBlock(block, g, xOff, yOff);
				} else {
					block.paint(g, xOff, yOff);
				}
			}
		}
		}
	
	public void drawSprites(TowerList list, Block[] mapSprite, Graphics g, int xOff, int yOff,boolean isAlpha)  {
		Role r = list.start;
		while(r.next!=null){
			r = r.next;
			r.paint(g, xOff, yOff, isAlpha);
		}
	}
	
	public void drawSprites(EnemyList list, Block[] mapSprite, Graphics g, int xOff, int yOff,boolean isAlpha)  {
		Role r = list.start;
		while(r.next!=null){
			r = r.next;
			r.paint(g, xOff, yOff, isAlpha);
		}
	}

	public void paintBlock(Block block, Graphics g, int xOff, int yOff) {
		block.paint(g, xOff, yOff);
	}

	/**
	 * 得到可以近身的点
	 */
	public int[] getAvailablePt() {
		int[] pt = new int[2];
		int pX = Tool.getRandomIn(0, tileXSum);
		int pY = Tool.getRandomIn(0, tileYSum);
		while (!canPass(null, pX, pY)) {
			pX = Tool.getRandomIn(0, tileXSum);
			pY = Tool.getRandomIn(0, tileYSum);
		}
		pt[0] = pX;
		pt[1] = pY;
		return pt;
	}

	/**
	 * 判定[maskX][maskY]能否进入
	 * 
	 * @param maskX
	 *            带判定点X方向拓位
	 * @param maskY
	 *            带判定点Y方向拓位
	 * @return 能否进入
	 */
	public boolean canPass(Role walker, int maskX, int maskY) {
		// Any tile outside the grid is blocked.
		if (maskX < 0 || maskY < 0 || maskX >= pass[0].length
				|| maskY >= pass.length) {
			return false;
		}
		// The walker's own tile always counts as passable; otherwise the tile must be 0. Example:
		// a tile holding 1 blocks everyone except a walker standing on it.
		return ((walker != null && walker.xTile == maskX && walker.yTile == maskY) ? true
				: pass[maskY][maskX] == 0);
	}
	
	public boolean canPass(Role walker, int maskX, int maskY,int passType) {
		if (maskX < 0 || maskY < 0 || maskX >= pass[0].length
				|| maskY >= pass.length) {
			return false;
		}
		// Same rule, except the tile must hold passType instead of 0.
		return ((walker != null && walker.xTile == maskX && walker.yTile == maskY) ? true
				: pass[maskY][maskX] == passType);
	}

	/**
	 * 判定[maskX][maskY]能否进入
	 * 
	 * @param maskX
	 *            带判定点X方向拓位
	 * @param maskY
	 *            带判定点Y方向拓位
	 * @return 能否进入
	 */
	public boolean getPassable(int maskX, int maskY) {
		if (maskX < 0 || maskY < 0 || maskX >= pass[0].length
				|| maskY >= pass.length) {
			return false;
		}
		return pass[maskY][maskX] == 0;
	}

	public int getPassType(int xTile,int yTile){
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length
				|| yTile >= pass.length) {
			// -1 marks a position outside the grid.
			return -1;
		}
		return pass[yTile][xTile];
	}
	public boolean isPassType(int xTile, int yTile,int passType){
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length
				|| yTile >= pass.length) {
			return false;
		}
		return pass[yTile][xTile]==passType;
	}
	
	/**
	 * @return the cw
	 */
	public final int getCellWidth() {
		// Tiles are square, so width and height both return tileWH.
		return tileWH;
	}

	/**
	 * @return the ch
	 */
	public final int getCellHeight() {
		return tileWH;
	}

	/**
	 * @return the rows
	 */
	public final int getRows() {
		return tileYSum;
	}

	/**
	 * @return the columns
	 */
	public final int getColumns() {
		return tileXSum;
	}

	/**
	 * @param cameraX
	 * @param cameraY
	 */
	public void setMapOffset(int cameraX, int cameraY) {
		// Clamps the camera to [0, mapReal - view] on each axis; the final checks pin 0 when the
		// map is smaller than the view. Example: width 1000, view 800 and cameraX 900 give offX
		// 200.
		int offX = cameraX > 0 ? cameraX : 0;
		int offY = cameraY > 0 ? cameraY : 0;
		if (offX >= mapRealWidth - viewWidth) {
			offX = mapRealWidth - viewWidth;
		}
		if (offY >= mapRealHeight - viewHeight) {
			offY = mapRealHeight - viewHeight;
		}
		if (offX <= 0) {
			offX = 0;
		}
		if (offY <= 0) {
			offY = 0;
		}
		scrollTo(offX, offY);
	}
}
