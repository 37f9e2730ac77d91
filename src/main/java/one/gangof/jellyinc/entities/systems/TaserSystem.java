/*
 * Switches a taser's bolt on and off by the hero's horizontal distance. Within 4.25 units, and
 * while the hero is on the taser's floor, it spawns a bolt and keeps it in the component. Beyond
 * 4.25 it tags the bolt with RemovalComponent and forgets it. Checking taser.deadly for null keeps
 * each taser to at most one bolt at a time.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.TaserComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class TaserSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;
	
	public TaserSystem() {
		super(Family.all(TaserComponent.class, TransformComponent.class, DistanceComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(final Entity entity, float deltaTime) {
		final TaserComponent taser = Mappers.taser.get(entity);
		final TransformComponent transform = Mappers.transform.get(entity);
		final DistanceComponent distance = Mappers.distance.get(entity);
		
		if (distance.subject != null) {
			if (taser.deadly == null && taser.floor.isHeroOnFloor && distance.distanceX <= 4.25f) {
				// The bolt sits 0.5 below the taser's position, or 0.75 above it when placed at
				// the top (-0.5 + 1.25).
				float y = taser.isDeadlyPositionTop ? transform.position.y - 0.5f + 1.25f : transform.position.y - 0.5f;
				taser.deadly = Factories.deadly.createTaserBolt(entity, transform.position.x, y);
			} else if (taser.deadly != null && distance.distanceX > 4.25f) {
				taser.deadly.add(Env.game.getEngine().createComponent(RemovalComponent.class));
				taser.deadly = null;
			}
		} 
	}
}
