/*
 * Copies the configuration the base runner builds, field by field through a Builder, into an
 * anonymous subclass. The subclass also acquires javax.microedition.lcdui classes into the sandbox
 * and changes equality so its sandboxes are cached apart from the plain runner's.
 */
package com.sylavex.defendhome;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the sandbox also loads the engine's own javax.microedition.lcdui
 * classes (Robolectric leaves every javax.* class to the outer class loader, where Graphics would
 * see another copy of libGDX and of the game's statics).
 */
public class AndroidTestRunner extends RobolectricTestRunner {
	public AndroidTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		// The constructor takes the Builder's fields in this order; a change in order would
		// silently swap lists.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// The trailing dot limits the match to that package and its subpackages.
				// Everything else keeps the base decision.
				return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
			}

			/** Never shares a cached sandbox with the plain runner's. */
			@Override
			public int hashCode() {
				return super.hashCode() + 1;
			}

			@Override
			public boolean equals(Object o) {
				// Requiring the same class as well as equal fields keeps equals consistent with
				// the shifted hashCode. A plain configuration with the same fields therefore never
				// matches this one.
				return o != null && o.getClass() == getClass() && super.equals(o);
			}
		};
	}
}
