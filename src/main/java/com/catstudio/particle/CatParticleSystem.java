/*
 * Runs a pooled particle emitter. The constructor preallocates maxParticles Particle objects.
 * onUpdate ages, moves and culls the live particles, turns emitRate * dt into whole emissions with
 * the remainder kept in emitDebt, and counts lifeCycle down. paint reads size and colour from the
 * def on every call. Every def field except maxParticles therefore takes effect on running systems
 * at once.
 */
package com.catstudio.particle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.catstudio.editor.particleeditor.data.ParticleSystemDef;
import com.catstudio.particle.initializer.IParticleInitializer;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * A particle emitter built from a ParticleSystemDef. Particles live in world coordinates (y down),
 * so moving the emitter does not move the ones already emitted. They are drawn as small filled
 * squares that shrink and fade from the start colour to the end colour, blended additively.
 */
public class CatParticleSystem {
	/** One particle: position (px), velocity (px per second), age and life (seconds). */
	public static class Particle {
		public float x, y, vx, vy, age, life;
	}

	private final ParticleSystemDef def;
	private final ArrayList<IParticleInitializer> initializers;
	/** Live particles are particles[0..count-1]; the rest are kept for reuse. */
	private final Particle[] particles;
	private int count;
	private float x, y;
	/** Milliseconds of emission left; Integer.MAX_VALUE emits until changed, 0 emits nothing. */
	private int lifeCycle;
	/** Fraction of a particle owed by the emission rate, carried to the next update. */
	private float emitDebt;

	public CatParticleSystem(ParticleSystemDef def, ArrayList<IParticleInitializer> initializers, int lifeCycle) {
		this.def = def;
		this.initializers = initializers;
		this.lifeCycle = lifeCycle;
		// There is at least one slot even if maxParticles is 0 or negative. The array never grows,
		// so emissions beyond it are dropped.
		particles = new Particle[Math.max(1, def.maxParticles)];
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle();
		}
	}

	/** Emitter position in world coordinates (y down). */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The live list: changing an initializer changes the particles emitted from then on. */
	public ArrayList<IParticleInitializer> getParticleInitializers() {
		return initializers;
	}

	/**
	 * How long to keep emitting, in ms. Integer.MAX_VALUE emits until the next call; 0 stops
	 * emitting at once, and the particles already out live their life.
	 */
	public void setLifeCycle(int lifeCycle) {
		this.lifeCycle = Math.max(0, lifeCycle);
		if (this.lifeCycle == 0) {
			// The owed fraction is cleared so that a later restart does not start with particles
			// carried over from before.
			emitDebt = 0;
		}
	}

	/** Ages and moves the particles by dt seconds, then emits for the same time. */
	public void onUpdate(float dt) {
		for (int i = 0; i < count;) {
			Particle p = particles[i];
			// Expiry is checked after ageing. For example, a particle with life 0.5 s at dt 0.25 s
			// has age 0.25 after the first update and 0.5 after the second, when it is removed.
			p.age += dt;
			if (p.age >= p.life) {
				// The expired particle swaps with the last live one and is kept for reuse.
				count--;
				particles[i] = particles[count];
				particles[count] = p;
				// The particle swapped in to position i has not been processed yet, so i stays the
				// same. The order of live particles is not preserved.
				continue;
			}
			p.x += p.vx * dt;
			p.y += p.vy * dt;
			i++;
		}

		if (lifeCycle > 0) {
			// For example, emitRate 60 at dt 0.025 gives a debt of 1.5: one emission happens and
			// 0.5 is carried. The next update makes it 2.0 and emits two.
			emitDebt += def.emitRate * dt;
			while (emitDebt >= 1) {
				emitDebt -= 1;
				emit();
			}
			if (lifeCycle != Integer.MAX_VALUE) {
				// The countdown is in whole ms, so dt 0.016 subtracts 16. Emission comes before
				// the countdown, so the update that brings lifeCycle to 0 still emits.
				lifeCycle = Math.max(0, lifeCycle - Math.round(dt * 1000));
			}
		}
	}

	/** Places one particle at the emitter; nothing happens when the system is full. */
	private void emit() {
		// The debt has already been reduced, so an emission refused here is lost rather than
		// retried.
		if (count >= particles.length) {
			return;
		}
		Particle p = particles[count++];
		p.x = x;
		p.y = y;
		// A reused slot would otherwise keep its old velocity. With no velocity initializer,
		// particles stay still.
		p.vx = 0;
		p.vy = 0;
		p.age = 0;
		// Life is at least 1 ms, so age / life in paint never divides by zero.
		p.life = Math.max(0.001f, MathUtils.random(def.lifeMin, def.lifeMax));
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).initParticle(p);
		}
	}

	/** Draws every live particle as a square centred on it, in world coordinates. */
	public void paint(Graphics g) {
		if (count == 0) {
			return;
		}
		// The squares are blended additively. Afterwards the blend is set to normal alpha
		// blending, not to whatever was set before.
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for (int i = 0; i < count; i++) {
			Particle p = particles[i];
			// t stays below 1 because particles with age >= life are removed in onUpdate.
			float t = p.age / p.life;
			float size = def.sizeStart + (def.sizeEnd - def.sizeStart) * t;
			// The size can fall to zero or below, for example when sizeEnd is negative, and such
			// particles are skipped.
			if (size <= 0) {
				continue;
			}
			g.setColor2D(lerpColor(def.colorStart, def.colorEnd, t));
			g.fillRect(p.x - size / 2, p.y - size / 2, size, size);
		}
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Blends two ARGB colours channel by channel; t runs from 0 (a) to 1 (b). */
	private static int lerpColor(int a, int b, float t) {
		int c = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int ca = (a >>> shift) & 0xFF;
			int cb = (b >>> shift) & 0xFF;
			// For example, alpha going from 0xFF to 0x00 at t = 0.5 gives round(127.5) = 128 =
			// 0x80. The mask keeps each channel within its byte.
			c |= (Math.round(ca + (cb - ca) * t) & 0xFF) << shift;
		}
		return c;
	}
}
