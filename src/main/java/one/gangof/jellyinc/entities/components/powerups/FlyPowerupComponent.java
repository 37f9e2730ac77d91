/*
 * Fly powerup component that adds a jump-request flag to the shared powerup state; reset clears
 * both.
 */
package one.gangof.jellyinc.entities.components.powerups;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;

public class FlyPowerupComponent extends AbstractPowerupComponent implements Component, Poolable {

	public boolean jumpRequested;

	public FlyPowerupComponent() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();

		jumpRequested = false;
	}

}
