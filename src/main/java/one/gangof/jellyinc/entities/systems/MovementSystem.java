/*
 * Moves every entity that has both movement and a transform by its velocity times the frame time,
 * with no physics involved.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.MovementComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class MovementSystem extends IteratingSystem {

	private Logger logger;

	public MovementSystem() {
		super(Family.all(MovementComponent.class, TransformComponent.class).get());
		logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		MovementComponent movement = Mappers.movement.get(entity);
		TransformComponent transform = Mappers.transform.get(entity);

		// For example, a velocity of (3, 0) with deltaTime 0.016 adds 0.048 to x.
		transform.position.x += movement.velocity.x * deltaTime;
		transform.position.y += movement.velocity.y * deltaTime;
	}
}
