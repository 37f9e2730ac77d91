/*
 * Pooled saw state: its conveyor, an optional motor entity and optional movement settings held as
 * nullable boxed values, all null after reset.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

public class SawComponent implements Component, Pool.Poolable {

	public ConveyorComponent conveyor;
	public Integer movementX1, movementX2;
	public Float movementDuration, movementDelay;
	public boolean movementInitiated;
	public Entity motor;

	public SawComponent() {
		reset();
	}

	@Override
	public void reset() {
		this.conveyor = null;
		this.movementX1 = null;
		this.movementX2 = null;
		this.movementDuration = null;
		this.movementDelay = null;
		this.movementInitiated = false;
		this.motor = null;
	}

	/**
	 * Movement counts as configured only when X1, the duration and the delay are all set;
	 * movementX2 is not checked here.
	 */
	public boolean hasMovement() {
		return movementX1 != null && movementDuration != null && movementDelay != null;
	}

	public boolean hasMotor() {
		return motor != null;
	}

}
