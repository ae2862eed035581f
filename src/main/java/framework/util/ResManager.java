/*
 * Roots a chain of clear() methods through which classes that hold resources release what they
 * loaded.
 */
package framework.util;

/**
 * Base of classes that hold loaded resources. It keeps none itself: each subclass releases its
 * own in its clear(), calling super.clear() so the chain stays complete.
 */
public class ResManager {

	public ResManager() {
	}

	/**
	 * Releases the resources held at this level; there are none here.
	 */
	public void clear() {
	}
}
