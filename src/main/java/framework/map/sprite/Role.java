/*
 * Gives every moving sprite a tick, a path to follow and a place in a role list. Subclasses supply
 * init and may override extraMove and playAniState. walkTo fills path through Entity, and each
 * tick stepOnPath spends getSpeed() pixels going from waypoint centre to waypoint centre. The step
 * taken goes into moveX and moveY and the facing into direct, which the animation hook can read.
 * clear releases each animation exactly once.
 */
package framework.map.sprite;

import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.PMap;
import framework.util.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * A moving map sprite. Each tick move(map) runs the extraMove hook, then, unless the hook handled
 * the tick, one step along the path found by the Entity path finder, then the playAniState hook.
 * Roles are linked into a TowerList or EnemyList through pre and next.
 */
public abstract class Role extends Block {
	/** Directions, equal to the facing action index of an enemy animation */
	public static final int	DIR_UP		= 0, DIR_RIGHT = 1, DIR_DOWN = 2, DIR_LEFT = 3;

	/** Tile under (x, y), kept in step by setLocation, setBaseLoc and move */
	public int				xTile, yTile;
	/** Waypoints, one packed tile each: (tileY << 16) | tileX */
	public int[]			path;
	/** Index of the next waypoint */
	public int				pIndex;
	/** Step taken in the current tick; both 0 means standing */
	public float			moveX, moveY;
	/** Base speed in pixels per tick */
	public float			speed;
	/** Role to follow (heroes) or to attack (turrets) */
	public Role				target;
	/** Links in the role list */
	public Role				next, pre;
	public Entity			entity;
	public PMap				map;
	/** Per-level animations of a turret */
	public Playerr[]		anim_lev	= new Playerr[3];
	public int				id;
	public String			name;
	/** Draw depth; lists keep roles in ascending depth after their head */
	public int				depth;
	public int				type;

	/** Follow the path automatically in move */
	protected boolean		moveStyle;
	protected boolean		collidable	= true;
	/** Last direction moved, see DIR_UP..DIR_LEFT */
	protected int			direct		= DIR_UP;

	/**
	 * Leaves everything unset; the caller assigns entity and map and runs init itself.
	 */
	protected Role() {
	}

	/**
	 * @param index id of the role
	 * @param father role to follow, also the first target
	 */
	public Role(int index, Role father, Entity entity, PMap map) {
		// The fields are assigned before init runs, so init can use id, target, entity and map.
		this.id = index;
		this.target = father;
		this.entity = entity;
		this.map = map;
		init();
	}

	/**
	 * Sets up resources such as the animation.
	 */
	public abstract void init();

	/**
	 * One tick: the extraMove hook, the standard path step when the hook did not handle the tick
	 * and automatic movement is on, then the playAniState hook.
	 */
	public void move(PMap map) {
		if (!extraMove(map)) {
			if (moveStyle) {
				stepOnPath();
			} else {
				// Zeroing the step keeps isStand true while automatic movement is off.
				moveX = 0;
				moveY = 0;
			}
		}
		// playAniState runs even when extraMove handled the tick, so the animation always matches
		// the state this tick left.
		playAniState(map);
	}

	/**
	 * Moves getSpeed() pixels toward the centre of path[pIndex], going on to the next waypoints
	 * with what is left when one is reached. moveX and moveY become the step taken, or 0 once the
	 * path is used up or when there is none.
	 */
	private void stepOnPath() {
		float remain = getSpeed();
		float stepX = 0, stepY = 0;
		int half = PMap.tileWH / 2;
		// One tick can pass several waypoints. With speed 3 and the next centre 2 px away, the
		// role lands on that centre, pIndex advances, and the remaining 1 px is spent toward the
		// following centre.
		while (path != null && pIndex < path.length && remain > 0) {
			int t = path[pIndex];
			// The low 16 bits give the column and the high 16 bits give the row, as packed in
			// path.
			float tx = PMap.mapTileMul(t & 0xFFFF) + half;
			float ty = PMap.mapTileMul(t >>> 16) + half;
			float dx = tx - x;
			float dy = ty - y;
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			// Reaching the centre snaps the role onto it, so float rounding never leaves it short
			// of a waypoint.
			if (dist <= remain) {
				x = tx;
				y = ty;
				pIndex++;
				remain -= dist;
			} else {
				// Otherwise the offset is scaled to length remain: with the centre 10 px away and
				// 3 px left, the role moves 3 px along the line.
				dx = dx * remain / dist;
				dy = dy * remain / dist;
				x += dx;
				y += dy;
				remain = 0;
			}
			// A zero step, taken when the role already stands on the centre, leaves direct
			// unchanged. Passing it on would turn direct to DIR_RIGHT.
			if (dx != 0 || dy != 0) {
				stepX += dx;
				stepY += dy;
				direct = directionOf(dx, dy);
			}
		}
		// On the tick the last waypoint is reached the role reports standing even though it moved,
		// so isStand turns true on arrival.
		if (path == null || pIndex >= path.length) {
			moveX = 0;
			moveY = 0;
		} else {
			moveX = stepX;
			moveY = stepY;
		}
		// The tile is re-derived every tick, whether or not the role moved.
		updateTile();
	}

	/**
	 * The main axis of a step; ties go to horizontal.
	 */
	private static int directionOf(float dx, float dy) {
		// Example: a step of (3, -3) is a tie and gives DIR_RIGHT; a step of (1, -2) gives DIR_UP,
		// since y grows downward.
		if (Math.abs(dy) > Math.abs(dx)) {
			return dy < 0 ? DIR_UP : DIR_DOWN;
		}
		return dx < 0 ? DIR_LEFT : DIR_RIGHT;
	}

	private void updateTile() {
		// Positions are truncated to int before being mapped to tiles.
		xTile = PMap.mapTileDiv((int) x);
		yTile = PMap.mapTileDiv((int) y);
	}

	/**
	 * Hook run first in move. Returning true means the tick is handled and the path step is
	 * skipped.
	 */
	protected boolean extraMove(PMap map) {
		return false;
	}

	/**
	 * Hook run last in move, to pick the animation from the state.
	 */
	protected void playAniState(PMap map) {
	}

	/**
	 * Draws the role through drawBody when visible. The offsets are passed on unchanged.
	 */
	public void paint(Graphics g, int offX, int offY, boolean isRole) {
		if (visible) {
			drawBody(g, offX, offY, isRole);
		}
	}

	public void paint(Graphics g, int offX, int offY) {
		if (visible) {
			drawBody(g, offX, offY);
		}
	}

	/**
	 * Paints the current frame at (x, y).
	 */
	public void drawBody(Graphics g, int offX, int offY) {
		if (anim != null) {
			anim.paint(g, x, y);
		}
	}

	/**
	 * Paints the current frame at (x, y) in role mode.
	 */
	public void drawBody(Graphics g, int offX, int offY, boolean isRole) {
		if (anim != null) {
			anim.paint(g, x, y, isRole);
		}
	}

	/**
	 * Places the role and updates the tile under it.
	 */
	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
		updateTile();
	}

	/**
	 * Places the role without going through an overridden setLocation, and re-derives the tile.
	 */
	public void setBaseLoc(float x, float y) {
		this.x = x;
		this.y = y;
		updateTile();
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Sets width and height from the box of the current frame.
	 */
	public void setRect() {
		if (anim != null) {
			// The box is taken from the frame shown at the moment of the call; later frames of
			// other sizes do not change width and height.
			Rectangle r = anim.getCurrFrame().getRectangle();
			width = (int) r.width;
			height = (int) r.height;
		}
	}

	/**
	 * Last direction moved: 0 up, 1 right, 2 down, 3 left.
	 */
	public int getDirect() {
		return direct;
	}

	/**
	 * @param auto true to follow the path automatically
	 */
	public void setMoveStyle(boolean auto) {
		moveStyle = auto;
	}

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	public void setTarget(Role r) {
		target = r;
	}

	/**
	 * Drops the path and stops.
	 */
	public void clearFollowPath() {
		path = null;
		// Zeroing the step makes isStand true at once, without waiting for a tick.
		pIndex = 0;
		moveX = 0;
		moveY = 0;
	}

	/**
	 * Releases every distinct animation once: the per-level ones, then the current one unless it
	 * was one of them.
	 */
	public void clear() {
		for (int i = 0; i < anim_lev.length; i++) {
			Playerr p = anim_lev[i];
			boolean seen = false;
			for (int j = 0; j < i; j++) {
				// The inner scan finds a Playerr shared with an earlier slot, so the same player
				// in all three slots is released once and not three times.
				seen |= anim_lev[j] == p;
			}
			if (p != null && !seen) {
				p.clear();
				// Nulling anim here stops super.clear from releasing the same player a second
				// time.
				if (p == anim) {
					anim = null;
				}
			}
			// Every slot is emptied, duplicates and nulls included.
			anim_lev[i] = null;
		}
		// Block.clear then releases anim only if it was not one of the level animations.
		super.clear();
	}

	/**
	 * Nothing to rebuild: a map's lists are emptied right after their roles are cleared, so a
	 * cleared role is never shown again.
	 */
	public void reload() {
	}

	/**
	 * Asks the path finder for a path from here to the pixel (px, py); the finder stores it in
	 * path and pIndex.
	 * 
	 * @return whether a path was found
	 */
	public boolean walkTo(int px, int py) {
		return entity.request(this, px, py) != null;
	}

	/**
	 * Whether a path from here to the pixel (px, py) exists; path is left unchanged.
	 */
	public boolean canWalkTo(int px, int py) {
		return entity.testRequest(this, px, py) != null;
	}

	public boolean isStand() {
		// This is also true on the tick a path ends; see stepOnPath.
		return moveX == 0 && moveY == 0;
	}

	/**
	 * Straight-line distance in pixels between the two positions.
	 */
	public int getDistance(Role other) {
		float dx = other.x - x;
		float dy = other.y - y;
		// The distance is truncated, so 3.9 px gives 3.
		return (int) Math.sqrt(dx * dx + dy * dy);
	}
}
