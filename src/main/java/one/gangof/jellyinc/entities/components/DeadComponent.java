/*
 * Pooled component for a dead entity, recording the entity that killed it and the DeathCause;
 * reset sets the killer to null.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.entities.DeathCause;

public class DeadComponent implements Component, Pool.Poolable {

	public Entity killer;
	public DeathCause cause;

	public DeadComponent() {
		reset();
	}

	@Override
	public void reset() {
		this.killer = null;
	}

}
