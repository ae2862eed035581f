/*
 * Reads a binary animation file in a fixed order: image names, modules, frames, then actions, with
 * every count read as a short. While reading, it loads the named images from the file's own
 * folder. Images are shared through two static maps keyed by full path: acquire() loads an image
 * on first use and counts users, and release(), called from clear(), recycles it when the last
 * user lets go. Frames are built from the module table and actions from the frame table, so these
 * objects are shared, not copied. The three public constructors differ only in how image names are
 * chosen.
 */
package framework.animation;

import com.badlogic.gdx.Gdx;

import framework.util.Tool;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * An animation file (.bin) loaded: its images, modules, frames and actions. Images are looked up
 * in the folder of the .bin file and shared, by reference count, with other groups that use the
 * same file.
 */
public class ActionGroup {
	/** Images in use by any group, by full path, and how many groups hold each. */
	private static final HashMap<String, Image>		sharedImages	= new HashMap<String, Image>();
	/**
	 * Holds an entry for exactly the paths in sharedImages; acquire and release keep both maps in
	 * step.
	 */
	private static final HashMap<String, Integer>	imageUsers		= new HashMap<String, Integer>();

	/** The path this group was loaded from, as given (ending in ".bin"). */
	public String			path;
	/** The group's images; modules index into this. */
	public Image[]			imgSource;
	/** Frame table of the whole group. */
	public Frame[]			frames;
	public Action[]			actions;

	/** Full paths of imgSource, for releasing them. */
	private String[]		imgPaths;
	/**
	 * addPlayer keeps each player at most once.
	 */
	private Vector<Playerr>	players			= new Vector<Playerr>();

	/**
	 * Loads the file with the images it names. Rotation is always free with GL drawing, so
	 * freeRotate needs no preparation.
	 */
	public ActionGroup(String path, boolean freeRotate) {
		// freeRotate is ignored by all three constructors.
		this(path, null, (short) 0, (short) 0, null, null);
	}

	/**
	 * Loads the file, but every module is cut from the single image imgName (in the same folder),
	 * shifted by (offX, offY).
	 */
	public ActionGroup(String path, boolean freeRotate, String imgName, short offX, short offY) {
		this(path, imgName, offX, offY, null, null);
	}

	/**
	 * Loads the file, but an image whose name without extension is oldImg[i] is taken from the file
	 * newImg[i] instead (".png" added when newImg[i] has no extension).
	 */
	public ActionGroup(String path, boolean freeRotate, String[] oldImg, String[] newImg) {
		this(path, null, (short) 0, (short) 0, oldImg, newImg);
	}

	private ActionGroup(String path, String atlas, short offX, short offY, String[] oldImg, String[] newImg) {
		this.path = path;
		// Keeps the trailing slash. A path with no '/' gives an empty folder, because lastIndexOf
		// returns -1 and -1 + 1 = 0.
		String folder = path.substring(0, path.lastIndexOf('/') + 1);
		DataInputStream in = new DataInputStream(new BufferedInputStream(Gdx.files.internal(path).read()));
		try {
			int imgCount = in.readShort();
			String[] names = new String[imgCount];
			for (int i = 0; i < imgCount; i++)
				names[i] = replaceName(in.readUTF(), oldImg, newImg);
			// The names are still read above so the stream moves past them, even though the atlas
			// replaces them.
			if (atlas != null)
				names = new String[] { atlas };
			// Images must be loaded before the modules, because each module takes imgSource[img]
			// when it is built.
			loadImages(folder, names);

			int moduleCount = in.readShort();
			FrameModule[] moduleTable = new FrameModule[moduleCount];
			for (int i = 0; i < moduleCount; i++) {
				int img = in.readShort();
				int x = in.readShort();
				int y = in.readShort();
				int w = in.readShort();
				int h = in.readShort();
				// With an atlas there is only one image, so every module points at index 0 and
				// moves by the atlas offset.
				if (atlas != null) {
					img = 0;
					x += offX;
					y += offY;
				}
				moduleTable[i] = new FrameModule(imgSource[img], x, y, w, h);
			}

			frames = new Frame[in.readShort()];
			for (int i = 0; i < frames.length; i++) {
				int n = in.readShort();
				FrameModule[] modules = new FrameModule[n];
				short[] locx = new short[n];
				short[] locy = new short[n];
				for (int j = 0; j < n; j++) {
					// Module indexes from the file select from the table read above, so one
					// FrameModule may appear in many frames.
					modules[j] = moduleTable[in.readShort()];
					locx[j] = in.readShort();
					locy[j] = in.readShort();
				}
				CollisionArea[] areas = new CollisionArea[in.readShort()];
				for (int j = 0; j < areas.length; j++) {
					short x = in.readShort();
					short y = in.readShort();
					short w = in.readShort();
					short h = in.readShort();
					areas[j] = new CollisionArea(x, y, w, h, in.readByte());
				}
				frames[i] = new Frame(modules, locx, locy, areas);
			}

			actions = new Action[in.readShort()];
			for (int i = 0; i < actions.length; i++) {
				int n = in.readShort();
				Frame[] actionFrames = new Frame[n];
				int[] lastTime = new int[n];
				for (int j = 0; j < n; j++) {
					// Actions hold the same Frame objects as the frames table, so rewriting a
					// frame's locx or locy shows in every action that uses it.
					actionFrames[j] = frames[in.readShort()];
					lastTime[j] = in.readShort();
				}
				actions[i] = new Action(actionFrames, lastTime);
			}
		}
		catch (IOException e) {
			// imgPaths is null until loadImages has run. Once images are acquired, a read failure
			// releases them so their user counts stay right.
			if (imgPaths != null)
				clear();
			// Wraps the failure as unchecked, so the constructors declare no IOException.
			throw new RuntimeException("cannot read animation " + path, e);
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
			}
		}
	}

	/** The name to load for an image the file names. */
	private static String replaceName(String name, String[] oldImg, String[] newImg) {
		// Only the base name is compared, and the first match wins. For example, "bug.png" with
		// oldImg {"bug"} and newImg {"bug2"} becomes "bug2.png", while newImg "bug2.jpg" is used
		// as given.
		if (oldImg == null)
			return name;
		int dot = name.lastIndexOf('.');
		String base = dot == -1 ? name : name.substring(0, dot);
		for (int i = 0; i < oldImg.length; i++) {
			if (base.equals(oldImg[i]))
				return newImg[i].indexOf('.') == -1 ? newImg[i] + ".png" : newImg[i];
		}
		return name;
	}

	private void loadImages(String folder, String[] names) {
		imgPaths = new String[names.length];
		imgSource = new Image[names.length];
		for (int i = 0; i < names.length; i++) {
			imgPaths[i] = folder + names[i];
			imgSource[i] = acquire(imgPaths[i]);
		}
	}

	/**
	 * Synchronized because both static maps are shared by all groups. The first acquire of a path
	 * loads it through Tool.getImage with a count of 1; each later acquire adds 1.
	 */
	private static synchronized Image acquire(String file) {
		Image img = sharedImages.get(file);
		if (img == null) {
			img = Tool.getImage(file);
			sharedImages.put(file, img);
			imageUsers.put(file, 1);
		}
		else
			imageUsers.put(file, imageUsers.get(file) + 1);
		return img;
	}

	/**
	 * An unknown path is ignored. When the last user lets go, the path is removed from both maps
	 * and its image is recycled.
	 */
	private static synchronized void release(String file) {
		Integer users = imageUsers.get(file);
		if (users == null)
			return;
		if (users > 1)
			imageUsers.put(file, users - 1);
		else {
			imageUsers.remove(file);
			sharedImages.remove(file).recycle();
		}
	}

	public void addPlayer(Playerr p) {
		if (!players.contains(p))
			players.addElement(p);
	}

	public void removePlayer(Playerr p) {
		players.removeElement(p);
	}

	/** Lets go of the images; those no other group uses are recycled. */
	public void clear() {
		// imgPaths is set to null at the end, so a second call does nothing and counts are never
		// released twice.
		if (imgPaths == null)
			return;
		for (int i = 0; i < imgPaths.length; i++)
			release(imgPaths[i]);
		imgPaths = null;
	}
}
