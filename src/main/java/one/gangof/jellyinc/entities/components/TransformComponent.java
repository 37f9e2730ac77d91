/*
 * Pooled placement of an entity: a position whose z the factories fill from the Factories depth
 * constants, an angle, a scale, an optional origin and an optional parent; reset returns it to the
 * origin at unit scale.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TransformComponent implements Component, Poolable {

	public Vector3 position = new Vector3();
	public float angle;
	// Scale.
	public float scaleX;
	public float scaleY;
	// Rotation center.
	public Float originX;

	public Float originY;

	public TransformComponent parent;

	public TransformComponent() {
		reset();
	}

	@Override
	public void reset() {
		position.set(0, 0, 0);
		scaleX = 1;
		scaleY = 1;
		angle = 0f;
		originX = null;
		originY = null;
		parent = null;
	}

	/**
	 * angle is kept in radians and this converts it to degrees, so an angle of PI/2 gives 90.
	 */
	public float rotation() {
		return angle * MathUtils.radiansToDegrees;
	}

}
