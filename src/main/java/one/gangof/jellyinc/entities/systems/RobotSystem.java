/*
 * Scripts each robot once the hero is on its floor. It builds one tween timeline that plays the
 * robot's actions in order and then moves it off to the side, and attaches it as a TweenComponent
 * for TweenSystem to start. Each action waits its delay and moves by its offset over half a
 * second. It then fires a missile with a shot sound while lunging 0.75 units forward. The appeared
 * flag limits this to once per robot, and the floor's flipX mirrors every horizontal move.
 */
package one.gangof.jellyinc.entities.systems;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.RobotComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.floors.RobotAction;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;

public class RobotSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;

	public RobotSystem() {
		super(Family.all(RobotComponent.class, TransformComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(final Entity entity, float deltaTime) {
		final RobotComponent robot = Mappers.robot.get(entity);
		final TransformComponent transform = Mappers.transform.get(entity);
		final TweenComponent tween = Mappers.tween.get(entity);

		if (robot.floor.isHeroOnFloor && !robot.appeared) {

			robot.appeared = true;

			// Any existing tween is disposed and removed first, so the script replaces earlier
			// movement.
			if (tween != null) {
				tween.dispose();
				entity.remove(TweenComponent.class);
			}

			TweenComponent newTween = Env.game.getEngine().createComponent(TweenComponent.class);
			Timeline timeline = Timeline.createSequence();

			for (RobotAction action : robot.actions) {
				// With flipX set, an action with x 2 and y 1 moves by (-2, 1), and the lunge
				// becomes -0.75.
				timeline.pushPause(action.delay).push(Tween.to(entity, EntityAccessor.Position, 0.5f).targetRelative(robot.floor.flipX ? -action.x : action.x, action.y)).beginParallel()
						.push(Tween.call(fire(transform, robot.floor.flipX))).push(Tween.to(entity, EntityAccessor.Position, 0.25f).targetRelative(robot.floor.flipX ? -0.75f : 0.75f, 0)
								.ease(Expo.OUT)).end();
			}

			// Moves to absolute x 8.5, or -8.5 when flipped. It keeps the y read while building
			// the timeline, not the y reached after the actions.
			timeline.push(Tween.to(entity, EntityAccessor.Position, 0.5f).target(robot.floor.flipX ? -8.5f : 8.5f, transform.position.y));

			newTween.tween = timeline;

			entity.add(newTween);
		}
	}

	private TweenCallback fire(final TransformComponent transform, final boolean flipX) {
		return new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Env.game.getAudio().playSound(Audio.SHOT);
				// Reads the transform when the callback fires, so the missile spawns where the
				// robot is at that moment.
				Factories.deadly.createMissile(transform.position.x, transform.position.y, flipX);
			}
		};
	}

}
