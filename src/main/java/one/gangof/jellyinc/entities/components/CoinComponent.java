/*
 * Pooled component for a collectible of type Coin or Gem, with a value defaulting to 1, a
 * collected flag and an isDouble flag.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class CoinComponent implements Component, Pool.Poolable {

	public enum Types {
		Coin, Gem
	}

	public int value = 1;

	public boolean collected;

	public Types type;

	public boolean isDouble;

	public CoinComponent() {
		reset();
	}

	@Override
	public void reset() {
		this.value = 1;
		this.collected = false;
		this.isDouble = false;
	}

}
