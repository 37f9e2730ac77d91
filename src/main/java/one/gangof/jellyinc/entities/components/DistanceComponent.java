/*
 * Pooled component pairing a subject entity and a target Family with a position and boxed Float
 * results for angle, distance and its x and y parts. reset sets all of these to null and the
 * position to zero, so readers must check for null before unboxing.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class DistanceComponent implements Component, Pool.Poolable {

	public Entity subject = null;
	public Family target;
	public Vector2 position = new Vector2();
	public Float angle;
	public Float distance;
	public Float distanceX;
	public Float distanceY;

	@Override
	public void reset() {
		this.target = null;

		this.distance = null;
		this.distanceX = null;
		this.distanceY = null;
		this.angle = null;

		this.subject = null;
		this.position.set(0, 0);
	}

}
