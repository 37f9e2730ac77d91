/*
 * Runs the shared upkeep for any entity carrying a magnet, fly or invincible powerup, each frame.
 * It picks one powerup component, keeps the entity placed at the hero's position plus that
 * powerup's offset, and for fly syncs the sprite and its facing. When the removal timer runs out
 * or is missing, it resumes game music, restores the hero's saved color and strips the hero's
 * tween. Ending a magnet also resets coin values and colors. Otherwise it plays a single warning
 * sound once 2.7 seconds or fewer remain.
 */
package one.gangof.jellyinc.entities.systems.powerups;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.CoinComponent;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.entities.components.powerups.AbstractPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.FlyPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.InvinciblePowerupComponent;

/**
 * The powerup system handles any behaviour which is common to all powerup components.
 * 1. Position the entity relative to the hero.
 * 2. Restore the hero and coins when a powerup expires.
 * 3. Play appropriate sounds/music and warnings.
 */
public class PowerupSystem extends IteratingSystem {
	/**
	 * Live engine view of every coin with a color, set in addedToEngine and only read by
	 * resetCoins.
	 */
	private ImmutableArray<Entity> coins;

	private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

	public PowerupSystem() {
		// Matches entities with a transform and removal timer plus at least one of the three
		// powerups, so pc below is never null.
		super(Family.all(TransformComponent.class, RemovalComponent.class).one(CoinMagnetPowerupComponent.class, FlyPowerupComponent.class, InvinciblePowerupComponent.class).get());
	}

	@Override
	public void addedToEngine(Engine engine) {
		super.addedToEngine(engine);
		coins = Env.game.getEngine().getEntitiesFor(Family.all(CoinComponent.class, ColorComponent.class).get());
	}

	@Override
	public void processEntity(Entity entity, float delta) {

		TransformComponent tc = Mappers.transform.get(entity);
		RemovalComponent rc = Mappers.removal.get(entity);
		CoinMagnetPowerupComponent cmpc = Mappers.coinMagnetPowerup.get(entity);
		FlyPowerupComponent fpc = Mappers.flyPowerup.get(entity);
		InvinciblePowerupComponent ipc = Mappers.invinciblePowerup.get(entity);

		// Determine which powerup is attached.
		AbstractPowerupComponent pc = null;
		// The checks run in a fixed order: magnet beats fly beats invincible, so an entity holding
		// both magnet and fly never reaches handleFly.
		if (cmpc != null) {
			pc = cmpc;
		} else if (fpc != null) {
			pc = fpc;
			handleFly(entity, fpc);
		} else if (ipc != null) {
			pc = ipc;
		}

		if (pc != null && pc.hero != null) {

			// Calculate the offset.
			TransformComponent htc = Mappers.transform.get(pc.hero);
			if (htc != null) {
				// The offset is reapplied every frame so the entity tracks the hero, e.g. hero at
				// (10, 4) with offset (0, 1.5) puts it at (10, 5.5).
				tc.position.x = htc.position.x + pc.offset.x;
				tc.position.y = htc.position.y + pc.offset.y;
			}
		}

		// Perform expired check; a powerup without a chrono counts as expired.
		boolean isExpired = rc.chrono == null || rc.chrono.getSeconds() >= rc.duration;
		// Returning from this branch skips the warning check; the branch repeats on every later
		// frame the entity is still processed.
		if (isExpired) {

			// Resume the game music.
			Env.game.getAudio().playGameMusic();

			// The color is restored only when one was saved and a hero exists.
			if (pc.colorToRestore != null && pc.hero != null) {
				ColorComponent cc = Mappers.color.get(pc.hero);
				cc.color.set(pc.colorToRestore);
			}

			if (cmpc != null) {

				// Remove the magnet effect from all coins.
				resetCoins();
			}

			// Remove any attached tween.
			TweenComponent trc = pc.hero == null ? null : Mappers.tween.get(pc.hero);
			if (trc != null) {
				pc.hero.remove(TweenComponent.class);
			}

			return;
		}

		// Perform expiring warning.
		if (!pc.playerWarned && rc.chrono != null && (rc.duration - rc.chrono.getSeconds()) <= 2.7f) {
			// playerWarned limits the sound to one play; with duration 10 it fires on the first
			// frame at or after 7.3 seconds.
			Env.game.getAudio().playSound(Audio.POWERUP_WARNING);
			pc.playerWarned = true;
		}

	}

	/**
	 * Expects the fly entity to have sprite and texture components. A pending jump restarts the
	 * flap animation from time 0 and is consumed, so each request flaps once.
	 */
	private void handleFly(Entity entity, FlyPowerupComponent fpc) {
		SpriteComponent sc = Mappers.sprite.get(entity);
		TextureComponent tc = Mappers.texture.get(entity);

		if (fpc.jumpRequested) {
			sc.state = "flap";
			sc.time = 0;
			fpc.jumpRequested = false;
		}

		// Make flipX synchronized with hero.
		if (fpc.hero != null) {
			HeroComponent hc = Mappers.hero.get(fpc.hero);
			if (hc != null) {
				// A negative desiredSpeed on the hero flips the texture; a missing hero component
				// leaves flipX as it was.
				tc.flipX = hc.desiredSpeed < 0;
			}
		}
	}

	/**
	 * Removes the magnet effect from any coin.
	 */
	private void resetCoins() {

		for (Entity coin : coins) {
			CoinComponent cc = Mappers.coin.get(coin);

			// Only plain Coin types are reset, to value 1 and the first coin color.
			if (cc.type != CoinComponent.Types.Coin) {
				continue;
			}

			ColorComponent cl = Mappers.color.get(coin);
			cc.value = 1;
			cl.color.set(Env.coinColor1);
		}

	}
}
