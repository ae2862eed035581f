/*
 * Holds one tile of a path search: its position, its parent and list link, and the cost that
 * orders it. set reads Entity.endx and Entity.endy, so the goal must be stored there before nodes
 * are made for a search.
 */
package framework.entity;

/**
 * A tile in the A* search of Entity: a link in the open or closed list and a branch of the path
 * tree.
 */
public class Node {
	public Node		nextNode, fatherNode;
	public int		x, y;
	/**
	 * Steps from the start tile.
	 */
	public int		g;
	/**
	 * Cost f = g + Euclidean distance to (Entity.endx, Entity.endy), plus g / 1024 so that on an
	 * equal f the node nearer the start wins. Entity never lowers the cost of a node already
	 * listed, so the first parent a tile gets must be a best one: with Manhattan distance, or
	 * Euclidean without the tie-break, a tile can be reached first by a longer way round; with
	 * this cost every 4-neighbour path found is a shortest one.
	 */
	public float	c;

	public Node() {
	}

	/**
	 * Fills in the node as a step from father (null for the start) and clears its list link.
	 */
	public Node set(int x, int y, Node father) {
		this.x = x;
		this.y = y;
		this.fatherNode = father;
		this.nextNode = null;
		// g counts one step per parent link, so a path of n tiles after the start ends at a node
		// with g equal to n.
		this.g = father == null ? 0 : father.g + 1;
		int dx = x - Entity.endx;
		int dy = y - Entity.endy;
		// Example with the goal at (3, 4): the start (0, 0) gets g 0 and c 5; its neighbour (1, 0)
		// gets g 1 and c = 1 + sqrt(20) + 1/1024, about 5.473.
		this.c = g + (float) Math.sqrt(dx * dx + dy * dy) + g / 1024f;
		return this;
	}
}
