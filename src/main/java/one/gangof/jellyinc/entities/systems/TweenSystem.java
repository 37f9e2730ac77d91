/*
 * Runs the lifecycle of TweenComponents. A tween not yet started is started on the game's tween
 * manager, which advances it from then on. A finished tween is disposed and its component removed.
 * Other systems only attach timelines; starting them happens here on the next pass.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.TweenComponent;

public class TweenSystem extends IteratingSystem {

	@SuppressWarnings("unused")
	private Logger logger;

	public TweenSystem() {
		super(Family.all(TweenComponent.class).get());
		logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(final Entity entity, float deltaTime) {
		final TweenComponent tween = Mappers.tween.get(entity);
		
		if (tween.tween != null) {
			// Finished is checked before started, so a completed tween is removed, not restarted.
			// A null tween leaves its component in place untouched.
			if (tween.tween.isFinished()) {
				tween.dispose();
				entity.remove(TweenComponent.class);
			} else if (!tween.tween.isStarted()) {
				tween.tween.start(Env.game.getTweenManager());
			}
		}
	}

}
