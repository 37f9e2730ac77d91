/*
 * Pooled component that marks an entity as deadly and stores which DeathCause it carries.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.entities.DeathCause;

public class DeadlyComponent implements Component, Pool.Poolable {

	public DeathCause cause;

	public DeadlyComponent() {
		reset();
	}

	@Override
	public void reset() {
	}
}
