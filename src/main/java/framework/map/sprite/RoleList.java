/*
 * Links the roles of one map into a list ordered by depth, which is walked from start through
 * next. add keeps that order, remove unlinks one role even while a walk is in progress, and
 * removeAll cuts every link.
 */
package framework.map.sprite;

import framework.map.PMap;

/**
 * Doubly linked list of the roles on a map. The head, start, is the list's sentinel (a hero added
 * first); later roles are linked after it in ascending depth, equal depths in the order added, and
 * the head itself never moves.
 */
public class RoleList {
	/** First role of the list, or null when empty */
	public Role	start;
	public PMap	map;

	public RoleList(PMap map) {
		this.map = map;
	}

	/**
	 * Makes r the head of an empty list, otherwise links it after the last role whose depth is not
	 * greater than its own (at the end when all share one depth).
	 */
	public void add(Role r) {
		if (start == null) {
			start = r;
			r.pre = null;
			r.next = null;
			return;
		}
		Role at = start;
		// Example: with the head followed by depths 1, 3 and 3, a new role of depth 3 goes after
		// the second 3. A new role of depth 0 goes straight after the head, which the scan never
		// passes.
		while (at.next != null && at.next.depth <= r.depth) {
			at = at.next;
		}
		r.pre = at;
		r.next = at.next;
		if (at.next != null) {
			at.next.pre = r;
		}
		at.next = r;
	}

	/**
	 * Unlinks r. r.next is left as it was, so a walk that has just reached r can go on from it.
	 * A role that is not linked is ignored.
	 */
	public void remove(Role r) {
		if (r == null) {
			return;
		}
		if (r == start) {
			start = r.next;
			if (start != null) {
				start.pre = null;
			}
		} else {
			// A role whose pre is null, or whose pre no longer points back at it, is not in this
			// chain, so no links are touched.
			if (r.pre == null || r.pre.next != r) {
				return;
			}
			r.pre.next = r.next;
			if (r.next != null) {
				r.next.pre = r.pre;
			}
		}
		r.pre = null;
	}

	/**
	 * Unlinks every role and empties the list.
	 */
	public void removeAll() {
		Role r = start;
		while (r != null) {
			Role n = r.next;
			// Every role's links are cut, so no role keeps the others reachable.
			r.pre = null;
			r.next = null;
			r = n;
		}
		start = null;
	}
}
