/*
 * Hands out Node objects from a growing static array and takes them all back at once, so searches
 * allocate nodes only when the pool reaches a size it has not reached before.
 */
package framework.entity;

/**
 * Nodes reused between searches. newObject hands out the next free node, making more when all
 * are in use; reset makes every node free again, so no Node may be kept past it.
 */
public class NodePool {
	private static Node[]	pool	= new Node[512];
	private static int		used;

	public static Node newObject() {
		// A full array doubles, for example 512 to 1024, and keeps the existing nodes for reuse.
		if (used == pool.length) {
			Node[] bigger = new Node[pool.length * 2];
			System.arraycopy(pool, 0, bigger, 0, pool.length);
			pool = bigger;
		}
		Node n = pool[used];
		if (n == null) {
			n = new Node();
			pool[used] = n;
		}
		used++;
		return n;
	}

	public static void reset() {
		used = 0;
	}
}
