/*
 * Finds tile paths on the current map for a Role using a best-first search over four orthogonal
 * neighbours. request converts pixel positions to tiles with PMap.mapTileDiv. AStar then expands
 * the open-list node with the smallest c until it reaches the target or runs out, and writes the
 * path into the role. Open and closed lists are singly linked lists hanging off static head nodes,
 * with nodes taken from NodePool. All of this state is static and shared by every Entity, so
 * searches must not overlap.
 */
package framework.entity;

import framework.map.MapManager;
import framework.map.PMap;
import framework.map.sprite.Role;

public class Entity {
	protected static int				endx, endy;

	public static Entity				instance;
	/**
	 * maxStep sets the size of moveList, the scratch buffer used to collect a path in reverse.
	 */
	private static final int			maxStep					= 2048;
	/**
	 * Paired by index with offsety: up, left, down, right as (dx, dy) tile steps.
	 */
	private static final int[]			offsetx					= { 0, -1, 0, 1 };
	private static final int[]			offsety					= { -1, 0, 1, 0 };
	private static final int			len						= offsetx.length;
	private static Node					openHead				= new Node();
	private static Node					closedHead				= new Node();
	private static final int[]			moveList				= new int[maxStep];

	public Entity(MapManager mapManager) {
		this.mapManager = mapManager;
		// The most recently constructed Entity becomes the shared instance.
		instance = this;
	}

	private MapManager	mapManager;

	/**
	 * 为角色寻找到其目标位置的路径
	 * 
	 * @param bug
	 * @return
	 */
	public final int[] request(Role bug) {
		// Both the role's position and its target are pixel coordinates reduced to tile indices
		// before searching.
		return AStar(PMap.mapTileDiv((int) bug.x), PMap.mapTileDiv((int) bug.y), PMap.mapTileDiv((int) bug.target.x), PMap.mapTileDiv((int) bug.target.y), bug);
	}

	/**
	 * 为角色寻找到指定位置的路径
	 * 
	 * @param bug
	 * @param x
	 * @param y
	 */
	public final int[] request(Role bug, int x, int y) {
		return AStar(PMap.mapTileDiv((int) bug.x), PMap.mapTileDiv((int) bug.y), PMap.mapTileDiv(x), PMap.mapTileDiv(y), bug);
	}

	public final int[] testRequest(Role bug, int x, int y) {
		return testAStar(PMap.mapTileDiv((int) bug.x), PMap.mapTileDiv((int) bug.y), PMap.mapTileDiv(x), PMap.mapTileDiv(y), bug);
	}

	/**
	 * Same search as AStar, but it returns the path without writing it to the role and without
	 * calling NodePool.reset().
	 */
	private final int[] testAStar(int startx, int starty, int _endx, int _endy, Role bug) {
		endx = _endx;
		endy = _endy;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead, NodePool.newObject().set(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null) {
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
			for (int i = 0; i < len; i++) {
				int cx = currentNode.x + offsetx[i];
				int cy = currentNode.y + offsety[i];
				// Neighbours outside 0..tileXSum-1 or 0..tileYSum-1 are skipped before any list or
				// passability check.
				if (cx < 0 || cx >= mapManager.map.tileXSum)
					continue;
				if (cy < 0 || cy >= mapManager.map.tileYSum)
					continue;
				// A tile already in the open or closed list is never added again, so each tile
				// gets at most one node and keeps its first parent.
				if (checkNodeInOneList(cx, cy, openHead) == false) {
					if (checkNodeInOneList(cx, cy, closedHead) == false) {
						if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
							// 如果该对象能够通过在tile,并且斜方向能直走
							if (mapManager.map.canPass(bug, cx, cy) && mapManager.map.canPass(bug, currentNode.x + offsetx[i], currentNode.y) && mapManager.map.canPass(bug, currentNode.x, currentNode.y + offsety[i])) {
								AddList(openHead, NodePool.newObject().set(cx, cy, currentNode));
							}
						}
						else {
							if (mapManager.map.canPass(bug, cx, cy)) {
								AddList(openHead, NodePool.newObject().set(cx, cy, currentNode));
							}
						}
					}
				}
			}
		}
		int[] path = null;
		// The loop exits either by break at the target or with an empty open list, so a path is
		// built only when the target was reached.
		if (openHead.nextNode != null || (currentNode.x == endx && currentNode.y == endy)) {
			int i = 0;
			while (currentNode != null) {
				// Each step packs y into the high 16 bits and x into the low ones, so tile (3, 5)
				// becomes 5*65536+3 = 327683. Walking fatherNode goes from target to start, so the
				// copy below reverses the order.
				moveList[i++] = (currentNode.y << 16) + currentNode.x;
				currentNode = currentNode.fatherNode;
			}
			path = new int[i];
			for (int j = 0; j < i; j++) {
				path[i - j - 1] = moveList[j];
			}
		}
		openHead.nextNode = null;
		closedHead.nextNode = null;
		return path;
	}

	private final int[] AStar(int startx, int starty, int _endx, int _endy, Role bug) {
		endx = _endx;
		endy = _endy;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead, NodePool.newObject().set(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null) {
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
			for (int i = 0; i < len; i++) {
				int cx = currentNode.x + offsetx[i];
				int cy = currentNode.y + offsety[i];
				if (cx < 0 || cx >= mapManager.map.tileXSum)
					continue;
				if (cy < 0 || cy >= mapManager.map.tileYSum)
					continue;
				if (checkNodeInOneList(cx, cy, openHead) == false) {
					if (checkNodeInOneList(cx, cy, closedHead) == false) {
						if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
							// 如果该对象能够通过在tile,并且斜方向能直走
							if (mapManager.map.canPass(bug, cx, cy) && mapManager.map.canPass(bug, currentNode.x + offsetx[i], currentNode.y) && mapManager.map.canPass(bug, currentNode.x, currentNode.y + offsety[i])) {
								AddList(openHead, NodePool.newObject().set(cx, cy, currentNode));
							}
						}
						else {
							if (mapManager.map.canPass(bug, cx, cy)) {
								AddList(openHead, NodePool.newObject().set(cx, cy, currentNode));
							}
						}
					}
				}
			}
		}
		if (openHead.nextNode != null || (currentNode.x == endx && currentNode.y == endy)) {
			int i = 0;
			while (currentNode != null) {
				moveList[i++] = (currentNode.y << 16) + currentNode.x;
				currentNode = currentNode.fatherNode;
			}
			bug.path = new int[i];
			for (int j = 0; j < i; j++) {
				bug.path[i - j - 1] = moveList[j];
			}
			// pIndex restarts at 0, the start tile, so the role follows the path from its first
			// entry.
			bug.pIndex = 0;
		}
		else {
			bug.path = null;
		}
		openHead.nextNode = null;
		closedHead.nextNode = null;
		// Returns all pooled nodes for reuse; after this, nodes reached during the search must not
		// be used.
		NodePool.reset();
		return bug.path;
	}

	/**
	 * Appends at the tail by walking the whole list, so each add costs the list's length.
	 */
	private static final void AddList(Node head, Node node) {
		Node currentNode = head;
		while (currentNode.nextNode != null) {
			currentNode = currentNode.nextNode;
		}
		currentNode.nextNode = node;
	}

	private static final void removeList(Node head, Node node) {
		Node currentNode = head;
		Node preNode = currentNode;
		currentNode = currentNode.nextNode;
		while (currentNode != null) {
			if (currentNode == node) {
				preNode.nextNode = currentNode.nextNode;
				// Clearing the removed node's next pointer lets it be appended to the closed list
				// without dragging the rest of the open list along.
				currentNode.nextNode = null;
				break;
			}
			preNode = currentNode;
			currentNode = currentNode.nextNode;
		}
	}

	private static final boolean checkNodeInOneList(int x, int y, Node head) {
		boolean found = false;
		Node currentNode = head.nextNode;
		while (currentNode != null) {
			if (currentNode.x == x && currentNode.y == y) {
				found = true;
				break;
			}
			currentNode = currentNode.nextNode;
		}
		return found;
	}

	/**
	 * Linear scan for the open node with the smallest c, where ties go to the earliest added node.
	 * It assumes the open list is non-empty.
	 */
	private static final Node getMiniCostList() {
		Node currentNode = openHead.nextNode;
		Node miniNode = currentNode;
		currentNode = currentNode.nextNode;
		while (currentNode != null) {
			if (currentNode.c < miniNode.c) {
				miniNode = currentNode;
			}
			currentNode = currentNode.nextNode;
		}
		return miniNode;
	}
}
