/*
 * Starts a saw's one-shot horizontal movement once the hero is on its conveyor. It switches the
 * sprite to its move animation and builds a timeline that waits movementDelay, then slides by
 * movementX1. If movementX2 is set it slides by that too, each leg over movementDuration, and the
 * sprite is finally set back to still. The timeline goes to TweenSystem through a TweenComponent,
 * and movementInitiated stops it being built again.
 */
package one.gangof.jellyinc.entities.systems;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.SawComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;

public class SawSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;
	
	public SawSystem() {
		super(Family.all(SawComponent.class, SpriteComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}
	
	@Override
	public void processEntity(final Entity entity, float deltaTime) {
		final SawComponent saw = Mappers.saw.get(entity);
		final SpriteComponent sprite = Mappers.sprite.get(entity);
		
		if (saw.hasMovement() && saw.conveyor.isHeroOnConveyor && !saw.movementInitiated) {
			saw.movementInitiated = true;
			sprite.state = "move";
			TweenComponent tween = Env.game.getEngine().createComponent(TweenComponent.class);
			
			// Offsets are truncated to whole units by intValue. For example, movementX1 3.7 then
			// movementX2 -3.7 moves +3 then -3, ending where it began.
			if (saw.movementX2 == null) {
				tween.tween = Timeline.createSequence().delay(saw.movementDelay)
						.push(Tween.to(entity, EntityAccessor.Position, saw.movementDuration.floatValue()).targetRelative(saw.movementX1.intValue(), 0, 0))
						.push(Tween.call(resetSpriteStateCallback).setUserData(entity));
			} else {
				tween.tween = Timeline.createSequence().delay(saw.movementDelay)
						.push(Tween.to(entity, EntityAccessor.Position, saw.movementDuration.floatValue()).targetRelative(saw.movementX1.intValue(), 0, 0))
						.push(Tween.to(entity, EntityAccessor.Position, saw.movementDuration.floatValue()).targetRelative(saw.movementX2.intValue(), 0, 0))
						.push(Tween.call(resetSpriteStateCallback).setUserData(entity));
			}
			
			// TweenSystem picks up the added component and starts the timeline on its next pass.
			entity.add(tween);
		}
	}
	
	/**
	 * One callback serves every saw. The target entity travels in the call tween's user data, and
	 * null user data is ignored.
	 */
	private TweenCallback resetSpriteStateCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			Entity e = (Entity) source.getUserData();
			if (e != null) {
				SpriteComponent sprite = Mappers.sprite.get(e);
				sprite.state = "still";
			}
		}
	};
}
