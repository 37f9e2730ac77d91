/*
 * Pooled velocity component whose Vector2 is created once and reused; construction and reset both
 * set it to zero.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class MovementComponent implements Component, Pool.Poolable {

	public Vector2 velocity = new Vector2();

	public MovementComponent() {
		reset();
	}

	@Override
	public void reset() {
		velocity.set(0, 0);
	}
}
