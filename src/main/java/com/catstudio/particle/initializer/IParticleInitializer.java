package com.catstudio.particle.initializer;

import com.catstudio.particle.CatParticleSystem;

/**
 * Sets part of the starting state of each particle a system emits.
 */
public interface IParticleInitializer {
	/** Called once for a particle that has just been placed at the emitter. */
	void initParticle(CatParticleSystem.Particle p);

	/** A new initializer with the same settings, so each system can change its own. */
	IParticleInitializer copy();
}
