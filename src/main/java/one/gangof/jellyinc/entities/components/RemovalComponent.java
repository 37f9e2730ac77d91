/*
 * Pooled component pairing a duration with a Chrono created once per instance; reset calls the
 * Chrono's reset and sets the duration to zero.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.Chrono;

public class RemovalComponent implements Component, Pool.Poolable {

	public float duration;
	public Chrono chrono;

	public RemovalComponent() {
		this.chrono = new Chrono();

		reset();
	}

	@Override
	public void reset() {
		this.chrono.reset();
		this.duration = 0;
	}

}
