/*
 * Lets a scientist reverse its floor's conveyors when the hero crosses a threshold. It stops every
 * conveyor, plays a lever sound and shows the pull animation. Half a second later it restarts them
 * at the opposite speed and shows wait. Each scientist reverses at most twice: first when the hero
 * stands on ground at the far side, then when the hero is back at the near side. Nothing happens
 * unless the hero is on the scientist's floor and the distance component has a subject.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ConveyorComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.ScientistComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class ScientistSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;

	public ScientistSystem() {
		super(Family.all(ScientistComponent.class, TransformComponent.class, DistanceComponent.class, SpriteComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		final ScientistComponent scientist = Mappers.scientist.get(entity);
		final DistanceComponent distance = Mappers.distance.get(entity);
		final SpriteComponent sprite = Mappers.sprite.get(entity);

		if (scientist.floor.isHeroOnFloor && distance.subject != null) {

			// The pause branch comes first. While paused and under 0.5 s, no threshold is checked,
			// so a new reversal can't start.
			if (scientist.conveyorsPaused && scientist.chrono.getSeconds() >= 0.5f) {
				for (ConveyorComponent conveyor : scientist.floor.conveyors) {
					conveyor.speed = scientist.nextConveyorSpeed;
				}
				sprite.state = "wait";
				scientist.conveyorsPaused = false;
			} else if (scientist.executions < 2 && Mappers.transform.get(distance.subject) != null) {
				float x = Mappers.transform.get(distance.subject).position.x;
				boolean hasFootContacts = Mappers.hero.get(distance.subject).footContacts > 0;
				// An even count means the first pull. It needs the hero on the ground at x 3.25 or
				// more, or -3.25 or less when flipped.
				if (scientist.executions % 2 == 0 && hasFootContacts && ((scientist.flipX && x <= -3.25f) || (!scientist.flipX && x >= 3.25f))) {
					Env.game.getAudio().playSound(Audio.LEVER);
					for (ConveyorComponent conveyor : scientist.floor.conveyors) {
						// Each pass overwrites nextConveyorSpeed, so all conveyors restart at the
						// negated speed of the last one in the list. For example, speeds 2 then 3
						// both resume at -3.
						scientist.nextConveyorSpeed = -conveyor.speed;
						scientist.conveyorsPaused = true;
						scientist.chrono.reset();
						conveyor.speed = 0f;
					}
					sprite.state = "pull";
					scientist.executions++;
				} else if (scientist.executions % 2 == 1 && ((scientist.flipX && x >= 6.5f) || (!scientist.flipX && x <= -6.5f))) {
					Env.game.getAudio().playSound(Audio.LEVER);
					for (ConveyorComponent conveyor : scientist.floor.conveyors) {
						scientist.nextConveyorSpeed = -conveyor.speed;
						scientist.conveyorsPaused = true;
						scientist.chrono.reset();
						conveyor.speed = 0f;
					}
					sprite.state = "pull";
					scientist.executions++;
				}
			}
		}
	}
}
