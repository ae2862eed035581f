/*
 * Holds the particle settings shared by every system built from it. read parses a .par stream into
 * local variables and validates them, and only then copies them into the fields. A truncated or
 * rejected file therefore leaves the previous settings in place. createParticleSystem gives the
 * new system this def itself, whose fields the system reads as it runs, together with fresh copies
 * of the initializers.
 */
package com.catstudio.editor.particleeditor.data;

import com.catstudio.particle.CatParticleSystem;
import com.catstudio.particle.initializer.IParticleInitializer;
import com.catstudio.particle.initializer.VelocityInitializer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Settings of a particle system, read from a .par file (big-endian):
 * <pre>
 * int maxParticles; float emitRate (particles per second);
 * float lifeMin, lifeMax (seconds); float sizeStart, sizeEnd (px); int colorStart, colorEnd (ARGB);
 * byte initializerCount; initializerCount x { byte kind (0 = velocity); float minX, maxX, minY, maxY }
 * </pre>
 * Until a file is read it holds a small flame with one zero VelocityInitializer.
 */
public class ParticleSystemDef {
	public static final byte KIND_VELOCITY = 0;

	public int maxParticles = 64;
	public float emitRate = 60;
	public float lifeMin = 0.45f, lifeMax = 0.5f;
	public float sizeStart = 12, sizeEnd = 4;
	public int colorStart = 0xFFFFD040, colorEnd = 0x00FF3000;
	/** Templates: each system gets its own copies. */
	public ArrayList<IParticleInitializer> initializers = new ArrayList<IParticleInitializer>();

	public ParticleSystemDef() {
		initializers.add(new VelocityInitializer());
	}

	/**
	 * Reads a .par file and closes the stream. The settings change only when the whole file is
	 * valid.
	 */
	public void read(InputStream in) throws IOException {
		// Closing din also closes the underlying stream, as a FilterInputStream does.
		DataInputStream din = new DataInputStream(in);
		try {
			int max = din.readInt();
			float rate = din.readFloat();
			float lMin = din.readFloat(), lMax = din.readFloat();
			float sStart = din.readFloat(), sEnd = din.readFloat();
			int cStart = din.readInt(), cEnd = din.readInt();
			// The file is rejected for a non-positive max, a negative rate or minimum life, or a
			// maximum life below the minimum. Sizes and colours are not checked.
			if (max <= 0 || rate < 0 || lMin < 0 || lMax < lMin) {
				throw new IOException("bad particle settings: max " + max + ", rate " + rate + ", life " + lMin + ".."
						+ lMax);
			}
			// The count is read unsigned, so it runs from 0 to 255.
			int n = din.readUnsignedByte();
			ArrayList<IParticleInitializer> list = new ArrayList<IParticleInitializer>();
			for (int i = 0; i < n; i++) {
				// Any kind other than 0 makes the whole read fail, and the fields keep their old
				// values.
				int kind = din.readByte();
				if (kind == KIND_VELOCITY) {
					// Java evaluates arguments left to right, so the four floats fill minX, maxX,
					// minY, maxY in file order.
					list.add(new VelocityInitializer(din.readFloat(), din.readFloat(), din.readFloat(), din.readFloat()));
				} else {
					throw new IOException("unknown particle initializer kind " + kind);
				}
			}
			maxParticles = max;
			emitRate = rate;
			lifeMin = lMin;
			lifeMax = lMax;
			sizeStart = sStart;
			sizeEnd = sEnd;
			colorStart = cStart;
			colorEnd = cEnd;
			// The list is replaced as a whole; systems created earlier keep their own copies.
			initializers = list;
		} finally {
			din.close();
		}
	}

	/**
	 * A new system with its own copies of the initializers. With waitForLifeCycle it emits nothing
	 * until setLifeCycle is called; otherwise it emits from the start until told to stop.
	 */
	public CatParticleSystem createParticleSystem(boolean waitForLifeCycle) {
		ArrayList<IParticleInitializer> list = new ArrayList<IParticleInitializer>();
		for (int i = 0; i < initializers.size(); i++) {
			// Each system gets its own initializers, so changing one system's velocity affects
			// neither other systems nor this def.
			list.add(initializers.get(i).copy());
		}
		// 0 leaves the system idle until setLifeCycle is called. Integer.MAX_VALUE is the value
		// the system never counts down.
		return new CatParticleSystem(this, list, waitForLifeCycle ? 0 : Integer.MAX_VALUE);
	}
}
