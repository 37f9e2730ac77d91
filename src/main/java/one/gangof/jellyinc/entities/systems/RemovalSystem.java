/*
 * Deletes entities marked with a RemovalComponent once their delay has elapsed. It first disposes
 * every component that implements Disposable, then removes the entity from the engine.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.RemovalComponent;

public class RemovalSystem extends EntitySystem {

	private Engine engine;
	private ImmutableArray<Entity> toRemove;
	private Logger logger;

	public RemovalSystem() {
		logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void addedToEngine(Engine engine) {
		this.engine = engine;
		// A view the engine keeps current, so newly marked entities show up on the next update.
		this.toRemove = engine.getEntitiesFor(Family.all(RemovalComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		for (int i = 0; i < toRemove.size(); i++) {
			Entity e = toRemove.get(i);

			if (e == null)
				continue;

			RemovalComponent removal = Mappers.removal.get(e);

			// Wait until the removal delay has elapsed
			if (removal.chrono != null && removal.chrono.getSeconds() < removal.duration)
				continue;

			// Components are disposed before the entity leaves the engine, while they are still
			// reachable through it.
			for (int j = 0; j < e.getComponents().size(); j++) {
				Component component = e.getComponents().get(j);

				if (component instanceof Disposable) {
					((Disposable) component).dispose();
				}
			}

			engine.removeEntity(e);
		}
	}
}
