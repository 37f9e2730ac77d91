/*
 * Builds coin entities and the short-lived value labels that appear when a coin is collected.
 * create rolls a type and value from the distance, then gives the coin a looping sprite, a colour,
 * a kinematic sensor body, a bobbing tween and a distance target aimed at the hero.
 * createCollectedText picks the label texture from the coin value and multiplier and sets up a
 * fading, rising tween plus a removal component whose 0.5 s life matches the tween. Each entity
 * gets all of its components before it is added to the engine.
 */
package one.gangof.jellyinc.entities.factories;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Logger;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.components.CoinComponent;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;

public class CoinFactory {

	private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

	/**
	 * delay is used twice: it offsets the sprite clock and it holds back the start of the bob
	 * tween, so coins built with different delays move out of step.
	 */
	public Entity create(float x, float y, float delay, int distance, boolean coinMagnet, boolean isGemAllowed) {
		// The coin is a sensor in the coin category whose filter uses the hero bits, so the hero
		// is the collider this fixture is set up for.
		short coinCategory = Env.game.getCategoryBitsManager().getBits("coin");
		short heroMask = Env.game.getCategoryBitsManager().getBits("hero");

		Entity entity = Env.game.getEngine().createEntity();

		TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		transformCmp.position.set(x, y, Factories.zCoin);
		entity.add(transformCmp);

		CoinComponent coinCmp = Env.game.getEngine().createComponent(CoinComponent.class);

		// The chance grows by 0.001 a unit of distance: 0.005 at 0, 0.105 at 100.
		coinCmp.type = isGemAllowed && MathUtils.randomBoolean(0.005f + distance * 0.001f)
				? CoinComponent.Types.Gem : CoinComponent.Types.Coin;

		entity.add(coinCmp);

		ColorComponent colorCmp = Env.game.getEngine().createComponent(ColorComponent.class);
		entity.add(colorCmp);

		// Gems always get value 1 and keep the colour the pooled ColorComponent starts with; only
		// plain coins are tinted by value.
		if (coinCmp.type == CoinComponent.Types.Gem) {
			SpriteComponent spriteCmp = Env.game.getEngine().createComponent(SpriteComponent.class);
			spriteCmp.time = delay;

			// 6 / 40 gives 0.15 s per frame, the same rate as the coin animation below.
			final Animation move = new Animation(6 / 40f,
					Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("gem_move"));
			spriteCmp.animations.put("move", move);

			spriteCmp.state = "move";
			spriteCmp.animation = spriteCmp.animations.get(spriteCmp.state);
			spriteCmp.animation.setPlayMode(Animation.PlayMode.LOOP);

			entity.add(spriteCmp);
			coinCmp.value = 1;
		} else {
			SpriteComponent spriteCmp = Env.game.getEngine().createComponent(SpriteComponent.class);
			spriteCmp.time = delay;

			final Animation move = new Animation(6 / 40f,
					Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("coin_move"));
			spriteCmp.animations.put("move", move);

			spriteCmp.state = "move";
			spriteCmp.animation = spriteCmp.animations.get(spriteCmp.state);
			spriteCmp.animation.setPlayMode(Animation.PlayMode.LOOP);

			entity.add(spriteCmp);

			// Each roll grows with distance the same way, from 1% at 0. Passing coinMagnet forces
			// value 10.
			if (coinMagnet || MathUtils.randomBoolean(0.01f + distance * 0.001f)) {
				coinCmp.value = 10;

				colorCmp.color.set(Env.coinColor3);
			} else if (MathUtils.randomBoolean(0.01f + distance * 0.001f)) {
				coinCmp.value = 5;

				colorCmp.color.set(Env.coinColor2);
			} else {
				coinCmp.value = 1;

				colorCmp.color.set(Env.coinColor1);
			}
		}

		// Added with a null region; the sprite component supplies the frames.
		TextureComponent textureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
		entity.add(textureCmp);

		// Physics.
		BodyBuilder b = new BodyBuilder().type(BodyDef.BodyType.KinematicBody).position(x, y).fixture().sensor()
				.filter(coinCategory, heroMask).circle().setRadius(0.25f).build();
		// userData is set before the builder is handed over, so the body built from it can lead
		// back to this entity.
		b.userData = entity;

		// The builder goes to Factories.addDelayedPhysics instead of a body being created here.
		Factories.addDelayedPhysics(entity, b);

		// Tween.
		TweenComponent tweenCmp = Env.game.getEngine().createComponent(TweenComponent.class);
		// Alternates between (x, y - 0.15) and (x, y), 0.4 s each. repeat(Tween.INFINITY, 0) loops forever,
		// and delay staggers the start the same way sprite time does.
		tweenCmp.tween = Timeline.createSequence().push(Tween.to(entity, EntityAccessor.Position, 0.400f).target(x, y - 0.15f))
				.push(Tween.to(entity, EntityAccessor.Position, 0.400f).target(x, y)).repeat(Tween.INFINITY, 0).delay(delay);
		entity.add(tweenCmp);

		// Distance.
		DistanceComponent distanceCmp = Env.game.getEngine().createComponent(DistanceComponent.class);
		// The family matches any entity that has both HeroComponent and TransformComponent.
		distanceCmp.target = Family.all(HeroComponent.class, TransformComponent.class).get();
		entity.add(distanceCmp);

		Env.game.getEngine().addEntity(entity);

		return entity;
	}

	public Entity createCollectedText(int coinValue, Color color, float x, float y, int multiplier) {
		Entity entity = Env.game.getEngine().createEntity();

		TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		// The label starts half a unit above the given point and is drawn at the collected-value
		// depth.
		transformCmp.position.set(x, 0.5f + y, Factories.zCoinCollectedValue);
		entity.add(transformCmp);

		TextureComponent textureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
		textureCmp.region = Env.game.getAssets().getAtlasRegion(getTextureNameByCoinValue(coinValue, multiplier));
		entity.add(textureCmp);

		ColorComponent colorCmp = Env.game.getEngine().createComponent(ColorComponent.class);
		colorCmp.color.set(color);
		// Starts at alpha 0.25 so the first colour tween has something to brighten.
		colorCmp.color.a = 0.25f;
		entity.add(colorCmp);

		// Tween.
		TweenComponent tweenCmp = Env.game.getEngine().createComponent(TweenComponent.class);
		// Both branches run together for 0.5 s: alpha goes from 0.25 to 0.75 in 0.25 s and back to
		// 0.25 in the next 0.25 s, while the label rises 0.75 units relative to where it starts.
		tweenCmp.tween = Timeline.createParallel()
				.push(Timeline.createSequence()
						.push(Tween.to(entity, EntityAccessor.Color, 0.250f).target(colorCmp.color.r,
								colorCmp.color.g, colorCmp.color.b, 0.75f))
						.push(Tween.to(entity, EntityAccessor.Color, 0.250f).target(colorCmp.color.r,
								colorCmp.color.g, colorCmp.color.b, 0.25f)))
				.push(Tween.to(entity, EntityAccessor.Position, 0.500f).targetRelative(0f, 0.75f));
		entity.add(tweenCmp);

		RemovalComponent removalCmp = Env.game.getEngine().createComponent(RemovalComponent.class);
		// reset is called explicitly on the pooled component before duration is set.
		removalCmp.reset();
		// Matches the 0.5 s tween, so the label is removed just as its animation ends.
		removalCmp.duration = 0.5f;
		entity.add(removalCmp);

		Env.game.getEngine().addEntity(entity);

		return entity;
	}

	/**
	 * Builds the atlas name by putting the multiplier after a base name per value tier: value 10
	 * with multiplier 2 gives coin_value32, value 5 gives coin_value22, and any other value, 1
	 * included, uses the coin_value1 base.
	 */
	private String getTextureNameByCoinValue(int coinValue, int multiplier) {
		String textureName;

		switch (coinValue) {
		case 10:
			textureName = "coin_value3" + multiplier;

			break;

		case 5:
			textureName = "coin_value2" + multiplier;

			break;

		default:
			textureName = "coin_value1" + multiplier;

			break;

		}

		return textureName;
	}

}
