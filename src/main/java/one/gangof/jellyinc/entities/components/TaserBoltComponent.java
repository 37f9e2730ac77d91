/*
 * Pooled component holding a reference to a taser entity; reset clears it so a reused instance
 * keeps no stale link.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TaserBoltComponent implements Component, Poolable {

	public Entity taser;

	public TaserBoltComponent() {
		reset();
	}

	@Override
	public void reset() {
		taser = null;
	}

}
