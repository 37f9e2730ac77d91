/*
 * Pooled hero state: a ring of satellite Box2D bodies (16 by default, radius 0.5 with satellites
 * of radius 0.05), plus jump, speed and contact-count fields. The helpers scan satellites by
 * reference, by y position or by wrapped index. satellites is null after reset, so it must be
 * assigned before any helper is called.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;

public class HeroComponent implements Component, Pool.Poolable {

	public Body[] satellites;
	public Vector2[] satellitePositions;
	public short numSatellites;
	public float radius;
	public float satelliteRadius;

	public boolean jumpRequested;
	public boolean canJump;
	public int jumpLockSteps;
	public Vector2 jumpImpulse;

	public float desiredSpeed;
	public float acceleration;

	public int footContacts;
	public int leftContacts;
	public int rightContacts;

	public boolean landingHandled;

	public Color sourceColor;
	public ConveyorComponent conveyor;

	public HeroComponent() {
		reset();
	}

	@Override
	public void reset() {
		satellites = null;
		satellitePositions = null;
		numSatellites = 16;
		radius = 0.5f;
		satelliteRadius = 0.05f;

		jumpRequested = false;
		canJump = false;
		jumpLockSteps = 0;
		jumpImpulse = new Vector2();

		desiredSpeed = 0f;
		acceleration = 1;

		footContacts = 0;
		leftContacts = 0;
		rightContacts = 0;

		landingHandled = false;
		conveyor = null;
		sourceColor = null;
	}

	/**
	 * Returns 2n+1 bodies centred on b, or null when b is not a satellite. Example with 16
	 * satellites, b at index 0 and n = 2: the raw indices -2 to 2 wrap to 14, 15, 0, 1, 2.
	 */
	public Body[] getSatelliteWithNeighbors(Body b, int neighborsOnEachSide) {
		int satelliteIndex = getSatelliteIndex(b);
		int numBodies = neighborsOnEachSide * 2 + 1;

		if (satelliteIndex < 0)
			return null;

		Body[] bodies = new Body[numBodies];
		// Indices wrap around the ring of satellites in both directions
		for (int i = 0; i < numBodies; i++)
			bodies[i] = satellites[((satelliteIndex - neighborsOnEachSide + i) % satellites.length + satellites.length)
					% satellites.length];
		return bodies;
	}

	/**
	 * Keeps the body with the greatest y; on a tie the earlier body wins, and an empty array gives
	 * null.
	 */
	public Body getTopMostSatellite() {
		Body topMost = null;

		for (Body b : satellites) {
			if (topMost == null || b.getPosition().y > topMost.getPosition().y)
				topMost = b;
		}

		return topMost;
	}

	/**
	 * Same scan as getTopMostSatellite, but keeps the smallest y.
	 */
	public Body getBottomMostSatellite() {
		Body bottomMost = null;

		for (Body b : satellites) {
			if (bottomMost == null || b.getPosition().y < bottomMost.getPosition().y)
				bottomMost = b;
		}

		return bottomMost;
	}

	/**
	 * Compares by reference, not equals, so only the exact Body objects stored in satellites
	 * match.
	 */
	public boolean isSatellite(Body b) {
		boolean found = false;

		for (Body o : satellites) {
			if (b == o) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Returns the index of b by reference, or -1, which getSatelliteWithNeighbors treats as not
	 * found.
	 */
	private int getSatelliteIndex(Body b) {
		for (int i = 0; i < satellites.length; i++)
			if (b == satellites[i])
				return i;

		return -1;
	}
}
