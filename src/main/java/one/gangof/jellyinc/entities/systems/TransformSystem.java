/*
 * Makes child transforms follow their parent. Each pass, an entity with a parent copies the
 * parent's x and y, keeping its own z, angle and scale. No offset is kept, so the child sits
 * exactly on the parent's position.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class TransformSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;

	public TransformSystem() {
		super(Family.all(TransformComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(final Entity entity, float deltaTime) {
		final TransformComponent transform = Mappers.transform.get(entity);

		if (transform.parent != null) {
			transform.position.x = transform.parent.position.x;
			transform.position.y = transform.parent.position.y;
		}
	}
}
