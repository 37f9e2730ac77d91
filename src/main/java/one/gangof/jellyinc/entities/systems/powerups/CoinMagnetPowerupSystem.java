package one.gangof.jellyinc.entities.systems.powerups;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.CoinComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.FollowComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;

/**
 * The magnet system causes any coins in a certain radius to follow the hero.
 */
public class CoinMagnetPowerupSystem extends IteratingSystem {
	private ImmutableArray<Entity> coins;

	private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

	public CoinMagnetPowerupSystem() {
		super(Family.all(CoinMagnetPowerupComponent.class, TransformComponent.class).get());
	}

	@Override
	public void addedToEngine(Engine engine) {
		super.addedToEngine(engine);
		// Ashley keeps this array in step with component changes, so a coin drops out once it gets
		// a FollowComponent and is not caught again.
		coins = Env.game.getEngine().getEntitiesFor(Family.all(CoinComponent.class, DistanceComponent.class, TransformComponent.class).exclude(FollowComponent.class).get());
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		CoinMagnetPowerupComponent pu = Mappers.coinMagnetPowerup.get(entity);

		// Skip if there is no hero.
		if (pu.hero == null) {
			return;
		}

		for (Entity coin : coins) {

			// Check if the coin is in range.
			DistanceComponent dc = Mappers.distance.get(coin);
			// A coin with no computed distance is never pulled in; the range is 5 world units,
			// inclusive.
			if (dc == null || dc.distance == null || dc.distance > 5f) {
				continue;
			}

			// Remove the tween from the coin.
			coin.remove(TweenComponent.class);

			// Mark the coin as a double coin.
			CoinComponent cc = Mappers.coin.get(coin);
			// Set here and not cleared when the magnet expires.
			cc.isDouble = true;

			// Make the coin follow the hero.
			FollowComponent fc = Env.game.getEngine().createComponent(FollowComponent.class);
			fc.target = pu.hero;
			fc.alpha = 0.11f;
			coin.add(fc);
		}

	}
}
