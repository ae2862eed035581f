/*
 * Stores four velocity bounds and draws each particle's velocity uniformly within them. copy
 * creates a new initializer with the same bounds for another system. The no-argument constructor
 * leaves every bound at 0, so its particles do not move.
 */
package com.catstudio.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.catstudio.particle.CatParticleSystem;

/**
 * Gives each new particle a random starting velocity, in px per second.
 * <p>
 * Axis convention: the x range points left and the y range points down, so a particle moves by
 * (-vx, vy) in the y-down world. Tower4 passes (-speedX, -speedX, speedY, speedY) with speed =
 * (target - emitter) / 0.5 s, and this convention sends its flame to the target in half a second.
 */
public class VelocityInitializer implements IParticleInitializer {
	private float minX, maxX, minY, maxY;

	public VelocityInitializer() {
	}

	public VelocityInitializer(float minX, float maxX, float minY, float maxY) {
		setVelocity(minX, maxX, minY, maxY);
	}

	/** Ranges of the starting velocity; min may equal max for a fixed value. */
	public void setVelocity(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public void initParticle(CatParticleSystem.Particle p) {
		// The x value is drawn and then negated, so minX 10 and maxX 20 give a vx between -20 and
		// -10.
		p.vx = -MathUtils.random(minX, maxX);
		p.vy = MathUtils.random(minY, maxY);
	}

	public IParticleInitializer copy() {
		return new VelocityInitializer(minX, maxX, minY, maxY);
	}
}
