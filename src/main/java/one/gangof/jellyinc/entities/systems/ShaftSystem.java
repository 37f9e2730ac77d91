/*
 * Opens a shaft when the hero touches it. On first contact it plays a suction sound, resets the
 * chrono and calls Factories.createDelayedPhysics. Once 0.3 s have passed it disposes and removes
 * the shaft's physics component. Removing that component takes the entity out of this system's
 * family, so the removal happens only once.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.ShaftComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class ShaftSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;
	
	public ShaftSystem() {
		super(Family.all(ShaftComponent.class, TransformComponent.class, PhysicsComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}
	
	@Override
	public void processEntity(final Entity entity, final float deltaTime) {
		final ShaftComponent shaft = Mappers.shaft.get(entity);
		final PhysicsComponent physics = Mappers.physics.get(entity);
		
		if (shaft.heroContacts > 0)  {
			if (shaft.openingStarted) {
				// The timer is checked only on frames with hero contact. If contact ends early,
				// removal waits for a later frame with contact.
				if (shaft.chrono.getSeconds() >= 0.3f) {
					physics.dispose();
					entity.remove(PhysicsComponent.class);
				}
			} else {
				Env.game.getAudio().playSound(Audio.SUCTION2);
				shaft.openingStarted = true;
				shaft.chrono.reset();
				Factories.createDelayedPhysics();
			}
		}
	}
}
