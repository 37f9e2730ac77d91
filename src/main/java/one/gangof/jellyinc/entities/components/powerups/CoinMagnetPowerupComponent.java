/*
 * Coin magnet powerup component with no fields of its own, so reset only clears the shared powerup
 * state.
 */
package one.gangof.jellyinc.entities.components.powerups;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;

public class CoinMagnetPowerupComponent extends AbstractPowerupComponent implements Component, Poolable {

	public CoinMagnetPowerupComponent() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
	}

}
