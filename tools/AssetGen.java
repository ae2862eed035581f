/*
 * Draws every placeholder image with Java2D and writes the game's binary asset formats. Each UI,
 * tower, enemy and bullet animation goes through an Anim: it packs its modules (image pieces) into
 * a Sheet, builds frames from module placements and hit areas, groups frames into timed actions,
 * and writes the .bin, plus the cropped png when the sheet is its own. control, turrent and towers
 * draw into the shared static ATLAS, which main saves only after all three have run. Map files and
 * level pictures come from the pass arrays parsed out of the Global source, sounds are synthesised
 * as WAV and encoded by an external oggenc process, and the font is copied from the libGDX jar.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Writes every placeholder asset under src/main/assets/: plain shapes with a word on each button,
 * the .bin animations, the .map files, PFire.par, short OGG tones and the font. Run from the
 * project root: java tools/AssetGen.java (needs oggenc and the libGDX 1.11.0 jar in ~/.m2).
 */
public class AssetGen {
	/**
	 * A is the assets root, T its td folder and SP the sprite folder, where every .bin and most
	 * sheets are written.
	 */
	static final String A = "src/main/assets/", T = A + "td/", SP = T + "sprite/";
	/**
	 * Colours are ARGB ints with alpha in the top byte; shape also takes translucent colours such
	 * as 0x99000000.
	 */
	static final int BG = 0xFF1B2A41, PANEL = 0xFF2E4057, BLUE = 0xFF3A7BD5, RED = 0xFFC0392B,
			GREEN = 0xFF27AE60, PURPLE = 0xFF8E44AD, GOLD = 0xFFF1C40F, ORANGE = 0xFFE67E22,
			GREY = 0xFF7F8C8D, WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;
	/** Tower colours and names, towers 0..5. */
	static final int[] TC = { 0xFF5D8AA8, 0xFF2ECC71, 0xFFE74C3C, 0xFF00BCD4, 0xFFFF8C00, 0xFF8D6E63 };
	static final String[] TN = { "GUN", "SLOW", "MISSILE", "LASER", "FIRE", "CANNON" };
	/**
	 * Ground colour for levels 0 to 3; the score cards use l % 4, so a fifth card reuses the first
	 * colour.
	 */
	static final int[] MAPC = { 0xFF4E7D3A, 0xFFB49A5A, 0xFF5A6B7D, 0xFF3D6B5E };
	/** Entrances per level: born x, y, target x, y in tiles. */
	static final int[][][] GATES = { { { 0, 7, 22, 7 } }, { { 0, 4, 22, 10 }, { 0, 10, 22, 4 } },
			{ { 11, 0, 11, 14 }, { 0, 7, 22, 7 } }, { { 0, 2, 22, 12 }, { 0, 12, 22, 2 } } };
	/** Digits 0-9 as 5x7 bitmaps, one base-32 character per row. */
	static final String[] DIG = { "ehjlphe", "4c4444e", "eh1248v", "v2421he", "26aiv22", "vgu11he",
			"68guhhe", "v124888", "ehhehhe", "ehhf12c" };
	/** TowerImg.png: towers 0-2 in 256x256 cells, UI_Control art at (0,768), UI_Turrent at (0,1536). */
	static final BufferedImage ATLAS = img(1024, 2048);

	/**
	 * The order only matters for ATLAS: control, turrent and towers must all have drawn into it
	 * before save writes TowerImg.png.
	 */
	public static void main(String[] args) throws Exception {
		cover();
		help();
		pause();
		score();
		selectLv();
		control();
		turrent();
		shop();
		small();
		towers();
		enemies();
		bullets();
		save(ATLAS, SP + "TowerImg.png");
		maps();
		images();
		sounds();
		font();
		particle();
	}

	// ---------------------------------------------------------------- images

	static BufferedImage img(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	static Graphics2D gfx(BufferedImage im) {
		Graphics2D g = im.createGraphics();
		// Antialiasing applies to shapes and text drawn through gfx; hole and paste use a plain
		// createGraphics instead.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	/**
	 * One shape in one colour: 'b' box, 'r' rounded box with a light rim, 'o' disc, 'c' disc with a
	 * solid rim, 'f' rim only, 't' text only (in the colour). The label is centred; '\n' splits lines.
	 */
	static BufferedImage shape(int w, int h, int argb, char kind, String label) {
		BufferedImage im = img(w, h);
		Graphics2D g = gfx(im);
		g.setColor(new Color(argb, true));
		// 'f' draws a 4-pixel rim; the kinds with an outline draw it 2 pixels wide.
		g.setStroke(new BasicStroke(kind == 'f' ? 4 : 2));
		switch (kind) {
		case 'b' -> g.fillRect(0, 0, w, h);
		case 'r' -> {
			g.fillRoundRect(0, 0, w, h, 12, 12);
			// The 'r' rim is the fill brightened by 1.4 with each channel capped at 255: BLUE
			// (58,123,213) becomes (81,172,255).
			g.setColor(new Color(sh(argb, 1.4f), true));
			g.drawRoundRect(1, 1, w - 3, h - 3, 12, 12);
		}
		case 'o' -> g.fillOval(0, 0, w, h);
		case 'c' -> {
			g.fillOval(0, 0, w, h);
			// The 'c' rim forces alpha to full, so a translucent disc such as UI_Range still gets
			// an opaque outline.
			g.setColor(new Color(argb | 0xFF000000));
			g.drawOval(1, 1, w - 3, h - 3);
		}
		case 'f' -> g.drawRoundRect(2, 2, w - 5, h - 5, 12, 12);
		default -> { }
		}
		// Brightness with weights 0.299, 0.587 and 0.114, alpha ignored; above 150 the label is
		// black, otherwise white. GOLD (241,196,15) gives (72059 + 115052 + 1710) / 1000 = 188, so
		// its labels are black. A 't' shape draws its label in its own colour instead.
		int lum = ((argb >> 16 & 255) * 299 + (argb >> 8 & 255) * 587 + (argb & 255) * 114) / 1000;
		text(g, label, w, h, kind == 't' ? argb : lum > 150 ? BLACK : WHITE);
		g.dispose();
		return im;
	}

	/** Draws the lines centred in w x h, bold, as large as fits (at most 24 px). */
	static void text(Graphics2D g, String s, int w, int h, int argb) {
		// An empty label draws nothing, which is how plain shapes are made.
		if (s.isEmpty())
			return;
		String[] ls = s.split("\n");
		// The start size is two thirds of the height split across the lines, capped at 24: a
		// 20-pixel single line starts at 13. wide is declared here for the loop below.
		int size = Math.min(24, h * 2 / (3 * ls.length)), wide;
		FontMetrics fm;
		// Shrinks one point at a time until the widest line fits within w minus 6 pixels. The last
		// metrics measured are at size 7, so a label still too wide at 7 is drawn wider than the
		// box.
		do {
			fm = g.getFontMetrics(new Font(Font.SANS_SERIF, Font.BOLD, size));
			wide = 0;
			for (String l : ls)
				wide = Math.max(wide, fm.stringWidth(l));
		} while (wide > w - 6 && --size > 6);
		g.setFont(fm.getFont());
		g.setColor(new Color(argb, true));
		// The block of lines is centred vertically: its top is at (h - lineHeight * lines) / 2,
		// and the first baseline lies one ascent below that.
		int lh = fm.getHeight(), y = (h - lh * ls.length) / 2 + fm.getAscent();
		for (int i = 0; i < ls.length; i++)
			g.drawString(ls[i], (w - fm.stringWidth(ls[i])) / 2, y + i * lh);
	}

	/** Scales the colour's RGB by f, keeping alpha. */
	static int sh(int c, float f) {
		// Channels are truncated, not rounded: factors below 1 darken (pressed buttons use .55),
		// and factors above 1 brighten up to 255.
		int r = Math.min(255, (int) ((c >> 16 & 255) * f)), g = Math.min(255, (int) ((c >> 8 & 255) * f)),
				b = Math.min(255, (int) ((c & 255) * f));
		return c & 0xFF000000 | r << 16 | g << 8 | b;
	}

	static BufferedImage hole(BufferedImage im, int x, int y, int w, int h) {
		Graphics2D g = im.createGraphics();
		// The Clear composite leaves the rectangle fully transparent instead of painting over it.
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(x, y, w, h);
		g.dispose();
		return im;
	}

	static BufferedImage paste(BufferedImage dst, BufferedImage src, int x, int y) {
		Graphics2D g = dst.createGraphics();
		// Draws src over dst with alpha blending and returns dst, so calls can nest.
		g.drawImage(src, x, y, null);
		g.dispose();
		return dst;
	}

	static void save(BufferedImage im, String path) throws IOException {
		// Parent folders are created first. JPEG has no alpha, so a .jpg is first flattened onto
		// an opaque RGB copy, where transparent pixels come out black.
		new File(path).getParentFile().mkdirs();
		if (path.endsWith(".jpg")) {
			BufferedImage rgb = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_RGB);
			paste(rgb, im, 0, 0);
			ImageIO.write(rgb, "jpg", new File(path));
		} else
			ImageIO.write(im, "png", new File(path));
	}

	static DataOutputStream out(String path) throws IOException {
		new File(path).getParentFile().mkdirs();
		// Buffered, big-endian stream; the caller closes it, which also flushes the buffer.
		return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
	}

	// ---------------------------------------------------------------- .bin animations

	/** Images packed in rows into one file (own) or into a region of a shared atlas. */
	static class Sheet {
		final String name;
		final BufferedImage img;
		final int ox, oy, w;
		final boolean own;
		/**
		 * cx and cy mark the next free spot in the current row, rowH is that row's tallest image,
		 * and usedW is the widest extent, used to crop an own sheet.
		 */
		int cx, cy, rowH, usedW;

		Sheet(String name) {
			// An own sheet starts as a 1024x4096 canvas and is cropped when written.
			this(name, img(1024, 4096), 0, 0, 1024, true);
		}

		Sheet(String name, BufferedImage img, int ox, int oy, int w) {
			this(name, img, ox, oy, w, false);
		}

		private Sheet(String name, BufferedImage img, int ox, int oy, int w, boolean own) {
			this.name = name;
			this.img = img;
			this.ox = ox;
			this.oy = oy;
			this.w = w;
			this.own = own;
		}

		/** Returns the top-left of the placed image, relative to the region (1 px apart). */
		int[] put(BufferedImage p) {
			// Wraps to a new row only when the row already holds an image, so an image wider than
			// w is placed alone at cx 0. With w 1024, after an 800-pixel image cx is 801, and a
			// 300-pixel image then starts the next row, rowH + 1 lower.
			if (cx > 0 && cx + p.getWidth() > w) {
				cx = 0;
				cy += rowH + 1;
				rowH = 0;
			}
			// Pastes at the region's offset in the image but returns coordinates relative to the
			// region, which is what the module records.
			paste(img, p, ox + cx, oy + cy);
			int[] r = { cx, cy };
			usedW = Math.max(usedW, cx + p.getWidth());
			cx += p.getWidth() + 1;
			rowH = Math.max(rowH, p.getHeight());
			return r;
		}
	}

	/** Modules, frames and actions of one .bin; authored positions have (ox, oy) subtracted. */
	static class Anim {
		final Sheet s;
		final int ox, oy;
		/**
		 * Each mods entry is {0, x, y, w, h} on the sheet; each acts entry alternates frame index
		 * and duration in ms.
		 */
		final List<int[]> mods = new ArrayList<>(), acts = new ArrayList<>();
		final List<Fr> frs = new ArrayList<>();

		Anim(Sheet s, int ox, int oy) {
			this.s = s;
			this.ox = ox;
			this.oy = oy;
		}

		/**
		 * The returned index is how frames refer to this module.
		 */
		int mod(BufferedImage p) {
			int[] xy = s.put(p);
			mods.add(new int[] { 0, xy[0], xy[1], p.getWidth(), p.getHeight() });
			return mods.size() - 1;
		}

		Fr fr() {
			Fr f = new Fr();
			frs.add(f);
			return f;
		}

		/**
		 * Frames are numbered in creation order, so frames(16) on a new Anim gives frames 0 to 15.
		 */
		Fr[] frames(int n) {
			Fr[] f = new Fr[n];
			for (int i = 0; i < n; i++)
				f[i] = fr();
			return f;
		}

		/**
		 * Every frame in the action gets the same duration: act(250, 0, 1, 2) stores
		 * {0,250,1,250,2,250}.
		 */
		void act(int ms, int... frames) {
			int[] a = new int[frames.length * 2];
			for (int i = 0; i < frames.length; i++) {
				a[2 * i] = frames[i];
				a[2 * i + 1] = ms;
			}
			acts.add(a);
		}

		class Fr {
			/**
			 * Each parts entry is {module, dx, dy} from the frame origin; each areas entry is {x,
			 * y, w, h}.
			 */
			final List<int[]> parts = new ArrayList<>(), areas = new ArrayList<>();

			Fr at(int m, int x, int y) {
				// Takes authored screen coordinates: with origin (400,240), a module at (300,150)
				// is stored at (-100,-90).
				return rel(m, x - ox, y - oy);
			}

			Fr rel(int m, int dx, int dy) {
				parts.add(new int[] { m, dx, dy });
				return this;
			}

			/** The module centred on the frame origin. */
			Fr c(int m) {
				// Offsets by half the module's size: a 100x50 module sits at (-50,-25).
				return rel(m, -mods.get(m)[3] / 2, -mods.get(m)[4] / 2);
			}

			Fr area(int... r) {
				// Takes the same four-int rectangles as the button layouts and shifts x and y as
				// at() does.
				return rarea(r[0] - ox, r[1] - oy, r[2], r[3]);
			}

			Fr rarea(int x, int y, int w, int h) {
				areas.add(new int[] { x, y, w, h });
				return this;
			}
		}

		/** Writes sprite/name.bin (and the sheet's own png). */
		void write(String name) throws IOException {
			// An Anim without actions gets one that shows frame 0 for 100 ms.
			if (acts.isEmpty())
				act(100, 0);
			try (DataOutputStream o = out(SP + name + ".bin")) {
				// All numbers are big-endian shorts: a leading 1, the sheet name as modified
				// UTF-8, the module count and modules, then for each frame its parts and its areas
				// (each area followed by a zero byte), then for each action its pair count and
				// pairs.
				o.writeShort(1);
				o.writeUTF(s.name);
				o.writeShort(mods.size());
				for (int[] m : mods)
					for (int v : m)
						o.writeShort(v);
				o.writeShort(frs.size());
				for (Fr f : frs) {
					o.writeShort(f.parts.size());
					for (int[] p : f.parts)
						for (int v : p)
							o.writeShort(v);
					o.writeShort(f.areas.size());
					for (int[] a : f.areas) {
						for (int v : a)
							o.writeShort(v);
						o.writeByte(0);
					}
				}
				o.writeShort(acts.size());
				for (int[] a : acts) {
					// The count of frame and duration pairs, half the number of shorts that
					// follow.
					o.writeShort(a.length / 2);
					for (int v : a)
						o.writeShort(v);
				}
			}
			// Sheets placed in ATLAS or ed09 are saved elsewhere. An own sheet is cropped to its
			// used width and to the bottom of its last row, at least 1x1 so an empty sheet can
			// still be saved.
			if (s.own)
				save(s.img.getSubimage(0, 0, Math.max(1, s.usedW), Math.max(1, s.cy + s.rowH)), SP + s.name);
		}
	}

	/** Normal [0] and pressed [1] modules of labelled buttons sized by the rectangles. */
	static int[][] buttons(Anim a, String[] l, int[][] r, int... col) {
		// Two modules per label, normal at full colour and pressed at .55 brightness. Colours
		// repeat when there are fewer than labels, so a single BLUE serves all seven cover
		// buttons.
		int[][] m = new int[2][l.length];
		for (int i = 0; i < l.length; i++)
			for (int k = 0; k < 2; k++)
				m[k][i] = a.mod(shape(r[i][2], r[i][3], sh(col[i % col.length], k == 0 ? 1 : .55f), 'r', l[i]));
		return m;
	}

	/** Puts the buttons on their rectangles (a negative module is skipped), one of them pressed. */
	static Anim.Fr place(Anim.Fr f, int[][] m, int[][] r, int pressed, boolean areas) {
		// pressed picks the pressed module for that one button, and -1 presses none. Areas are
		// added even for skipped buttons, so area indices follow the order of r.
		for (int i = 0; i < r.length; i++) {
			if (m[0][i] >= 0)
				f.at(m[i == pressed ? 1 : 0][i], r[i][0], r[i][1]);
			if (areas)
				f.area(r[i]);
		}
		return f;
	}

	/**
	 * Rectangle i of an evenly spaced run: row(300,110,0,60,200,50,2) is {300,230,200,50}.
	 */
	static int[] row(int x, int y, int dx, int dy, int w, int h, int i) {
		return new int[] { x + dx * i, y + dy * i, w, h };
	}

	// ---------------------------------------------------------------- UI (origin = screen centre)

	/** f0 background, f1 menu, f2-f7 pressed, f8-f13 languages, f14/f15 continue. */
	static void cover() throws IOException {
		Anim a = new Anim(new Sheet("UI_Cover_1.png"), 400, 240);
		Anim.Fr[] f = a.frames(16);
		int bg = a.mod(shape(800, 480, BG, 'b', ""));
		// Rectangle 3 is the title; its button modules are swapped below for one text module shown
		// in both states.
		int[][] r = { { 300, 150, 200, 50 }, { 300, 210, 200, 50 }, { 300, 270, 200, 50 }, { 200, 40, 400, 70 },
				{ 300, 330, 200, 50 }, { 20, 410, 140, 50 }, { 640, 410, 140, 50 } };
		int[][] m = buttons(a, new String[] { "START", "CONTINUE", "SCORE", "", "ABOUT", "HELP", "SETTING" }, r, BLUE);
		// CONTINUE's two modules are kept for f14 and f15, and its slot is set to -1, so menu
		// frames leave it out but still give it an area.
		int[] cont = { m[0][1], m[1][1] };
		m[0][1] = m[1][1] = -1;
		m[0][3] = m[1][3] = a.mod(shape(400, 70, GOLD, 't', "MAIN MENU"));
		f[0].at(bg, 0, 0);
		// pressed[k-1] is the button pressed on frame k: f1 none, f2 START, f3 CONTINUE (skipped,
		// so nothing is drawn for it), f4 SCORE, then ABOUT, HELP and SETTING. Only f1 carries
		// areas.
		int[] pressed = { -1, 0, 1, 2, 4, 5, 6 };
		for (int k = 1; k <= 7; k++)
			place(f[k].at(bg, 0, 0), m, r, pressed[k - 1], k == 1);
		int[][] lr = new int[5][];
		// Five language buttons, 95 pixels apart from x 170: 170, 265, 360, 455 and 550.
		for (int i = 0; i < 5; i++)
			lr[i] = row(170, 215, 95, 0, 80, 50, i);
		int[][] lm = buttons(a, new String[] { "CH", "TC", "EN", "KR", "JP" }, lr, PURPLE);
		// k - 9 presses nothing on f8, the only frame with areas, then buttons 0 to 4 on f9 to
		// f13.
		for (int k = 8; k <= 13; k++)
			place(f[k].at(bg, 0, 0), lm, lr, k - 9, k == 8);
		f[14].at(cont[0], 300, 210);
		f[15].at(cont[1], 300, 210);
		a.write("UI_Cover");
	}

	/** f0-f3 pages (areas on f0: close, next, previous), f4 buttons, f5-f7 one pressed. */
	static void help() throws IOException {
		Anim a = new Anim(new Sheet("UI_Help_1.png"), 400, 240);
		Anim.Fr[] f = a.frames(8);
		String[] pg = { "HELP 1/3", "HELP 2/3", "HELP 3/3", "HELP 4/4" };
		for (int i = 0; i < 4; i++)
			f[i].at(a.mod(shape(600, 380, PANEL, 'r', pg[i])), 100, 40);
		int[][] r = { { 600, 50, 90, 40 }, { 560, 360, 120, 44 }, { 120, 360, 120, 44 } };
		int[][] m = buttons(a, new String[] { "CLOSE", "NEXT", "PREV" }, r, RED, BLUE, BLUE);
		// The areas go on f0 only. f4 shows all three buttons unpressed, and f5 to f7 press CLOSE,
		// NEXT and PREV in turn.
		for (int[] x : r)
			f[0].area(x);
		for (int k = 4; k < 8; k++)
			place(f[k], m, r, k - 5, false);
		a.write("UI_Help");
	}

	/**
	 * f0 pause menu (5 areas), f1 settings panel, f2 buttons, f3-f7 pressed; f8-f14 settings
	 * controls (modules 2 and 3 are the knobs; f8 areas: close, music -/+, sound -/+, two labels,
	 * grid box, volume bar), f9 close pressed, f15/f16 bar fills, f17 grid tick.
	 */
	static void pause() throws IOException {
		Anim a = new Anim(new Sheet("UI_Pause_1.png"), 400, 240);
		Anim.Fr[] f = a.frames(18);
		int[][] r = new int[5][];
		for (int i = 0; i < 5; i++)
			r[i] = row(300, 110, 0, 60, 200, 50, i);
		int[][] m = buttons(a, new String[] { "RESUME", "RESTART", "SETTINGS", "SAVE & QUIT", "SCORES" }, r, BLUE);
		// f0 stacks the panel, the title and the five buttons with their areas; f2 holds the same
		// buttons without areas.
		f[0].at(a.mod(shape(300, 380, PANEL, 'r', "")), 250, 50).at(a.mod(shape(300, 44, GOLD, 't', "PAUSED")), 250, 58);
		place(f[0], m, r, -1, true);
		place(f[2], m, r, -1, false);
		// f3 to f7 each hold a single button, i, in its pressed look and nothing else.
		for (int i = 0; i < 5; i++)
			f[3 + i].at(m[1][i], r[i][0], r[i][1]);
		int track = a.mod(shape(212, 12, 0xFF111111, 'b', ""));
		f[1].at(a.mod(shape(500, 380, PANEL, 'r', "")), 150, 50).at(a.mod(shape(500, 44, GOLD, 't', "SETTINGS")), 150, 56)
				.at(track, 320, 154).at(track, 320, 234).at(a.mod(shape(120, 40, WHITE, 't', "GRID")), 320, 300);
		// In cr and its colour list the order is close, grid box, music and sound knobs, music -
		// and +, sound - and +, then the two labels.
		int[][] cr = { { 560, 58, 80, 36 }, { 270, 300, 40, 40 }, { 420, 146, 12, 28 }, { 420, 226, 12, 28 },
				{ 270, 140, 40, 40 }, { 540, 140, 40, 40 }, { 270, 220, 40, 40 }, { 540, 220, 40, 40 },
				{ 165, 140, 95, 40 }, { 165, 220, 95, 40 } };
		int[][] cm = buttons(a, new String[] { "CLOSE", "", "", "", "-", "+", "-", "+", "MUSIC", "SOUND" }, cr,
				RED, GREY, GOLD, GOLD, BLUE, BLUE, BLUE, BLUE, PANEL, PANEL);
		// pressed[k-8] serves f8 to f14. f9 is skipped by the loop and holds only the pressed
		// close, so entry 1 goes unused.
		int[] pressed = { -1, 0, 4, 5, 6, 7, -1 };
		for (int k = 8; k <= 14; k++)
			if (k != 9)
				place(f[k], cm, cr, pressed[k - 8], false);
		f[9].at(cm[1][0], 560, 58);
		// These areas are added in a different order from cr, so index f8's areas by this list
		// rather than by cr.
		for (int i : new int[] { 0, 4, 5, 6, 7, 8, 9, 1 })
			f[8].area(cr[i]);
		// The volume bar area spans the track from x 320 to 520, level with the music knob.
		f[8].area(320, 146, 200, 28);
		// One 8-pixel fill module serves both bars, placed where each track starts.
		int fill = a.mod(shape(8, 12, GREEN, 'b', ""));
		f[15].at(fill, 320, 154);
		f[16].at(fill, 320, 234);
		f[17].at(a.mod(shape(30, 30, GREEN, 'r', "ON")), 275, 305);
		a.write("UI_Pause");
	}

	/**
	 * f0 rank page (areas: back, rank tab, achievement tab, easy/medium/hard, card, list), f1
	 * achievement page (back, tabs, previous, next, 4 icon corners, 4 text boxes), f2-f4 pressed
	 * previous/next/back, f5 mode highlight, f6-f10 level cards.
	 */
	static void score() throws IOException {
		Anim a = new Anim(new Sheet("UI_Score.png"), 400, 240);
		Anim.Fr[] f = a.frames(11);
		int[][] tr = { { 20, 20, 100, 44 }, { 300, 20, 140, 44 }, { 460, 20, 160, 44 } };
		int[][] tm = buttons(a, new String[] { "BACK", "RANK", "ACHIEVE" }, tr, RED, PURPLE, PURPLE);
		// The background has a transparent 200x300 window at (60,100), framed by a gold rim 4
		// pixels larger on each side.
		f[0].at(a.mod(hole(shape(800, 480, BG, 'b', ""), 60, 100, 200, 300)), 0, 0)
				.at(a.mod(shape(208, 308, GOLD, 'f', "")), 56, 96);
		// f0 draws tab 2 in its pressed colours, and f1 below draws tab 1.
		place(f[0], tm, tr, 2, true);
		int[][] mr = { { 300, 78, 120, 38 }, { 430, 78, 120, 38 }, { 560, 78, 120, 38 } };
		place(f[0], buttons(a, new String[] { "EASY", "MEDIUM", "HARD" }, mr, GREEN), mr, -1, true);
		f[0].area(60, 100, 200, 300);
		// The TOP 10 title is pasted 2 pixels down into the list panel before the two become one
		// module.
		f[0].at(a.mod(paste(shape(460, 300, PANEL, 'r', ""), shape(460, 34, GOLD, 't', "TOP 10"), 0, 2)), 300, 125)
				.area(300, 125, 460, 300);
		place(f[1].at(a.mod(shape(800, 480, BG, 'b', "")), 0, 0), tm, tr, 1, true);
		int[][] pr = { { 200, 420, 120, 44 }, { 480, 420, 120, 44 } };
		int[][] pm = buttons(a, new String[] { "PREV", "NEXT" }, pr, BLUE);
		place(f[1], pm, pr, -1, true);
		int rowImg = a.mod(shape(660, 72, PANEL, 'r', ""));
		// Four rows 80 pixels apart from y 85; each icon area sits 10 pixels in and 4 down from
		// its row. The text boxes are added after all four icon areas.
		for (int i = 0; i < 4; i++)
			f[1].at(rowImg, 70, 85 + 80 * i).area(80, 89 + 80 * i, 64, 64);
		for (int i = 0; i < 4; i++)
			f[1].area(160, 85 + 80 * i, 560, 72);
		// These pressed copies are centred on the frame origin rather than drawn at their screen
		// spot.
		f[2].c(pm[1][0]);
		f[3].c(pm[1][1]);
		f[4].c(tm[1][0]);
		f[5].c(a.mod(shape(124, 42, GOLD, 'f', "")));
		// Five cards share four ground colours, so level 5 uses MAPC[0].
		for (int l = 0; l < 5; l++)
			f[6 + l].c(a.mod(shape(180, 120, MAPC[l % 4], 'r', "LEVEL " + (l + 1))));
		a.write("UI_Score");
	}

	/**
	 * f0 panel (areas: close, start, number, spare, picture, normal/elite/endless, f24 centre,
	 * preview box, carousel centre), f1/f5/f9 mode banners, f10-f12 and f29 level numbers, f13-f15
	 * and f28 level pictures, f16/f17 "?", f20/f21 start, f22/f23 close, f24 locked, f25-f27
	 * previews, f31/f32 mode highlight, f33-f35 mode buttons.
	 */
	static void selectLv() throws Exception {
		Anim a = new Anim(new Sheet("UI_SelectLv_1.png"), 400, 240);
		Anim.Fr[] f = a.frames(36);
		// A transparent 230x150 window at (135,155), ringed by a gold rim 4 pixels larger, with
		// the title above.
		f[0].at(a.mod(hole(shape(800, 480, BG, 'b', ""), 135, 155, 230, 150)), 0, 0)
				.at(a.mod(shape(238, 158, GOLD, 'f', "")), 131, 151).at(a.mod(shape(360, 44, WHITE, 't', "SELECT LEVEL")), 20, 20);
		// Eleven areas in the documented order. The picture rectangle appears again at index 8,
		// and index 10 has the same size 20 pixels higher.
		int[][] ar = { { 700, 20, 80, 40 }, { 560, 390, 180, 60 }, { 180, 95, 140, 44 }, { 135, 320, 230, 30 },
				{ 135, 155, 230, 150 }, { 430, 300, 100, 50 }, { 540, 300, 100, 50 }, { 650, 300, 100, 50 },
				{ 135, 155, 230, 150 }, { 430, 120, 320, 160 }, { 135, 135, 230, 150 } };
		for (int[] r : ar)
			f[0].area(r);
		String[] md = { "NORMAL", "ELITE", "ENDLESS" };
		int[] mc = { GREEN, ORANGE, PURPLE };
		// Mode banners go on frames 1, 5 and 9 (1 + 4i); mode buttons are centred on frames 33 to
		// 35.
		for (int i = 0; i < 3; i++) {
			f[1 + 4 * i].at(a.mod(shape(320, 44, mc[i], 'r', md[i] + " MODE")), 430, 60);
			f[33 + i].c(a.mod(shape(100, 50, mc[i], 'r', md[i])));
		}
		for (int l = 0; l < 4; l++) {
			// Levels 1 to 3 use frames 10 to 12 and 13 to 15, and level 4 uses 29 and 28. Each
			// picture is the real level map at 10 pixels a tile, 230x150, the size of the window.
			f[l < 3 ? 10 + l : 29].c(a.mod(shape(140, 44, GOLD, 'r', "LEVEL " + (l + 1))));
			f[l < 3 ? 13 + l : 28].c(a.mod(map(l, 10)));
		}
		f[16].c(a.mod(shape(230, 150, GREY, 'r', "?")));
		// f17 gets the very same part arrays as f16, so it shows the same '?' module.
		f[17].parts.addAll(f[16].parts);
		// sr only sets the START module's size; f20 and f21 centre it on the origin. cr places
		// CLOSE at its screen spot.
		int[][] sr = { { 0, 0, 180, 60 } }, cr = { { 700, 20, 80, 40 } };
		int[][] sm = buttons(a, new String[] { "START" }, sr, GREEN), cm = buttons(a, new String[] { "CLOSE" }, cr, RED);
		f[20].c(sm[0][0]);
		f[21].c(sm[1][0]);
		place(f[22], cm, cr, -1, false);
		place(f[23], cm, cr, 0, false);
		f[24].c(a.mod(shape(230, 150, GREY, 'r', "LOCKED")));
		for (int l = 0; l < 3; l++)
			f[25 + l].at(a.mod(shape(320, 160, PANEL, 'r', "LEVEL " + (l + 1))), 430, 120);
		f[31].c(a.mod(shape(112, 62, GOLD, 'f', "")));
		// Alpha 0x40 makes this a faint gold fill.
		f[32].c(a.mod(shape(104, 54, 0x40F1C40F, 'r', "")));
		a.write("UI_SelectLv");
	}

	/**
	 * HUD in TowerImg.png: f0/f1 speed, f2/f3 pause/resume, f4 menu (f0 areas: speed, pause, menu,
	 * money, life, round image, wave number), f5-f7 upgrade (f5 area 0 = price label, raw), f8 sell,
	 * f9 top strip, f11 speed level.
	 */
	static void control() throws IOException {
		// Draws into ATLAS from y 768 across its full 1024-pixel width.
		Anim a = new Anim(new Sheet("TowerImg.png", ATLAS, 0, 768, 1024), 400, 240);
		Anim.Fr[] f = a.frames(12);
		String[] l = { "FAST", "FAST", "PAUSE", "PLAY", "MENU" };
		int[] c = { BLUE, ORANGE, BLUE, GREEN, PURPLE };
		// The speed buttons are 56 pixels wide, the others 64, all 56 high, each centred on its
		// own frame.
		for (int i = 0; i < 5; i++)
			f[i].c(a.mod(shape(i < 2 ? 56 : 64, 56, c[i], 'r', l[i])));
		f[11].c(a.mod(shape(56, 56, RED, 'r', "FAST+")));
		// f0's areas sit at screen positions, while the buttons they match are drawn centred on
		// their own frames.
		int[][] ar = { { 740, 200, 56, 56 }, { 656, 420, 64, 56 }, { 728, 420, 64, 56 }, { 20, 6, 150, 32 },
				{ 630, 6, 150, 32 }, { 470, 6, 64, 32 }, { 540, 11, 66, 22 } };
		for (int[] r : ar)
			f[0].area(r);
		// A translucent plate drawn under the upgrade and sell buttons.
		int plate = a.mod(shape(60, 16, 0xCC000000, 'r', ""));
		String[] ul = { "UP", "UP", "MAX", "SELL" };
		int[] uc = { GREEN, GREY, GOLD, RED };
		for (int i = 0; i < 4; i++) {
			// Each button sits 36 pixels left of and 40 above the origin; the third button, MAX,
			// gets no plate.
			f[5 + i].rel(a.mod(shape(72, 60, uc[i], 'r', ul[i])), -36, -40);
			if (i != 2)
				f[5 + i].rel(plate, -30, 22);
		}
		// rarea keeps this area relative to the origin, covering the plate at (-30,22), 60x16.
		f[5].rarea(-30, 22, 60, 16);
		f[9].at(a.mod(shape(800, 44, 0x99000000, 'b', "")), 0, 0);
		a.write("UI_Control");
	}

	/** Tower bar in TowerImg.png: f0 four slots, f1 six (areas: slots, then price labels), f2-f7 icons. */
	static void turrent() throws IOException {
		Anim a = new Anim(new Sheet("TowerImg.png", ATLAS, 0, 1536, 1024), 400, 240);
		Anim.Fr[] f = a.frames(8);
		// The slot module is a 66x72 box with a 44x12 dark strip pasted at (11,60).
		int slot = a.mod(paste(shape(66, 72, 0xFF34495E, 'r', ""), shape(44, 12, 0xCC000000, 'b', ""), 11, 60));
		int[] dim = new int[6];
		for (int i = 0; i < 6; i++) {
			// Each tower gets a module at .4 brightness for the slots, and a full-colour icon
			// centred on frames 2 to 7.
			dim[i] = a.mod(shape(56, 44, sh(TC[i], .4f), 'r', TN[i]));
			f[2 + i].c(a.mod(shape(56, 44, TC[i], 'r', TN[i])));
		}
		// v 0 builds f0 with 4 slots and v 1 builds f1 with 6; the backing is 10 + 70n wide, so
		// 290 or 430.
		for (int v = 0; v < 2; v++) {
			int n = 4 + 2 * v;
			f[v].at(a.mod(shape(10 + 70 * n, 80, 0xCC1B2A41, 'r', "")), 225, 400);
			// Slots are 70 pixels apart from x 230, each dimmed icon 5 pixels in and 14 down, and
			// one area per slot.
			for (int i = 0; i < n; i++)
				f[v].at(slot, 230 + 70 * i, 404).at(dim[i], 235 + 70 * i, 418).area(230 + 70 * i, 404, 66, 72);
			// Strip areas follow all slot areas, so area n + i is slot i's strip, 11 pixels in and
			// 60 down as in the slot module.
			for (int i = 0; i < n; i++)
				f[v].area(241 + 70 * i, 464, 44, 12);
		}
		a.write("UI_Turrent");
	}

	/**
	 * f1 background, f0 rim (areas: exit, list clip), f2/f3 exit, f9 selection, f12-f16 fly-in
	 * icons, f17 item list (areas: buy coins, buy bombs).
	 */
	static void shop() throws IOException {
		Anim a = new Anim(new Sheet("shop.png"), 400, 240);
		Anim.Fr[] f = a.frames(18);
		// f1 darkens the whole screen and adds the panel; f0 holds the rim and title bar, with
		// areas for exit and for the list.
		f[1].at(a.mod(shape(800, 480, 0x99000000, 'b', "")), 0, 0).at(a.mod(shape(500, 360, PANEL, 'r', "")), 150, 60);
		f[0].at(a.mod(paste(shape(500, 360, GOLD, 'f', ""), shape(500, 44, GOLD, 'r', "SHOP"), 0, 0)), 150, 60)
				.area(560, 66, 80, 32).area(170, 70, 460, 330);
		int[][] er = { { 560, 66, 80, 32 } };
		int[][] em = buttons(a, new String[] { "EXIT" }, er, RED);
		place(f[2], em, er, -1, false);
		place(f[3], em, er, 0, false);
		String[] il = { "BUY 500 COINS", "BUY 6 SUPER BOMBS" };
		// Items 100 pixels apart from y 150, each with an area matching its rectangle.
		for (int i = 0; i < 2; i++)
			f[17].at(a.mod(paste(shape(460, 80, BLUE, 'r', ""), shape(460, 24, WHITE, 't', il[i]), 0, 2)), 170, 150 + 100 * i)
					.area(170, 150 + 100 * i, 460, 80);
		f[9].c(a.mod(shape(460, 80, 0x66F1C40F, 'r', "")));
		String[] fl = { "$", "$", "+500", "$", "BOMBS" };
		// Fly-in discs are gold except the last, which is dark grey.
		for (int i = 0; i < 5; i++)
			f[12 + i].c(a.mod(shape(60, 60, i == 4 ? 0xFF333333 : GOLD, 'o', fl[i])));
		a.write("shop");
	}

	/** Over, loading, dif, flash, NewTitle, achi, HP, UI_Char1/2 and UI_Range. */
	static void small() throws IOException {
		// Each Anim here has its own sheet. Only Over uses origin (400,240), so its positions are
		// screen coordinates; the rest use (0,0).
		Anim a = new Anim(new Sheet("Over.png"), 400, 240);
		a.fr().at(a.mod(shape(400, 140, GREEN, 'r', "YOU WIN")), 200, 170);
		a.fr().at(a.mod(shape(400, 140, RED, 'r', "YOU LOSE")), 200, 170);
		a.write("Over");
		a = new Anim(new Sheet("loading.png"), 0, 0);
		int plate = a.mod(shape(150, 32, PANEL, 'r', "LOADING")), dot = a.mod(shape(10, 10, GOLD, 'o', ""));
		// Three frames with one, two and three dots to the right of the plate, cycled every 250 ms
		// by the action below.
		for (int k = 0; k < 3; k++) {
			Anim.Fr f = a.fr().rel(plate, -75, -16);
			for (int j = 0; j <= k; j++)
				f.rel(dot, 82 + 14 * j, -5);
		}
		a.act(250, 0, 1, 2);
		a.write("loading");
		a = new Anim(new Sheet("dif.png"), 0, 0);
		a.fr().c(a.mod(shape(40, 20, GREY, 'r', "DIF")));
		a.write("dif");
		a = new Anim(new Sheet("flash.png"), 0, 0);
		// Four frames whose discs grow and shrink again: 6, 12, 18, 12 pixels.
		for (int d : new int[] { 6, 12, 18, 12 })
			a.fr().c(a.mod(shape(d, d, 0xCCFFFFAA, 'o', "")));
		a.act(80, 0, 1, 2, 3);
		a.write("flash");
		a = new Anim(new Sheet("NewTitle.png"), 0, 0);
		int nw = a.mod(shape(80, 30, ORANGE, 'r', "NEW"));
		// Five identical frames sharing one module.
		for (int i = 0; i < 5; i++)
			a.fr().rel(nw, 80, -15);
		a.write("NewTitle");
		// banner above its anchor, with a hole where the icon is drawn (anchor + (5,-80), 64x64)
		a = new Anim(new Sheet("achi.png"), 0, 0);
		for (int c : new int[] { GOLD, ORANGE })
			a.fr().rel(a.mod(paste(hole(shape(300, 80, c, 'r', ""), 5, 4, 64, 64),
					shape(220, 80, BLACK, 't', "ACHIEVEMENT\nUNLOCKED"), 74, 0)), 0, -84);
		a.act(300, 0, 1);
		a.write("achi");
		a = new Anim(new Sheet("HP.png"), 0, 0);
		a.mod(shape(25, 6, 0xFF2ECC71, 'b', "")); // image top-left 25x6: the bar fill
		// A dark 27x8 backing, one pixel larger on each side than the fill, drawn at (-14,-4).
		a.fr().rel(a.mod(shape(27, 8, 0xFF222222, 'b', "")), -14, -4);
		a.write("HP");
		for (int k = 0; k < 2; k++) {
			a = new Anim(new Sheet("UI_Char" + (k + 1) + ".png"), 0, 0);
			// UI_Char1 has 22-pixel cells at scale 3 in white, UI_Char2 8-pixel cells at scale 1
			// in yellow; frame d is digit d.
			for (int d = 0; d < 10; d++)
				a.fr().rel(a.mod(digit(d, k == 0 ? 22 : 8, k == 0 ? 3 : 1, k == 0 ? WHITE : 0xFFFFE066)), 0, 0);
			a.write("UI_Char" + (k + 1));
		}
		a = new Anim(new Sheet("UI_Range.png"), 0, 0);
		// Two 100-pixel range discs, faint white then faint orange, each with an opaque rim from
		// 'c'.
		a.fr().c(a.mod(shape(100, 100, 0x33FFFFFF, 'c', "")));
		a.fr().c(a.mod(shape(100, 100, 0x33FF8800, 'c', "")));
		a.write("UI_Range");
	}

	/** Digit d in a cell x cell glyph, scaled s, with a dark shadow. */
	static BufferedImage digit(int d, int cell, int s, int col) {
		BufferedImage im = img(cell, cell);
		// x0 centres the 5*s-wide glyph: cell 22 with s 3 gives (22 - 15) / 2 = 3.
		int x0 = (cell - 5 * s) / 2;
		// Pass 0 draws the glyph in black one pixel right and down, and pass 1 draws it in col on
		// top. Each row character read in base 32 gives five bits, bit 4 - c for column c. With
		// cell 8 and s 1 the shadow's lowest row lands on y 7, still inside the image.
		for (int pass = 0; pass < 2; pass++)
			for (int r = 0; r < 7; r++)
				for (int c = 0; c < 5; c++)
					if ((Character.digit(DIG[d].charAt(r), 32) >> 4 - c & 1) != 0)
						for (int i = 0; i < s * s; i++)
							im.setRGB(x0 + c * s + i % s + 1 - pass, r * s + i / s + 1 - pass, pass == 0 ? BLACK : col);
		return im;
	}

	// ---------------------------------------------------------------- towers, enemies, bullets

	/**
	 * T0i_l: actions 0-19 idle at facing k*18 degrees (0 up, clockwise on screen), 20-39 attacking
	 * (4 frames); every frame's area 0 is a 2x2 box on the muzzle, 22 px out.
	 */
	static void towers() throws IOException {
		// Towers 0 to 2 draw into ATLAS, one 256x256 cell per level l at (256l, 256i); towers 3 to
		// 5 get their own T0i_l.png.
		for (int i = 0; i < 6; i++)
			for (int l = 0; l < 3; l++) {
				String n = "T0" + i + "_" + l;
				Anim a = new Anim(i < 3 ? new Sheet("TowerImg.png", ATLAS, 256 * l, 256 * i, 256) : new Sheet(n + ".png"), 0, 0);
				// The body grows 6 pixels per level (36, 42, 48) and brightens from .7 to 1.1;
				// even towers get a disc, odd ones a rounded box.
				int b = 36 + 6 * l;
				BufferedImage body = shape(b, b, sh(TC[i], .7f + .2f * l), i % 2 == 0 ? 'o' : 'r', "");
				// Level l gets l + 1 white pips 8 pixels apart, centred 10 pixels above the
				// bottom: for l 2 they are offset -8, 0 and +8.
				for (int p = 0; p <= l; p++)
					paste(body, shape(6, 6, WHITE, 'o', ""), b / 2 - 3 + (2 * p - l) * 4, b - 10);
				int bm = a.mod(body), fl = a.mod(shape(14, 14, i == 3 ? 0xFFB3FFFF : i == 4 ? 0xFFFF5500 : 0xFFFFF176, 'o', ""));
				int[] bar = new int[20];
				for (int k = 0; k < 20; k++)
					bar[k] = a.mod(barrel(k * 18));
				// 100 frames: 0 to 19 hold one idle frame per facing d, then come four attack
				// frames per facing at 20 + 4d + j. The barrel recoils 0, 3, 2, 1 pixels for j 0
				// to 3, and the flash shows on j 0 and 1. For k 45: d 6 (108 degrees), j 1, recoil
				// 3.
				for (int k = 0; k < 100; k++) {
					int d = k < 20 ? k : (k - 20) / 4, j = k < 20 ? -1 : (k - 20) % 4, rec = j < 0 ? 0 : new int[] { 0, 3, 2, 1 }[j];
					double dx = Math.sin(Math.toRadians(d * 18)), dy = -Math.cos(Math.toRadians(d * 18));
					// The muzzle point is 22 pixels from the centre with screen y pointing down: d
					// 0 gives (0,-22) and d 5 (90 degrees) gives (22,0).
					int mx = (int) Math.round(22 * dx), my = (int) Math.round(22 * dy);
					// Barrel images are 48x48 with the pivot at (24,24), so -24 centres them;
					// recoil moves against the facing.
					Anim.Fr f = a.fr().rel(bm, -b / 2, -b / 2).rel(bar[d], -24 - (int) Math.round(rec * dx), -24 - (int) Math.round(rec * dy));
					if (j == 0 || j == 1)
						f.rel(fl, mx - 7, my - 7);
					f.rarea(mx - 1, my - 1, 2, 2);
				}
				// Actions 0 to 19 show idle frame k for 200 ms; actions 20 to 39 play frames 20 +
				// 4k to 23 + 4k at 60 ms each.
				for (int k = 0; k < 20; k++)
					a.act(200, k);
				for (int k = 0; k < 20; k++)
					a.act(60, 20 + 4 * k, 21 + 4 * k, 22 + 4 * k, 23 + 4 * k);
				a.write(n);
			}
	}

	static BufferedImage barrel(int deg) {
		BufferedImage im = img(48, 48);
		Graphics2D g = gfx(im);
		g.setColor(new Color(0xFF222222));
		g.setStroke(new BasicStroke(7, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		double t = Math.toRadians(deg);
		// A 19-pixel round-capped line from the centre toward deg, 0 up and clockwise, by the same
		// sine and cosine as the muzzle in towers.
		g.drawLine(24, 24, 24 + (int) Math.round(19 * Math.sin(t)), 24 - (int) Math.round(19 * Math.cos(t)));
		g.dispose();
		return im;
	}

	/**
	 * E00-E10: actions 0 up, 1 right, 2 down, 3 left (2 frames), origin at the feet. ed00-ed10: 4
	 * actions of the same 3 death frames, in E0n_0.png, ed09.png (live art at 0,256) and E10_1.png.
	 */
	static void enemies() throws IOException {
		// Shared sheet for enemy 9: the death frames at the top and the live art from y 256.
		BufferedImage ed09 = img(256, 320);
		int[] es = { 32, 34, 36, 38, 32, 40, 36, 44, 48, 44, 48 };
		for (int id = 0; id < 11; id++) {
			// The hue steps evenly over the 11 ids.
			int s = es[id], col = Color.HSBtoRGB(id / 11f, .7f, .95f);
			String nn = String.format("%02d", id);
			Anim a = new Anim(id == 9 ? new Sheet("ed09.png", ed09, 0, 256, 256) : new Sheet("E" + nn + ".png"), 0, 0);
			for (int d = 0; d < 4; d++) {
				int m = a.mod(enemy(s, col, d, id));
				// Two frames per facing, the second 2 pixels higher, so the action bobs the body.
				a.fr().rel(m, -s / 2, -s);
				a.fr().rel(m, -s / 2, -s - 2);
				a.act(150, 2 * d, 2 * d + 1);
			}
			a.write("E" + nn);
			a = new Anim(id == 9 ? new Sheet("ed09.png", ed09, 0, 0, 256) : new Sheet(id < 9 ? "E0" + id + "_0.png" : "E10_1.png"), 0, 0);
			// Three death frames: the darkened body with an X, a flat disc half as high, then a
			// wider stain whose mask caps alpha at 0xAA. All four actions play the same frames.
			a.fr().rel(a.mod(enemy(s, sh(col, .5f), -1, id)), -s / 2, -s);
			a.fr().rel(a.mod(shape(s, s / 2, sh(col, .4f), 'o', "")), -s / 2, -s / 2);
			a.fr().rel(a.mod(shape(6 * s / 5, s / 4, sh(col, .3f) & 0xAAFFFFFF, 'o', "")), -3 * s / 5, -s / 4);
			for (int d = 0; d < 4; d++)
				a.act(120, 0, 1, 2);
			a.write("ed" + nn);
		}
		// Saved last, once both enemy-9 Anims have drawn into it.
		save(ed09, SP + "ed09.png");
	}

	/** Body (disc for even ids) with an eye toward the facing; dir -1 draws a dead body with an X. */
	static BufferedImage enemy(int s, int col, int dir, int id) {
		BufferedImage im = shape(s, s, col, id % 2 == 0 ? 'o' : 'r', dir < 0 ? "X" : "");
		if (dir >= 0) {
			// An eye of size s/3 moves s/4 from the centre toward dir (0 up, 1 right, 2 down, 3
			// left), with a pupil half its size centred in it. For s 32 and dir 1, e is 10 and the
			// eye's corner is (16 + 8 - 5, 16 - 5) = (19, 11).
			int e = s / 3, x = s / 2 + new int[] { 0, s / 4, 0, -s / 4 }[dir] - e / 2, y = s / 2 + new int[] { -s / 4, 0, s / 4, 0 }[dir] - e / 2;
			paste(paste(im, shape(e, e, WHITE, 'o', ""), x, y), shape(e / 2, e / 2, BLACK, 'o', ""), x + e / 4, y + e / 4);
		}
		return im;
	}

	/** Appends one frame per disc size, centred, and an action of them. */
	static void boom(Anim a, int... d) {
		int[] f = new int[d.length];
		for (int i = 0; i < d.length; i++) {
			// Each index is read from frs.size() before its frame is added, so the action refers
			// to exactly the new frames; colours alternate frame by frame.
			f[i] = a.frs.size();
			a.fr().c(a.mod(shape(d[i], d[i], i % 2 == 0 ? 0xEEFF9800 : 0xDDFF5722, 'o', "")));
		}
		a.act(60, f);
	}

	/** bullet01/02 missiles pointing right (action 1 explosion), bullet03 beam, bullet05 shell. */
	static void bullets() throws IOException {
		// bullet01 and bullet02 take the colours of towers 1 and 2. Their two frames differ only
		// in the disc at the tail, action 0 switches between them, and boom adds action 1.
		for (int k = 1; k <= 2; k++) {
			Anim a = new Anim(new Sheet("bullet0" + k + ".png"), 0, 0);
			for (int c : new int[] { 0xFFFFEB3B, 0xFFFF9800 })
				a.fr().c(a.mod(paste(shape(24, 8, TC[k], 'r', ""), shape(7, 7, c, 'o', ""), 0, 0)));
			a.act(100, 0, 1);
			boom(a, 12, 20, 28, 34);
			a.write("bullet0" + k);
		}
		Anim a = new Anim(new Sheet("bullet03.png"), 0, 0);
		// Beam frames are 32x6 with a 2-pixel white core, drawn from x 0 and 3 pixels above y 0.
		// Action 0 flickers between them, and frame 2 with action 1 is the glow.
		for (int c : new int[] { 0xFF00E5FF, 0xFF80F8FF })
			a.fr().rel(a.mod(paste(shape(32, 6, c, 'b', ""), shape(32, 2, WHITE, 'b', ""), 0, 2)), 0, -3);
		a.act(80, 0, 1, 0, 1);
		a.fr().c(a.mod(shape(16, 16, 0xCC80F8FF, 'o', "")));
		a.act(100, 2);
		a.write("bullet03");
		a = new Anim(new Sheet("bullet05.png"), 0, 0);
		a.fr().c(a.mod(shape(16, 8, 0x66000000, 'o', ""))); // frame 0: the shell's shadow
		// Puffs grow 12, 18 and 24 pixels while alpha falls 0xAA, 0x88, 0x66; the shift applies to
		// the whole difference before the colour is ORed in.
		for (int i = 0; i < 3; i++)
			a.fr().c(a.mod(shape(12 + 6 * i, 12 + 6 * i, 0xAA - 0x22 * i << 24 | 0x9E9E9E, 'o', "")));
		a.fr().c(a.mod(shape(10, 10, 0xFF212121, 'o', "")));
		// Action 0 plays the puffs, actions 1 and 2 both show the shell (frame 4), and boom
		// appends action 3 with frames 5 to 8.
		a.act(80, 1, 2, 3);
		a.act(100, 4);
		a.act(100, 4);
		boom(a, 20, 32, 44, 52);
		a.write("bullet05");
	}

	// ---------------------------------------------------------------- maps and plain images

	/** Global.pass0n read from the source, [row][column]. */
	static byte[][] pass(int n) throws IOException {
		// Parses the array text from "pass0n = {" up to the next "};" after it and turns each
		// inner {...} into one row. The source must spell the array that way and keep each row in
		// single braces.
		String s = Files.readString(Path.of("src/main/java/framework/Global.java"));
		s = s.substring(s.indexOf("pass0" + n + " = {"));
		s = s.substring(s.indexOf('{') + 1, s.indexOf("};"));
		List<byte[]> rows = new ArrayList<>();
		Matcher m = Pattern.compile("\\{([^}]*)\\}").matcher(s);
		while (m.find()) {
			String[] v = m.group(1).split(",");
			byte[] r = new byte[v.length];
			// Byte.parseByte throws on any value outside -128..127 or on text that is not a
			// number, which stops the tool.
			for (int i = 0; i < v.length; i++)
				r[i] = Byte.parseByte(v[i].trim());
			rows.add(r);
		}
		return rows.toArray(new byte[0][]);
	}

	/** Level l's ground, grid, rocks (pass value != 0) and entrance/exit tiles, t px per tile. */
	static BufferedImage map(int l, int t) throws IOException {
		// Every picture covers 23x15 tiles whatever p holds: t 64 gives 1472x960 and t 10 gives
		// 230x150.
		byte[][] p = pass(l + 1);
		BufferedImage im = new BufferedImage(23 * t, 15 * t, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = gfx(im);
		g.setColor(new Color(MAPC[l]));
		g.fillRect(0, 0, 23 * t, 15 * t);
		// Faint black lines on every tile edge, both outer borders included.
		g.setColor(new Color(0x30000000, true));
		for (int i = 0; i <= 23; i++)
			g.drawLine(i * t, 0, i * t, 15 * t);
		for (int i = 0; i <= 15; i++)
			g.drawLine(0, i * t, 23 * t, i * t);
		// Rocks are inset 1 pixel, and they are labelled only on tiles of 32 pixels or more, so
		// the small previews stay plain.
		for (int r = 0; r < p.length; r++)
			for (int c = 0; c < p[r].length; c++)
				if (p[r][c] != 0)
					paste(im, shape(t - 2, t - 2, 0xFF4A3B32, 'r', t < 32 ? "" : "ROCK"), c * t + 1, r * t + 1);
		int[][] gs = GATES[l];
		for (int e = 0; e < gs.length; e++)
			for (int k = 0; k < 2; k++) {
				// With two entrances the labels are numbered (IN 1, OUT 1, IN 2, OUT 2). A GATES
				// entry holds the in tile and then the out tile, hence the indices 2k and 2k+1.
				String w = (k == 0 ? "IN" : "OUT") + (gs.length > 1 ? " " + (e + 1) : "");
				// The in tile is green and the out tile red, both translucent.
				paste(im, shape(t, t, k == 0 ? 0xCC2ECC71 : 0xCCE74C3C, 'b', t < 32 ? "" : w), gs[e][2 * k] * t, gs[e][2 * k + 1] * t);
			}
		g.dispose();
		return im;
	}

	static void maps() throws IOException {
		// Level 1's picture is saved as png and the others as jpg; the .map refers to it by name
		// without an extension.
		for (int l = 0; l < 4; l++) {
			String n = "map" + (l + 1);
			save(map(l, 64), T + "img/" + n + (l == 0 ? "-hd.png" : "-hd.jpg"));
			try (DataOutputStream o = out(T + "map/" + n + ".map")) {
				// The .map is written as a byte 1, the image name, an empty string, the ints 64,
				// 64, 23, 15 (the tile size and grid that map() draws) and a final byte 1.
				o.writeByte(1);
				o.writeUTF(n + "-hd");
				o.writeUTF("");
				for (int v : new int[] { 64, 64, 23, 15 })
					o.writeInt(v);
				o.writeByte(1);
			}
		}
	}

	static void images() throws IOException {
		// Each row holds a path under A, width, height, ARGB colour, shape kind and label, cast
		// back in the loop below.
		Object[][] t = { { "td/sprite/logo0.png", 256, 128, BLUE, 'r', "LOGO" }, { "td/sprite/logo1.png", 256, 128, GREEN, 'r', "LOGO" },
				{ "td/sprite/eye.png", 48, 32, WHITE, 'o', "EYE" }, { "td/img/UI_Co.png", 64, 64, GREY, 'r', "UI" },
				{ "td/img/mask11.png", 200, 60, 0x5533AA33, 'r', "" }, { "td/img/mask31.png", 64, 64, 0x5533AA33, 'r', "" },
				{ "td/img/mask32.png", 64, 64, 0x5533AA33, 'r', "" }, { "td/img/base-td.png", 96, 96, 0x553498DB, 'c', "BASE" },
				{ "td/img/round.png", 64, 32, GOLD, 'r', "WAVE" }, { "td/img/pause.png", 96, 32, RED, 'r', "PAUSED" },
				{ "td/newImg/moregame.png", 140, 60, PURPLE, 'r', "MORE GAMES" }, { "td/newImg/superbomb1.png", 64, 64, RED, 'o', "BOMB" },
				{ "td/newImg/superbomb2.png", 64, 64, sh(RED, .55f), 'o', "BOMB" }, { "td/newImg/bomb.png", 387, 387, 0x88FF6600, 'o', "BOOM" },
				{ "td/newImg/shopbut01.png", 70, 70, GREEN, 'r', "SHOP" }, { "td/newImg/shopbut02.png", 70, 70, sh(GREEN, .55f), 'r', "SHOP" },
				{ "td/newImg/bombnum.png", 28, 18, WHITE, 'r', "" },
				{ "td/sprite/mh-hd.jpg", 1756, 1188, 0xFF263238, 'b', "STORY" },
				{ "vertical_bg.png", 480, 800, BG, 'b', "HELPER APP" },
				{ "horizontal_bg.png", 800, 480, BG, 'b', "HELPER APP" },
				{ "crack_d.png", 400, 100, GREEN, 'r', "INSTALL" }, { "crack_p.png", 400, 100, sh(GREEN, .55f), 'r', "INSTALL" },
				{ "vqs_bg_1.png", 480, 800, PANEL, 'b', "LOADING" }, { "vqs_bg_2.png", 800, 480, PANEL, 'b', "LOADING" } };
		for (Object[] e : t)
			save(shape((int) e[1], (int) e[2], (int) e[3], (char) e[4], (String) e[5]), A + e[0]);
		for (int i = 1; i <= 5; i++)
			save(shape(800, 480, 0xCC000000, 'b', "HELP " + i), T + "img/help0" + i + ".png");
		// 49 achievement icons with evenly spread hues, each labelled with its index.
		for (int i = 0; i < 49; i++)
			save(shape(64, 64, Color.HSBtoRGB(i / 49f, .6f, .9f), 'o', "" + i), T + "ach/" + i + "-hd.png");
		// An 806x704 overlay with faint lines every 64 pixels, starting at 62.
		BufferedImage grid = img(806, 704);
		Graphics2D g = grid.createGraphics();
		g.setColor(new Color(0x40FFFFFF, true));
		for (int x = 62; x < 806; x += 64)
			g.drawLine(x, 0, x, 703);
		for (int y = 62; y < 704; y += 64)
			g.drawLine(0, y, 805, y);
		save(grid, SP + "grid3-hd.png");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(A + "VqsPhone.apk"))) {
			ZipEntry e = new ZipEntry("README.txt");
			// A fixed entry time makes the archive's bytes independent of when the tool runs.
			e.setTime(0);
			z.putNextEntry(e);
			z.write("Placeholder package.\n".getBytes());
		}
		// The start-up archives that DefendHomeActivity extracts: no entries, so nothing is written.
		for (String n : new String[] { "data", "exdata" })
			new ZipOutputStream(new FileOutputStream(A + n)).close();
	}

	// ---------------------------------------------------------------- sounds, font, particles

	static void sounds() throws Exception {
		// Each row gives a sound number, a length in ms and a pitch in Hz. Number 0 names the file
		// cannon and -1 pass; the rest are named by their number. {6, 5990, 660} gives a
		// 5.99-second file holding one 0.3-second blip.
		int[][] fx = { { 5, 384, 880 }, { 6, 5990, 660 }, { 8, 835, 220 }, { 9, 400, 520 }, { 10, 2229, 1200 },
				{ 11, 2507, 300 }, { 12, 600, 150 }, { 13, 400, 330 }, { 14, 400, 370 }, { 15, 400, 415 }, { 16, 500, 250 },
				{ 17, 600, 200 }, { 18, 500, 440 }, { 19, 1500, 523 }, { 20, 1500, 196 }, { 21, 120, 1000 },
				{ 22, 400, 700 }, { 23, 800, 988 }, { 0, 900, 100 }, { -1, 300, 600 } };
		for (int[] f : fx)
			tone(f[0] > 0 ? "" + f[0] : f[0] == 0 ? "cannon" : "pass", f[1] / 1000.0, new double[] { f[2] }, .3, .2);
		// Files 1 and 2 are 8-second loops of four half-second notes at low volume.
		tone("1", 8, new double[] { 261.6, 329.6, 392, 329.6 }, .5, .06);
		tone("2", 8, new double[] { 220, 261.6, 329.6, 261.6 }, .5, .06);
	}

	/**
	 * len seconds at 22050 Hz mono: notes of `note` seconds fading out, looping when there are
	 * several (music), else one blip then silence; encoded by oggenc to sound/name.ogg.
	 */
	static void tone(String name, double len, double[] notes, double note, double amp) throws Exception {
		// n is the total sample count and per the samples per note: len 8 with note .5 gives
		// 176400 and 11025, so 16 notes, which cycle through the four pitches four times.
		int rate = 22050, n = (int) (len * rate), per = (int) (note * rate);
		ByteBuffer bb = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
		// The 44-byte little-endian WAV header: RIFF size 36 + data, PCM format 1, one channel,
		// the rate, byte rate 2 * rate, block align 2, 16 bits, then the data size 2n.
		bb.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(2 * n);
		for (int i = 0; i < n; i++) {
			// k is the note index and t the time in seconds into that note.
			int k = i / per;
			double t = (double) (i % per) / rate;
			// A single-note sound is silent after note 0. Each note decays as exp(-3t / note) and
			// ramps up over its first 5 ms.
			double v = notes.length > 1 || k == 0
					? amp * Math.sin(2 * Math.PI * notes[k % notes.length] * t) * Math.exp(-3 * t / note) * Math.min(1, t / .005)
					: 0;
			// Scaled to 16-bit samples; the amplitudes used stay below 1, so the value fits in a
			// short.
			bb.putShort((short) (v * 32767));
		}
		File wav = File.createTempFile("tone", ".wav");
		Files.write(wav.toPath(), bb.array());
		new File(T + "sound").mkdirs();
		// -Q silences oggenc and -s 1 fixes the stream's serial number, so repeated runs give the
		// same file; a non-zero exit stops the tool.
		Process p = new ProcessBuilder("oggenc", "-Q", "-s", "1", "-o", T + "sound/" + name + ".ogg", wav.getPath()).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IOException("oggenc failed for " + name);
		wav.delete();
	}

	/** libGDX's default font (lsans-15) copied as cpmsg.fnt/cpmsg.png. */
	static void font() throws IOException {
		try (ZipFile z = new ZipFile(System.getProperty("user.home")
				+ "/.m2/repository/com/badlogicgames/gdx/gdx/1.11.0/gdx-1.11.0.jar")) {
			String u = "com/badlogic/gdx/utils/lsans-15.";
			String fnt = new String(z.getInputStream(z.getEntry(u + "fnt")).readAllBytes(), "UTF-8");
			new File(T + "font").mkdirs();
			// The .fnt text names its page image, so that name is rewritten to match the cpmsg.png
			// copy.
			Files.write(Path.of(T + "font/cpmsg.fnt"), fnt.replace("lsans-15.png", "cpmsg.png").getBytes("UTF-8"));
			Files.write(Path.of(T + "font/cpmsg.png"), z.getInputStream(z.getEntry(u + "png")).readAllBytes());
		}
	}

	/** PFire.par: 60 particles, 40/s, life 0.3-0.6 s, size 14->4, orange to clear red, one velocity initializer. */
	static void particle() throws IOException {
		try (DataOutputStream o = out(T + "particle/PFire.par")) {
			// Big-endian: the count 60, then five floats (rate, the two life bounds, start and end
			// size), the two ARGB colours (the second with zero alpha), the bytes 1 and 0, and
			// four floats -20, 20, -20, 20.
			o.writeInt(60);
			for (float v : new float[] { 40, .3f, .6f, 14, 4 })
				o.writeFloat(v);
			o.writeInt(0xFFFFA020);
			o.writeInt(0x00FF3000);
			o.writeByte(1);
			o.writeByte(0);
			for (float v : new float[] { -20, 20, -20, 20 })
				o.writeFloat(v);
		}
	}
}
