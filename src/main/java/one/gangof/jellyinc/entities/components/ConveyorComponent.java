/*
 * Pooled conveyor state: speed defaults to 6.125, the hero flag starts false, and each reset
 * allocates a new sprite Array.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class ConveyorComponent implements Component, Pool.Poolable {

	public float speed;
	public boolean isHeroOnConveyor;
	public Array<SpriteComponent> sprites;

	public ConveyorComponent() {
		reset();
	}

	@Override
	public void reset() {
		this.speed = 6.125f;
		this.isHeroOnConveyor = false;
		this.sprites = new Array<SpriteComponent>();
	}
}
