/*
 * Builds the three power-up entities (coin magnet, fly and invincible), each tied to a hero
 * through its power-up component. Every public method first calls the private create helper, which
 * plays the power-up sound and music and returns a bare entity holding a transform at the power-up
 * depth and a freshly reset removal component. The public method then adds its own power-up
 * component and visuals, sets the removal duration to 30 and adds the entity to the engine last.
 * Because each method looks up the removal component through Mappers, create must run before that
 * lookup. The invincible variant puts its colour tween on the hero, not on the power-up entity.
 */
package one.gangof.jellyinc.entities.factories;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.FlyPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.InvinciblePowerupComponent;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;

public class PowerupFactory {

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    // CONSTRUCTOR
    // Create factory.
    //
    public PowerupFactory() {
    }

    /**
     * Gives the coin magnet a looping indicator animation plus a colour component that the
     * attached timeline keeps cycling.
     */
    public Entity createCoinMagnet(Entity hero) {
        Entity entity = create(hero);

        CoinMagnetPowerupComponent coinMagnet = Env.game.getEngine().createComponent(CoinMagnetPowerupComponent.class);
        coinMagnet.hero = hero;
        coinMagnet.offset.y = 1f;
        entity.add(coinMagnet);

        SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
        // findRegions collects every atlas region with this name in index order, and each frame is
        // shown for 0.1.
        Animation<TextureRegion> moveAnim = new Animation<TextureRegion>(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("powerup_indicator_coinMagnet_move"));
        moveAnim.setPlayMode(Animation.PlayMode.LOOP);
        sprite.animations.put("move", moveAnim);
        sprite.state = "move";
        // The sprite keeps both the state key and the matching Animation, so both must be set
        // together or the displayed animation and the state will disagree.
        sprite.animation = sprite.animations.get(sprite.state);

        entity.add(sprite);
        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        ColorComponent c = Env.game.getEngine().createComponent(ColorComponent.class);
        // Starting colour before the timeline takes over.
        c.color.set(Env.coinColor1);
        entity.add(c);

        // Cycle through colours forever
        TweenComponent tw = Env.game.getEngine().createComponent(TweenComponent.class);
        // Five steps of 0.125 make one 0.625 pass. Each target sets one of the first three
        // channels to 0 and the others to 1. repeat with Tween.INFINITY and a delay of 0 restarts
        // the pass forever with no pause.
        tw.tween = Timeline.createSequence()
                .push(Tween.to(entity, EntityAccessor.Color, 0.125f).target(0f, 1, 1, 1))
                .push(Tween.to(entity, EntityAccessor.Color, 0.125f).target(1, 0f, 1, 1))
                .push(Tween.to(entity, EntityAccessor.Color, 0.125f).target(1, 1, 0f, 1))
                .push(Tween.to(entity, EntityAccessor.Color, 0.125f).target(1, 0f, 1, 1))
                .push(Tween.to(entity, EntityAccessor.Color, 0.125f).target(0f, 1, 1, 1)).repeat(Tween.INFINITY, 0);
        entity.add(tw);

        // The removal component was added by create, so this lookup finds it; only its duration
        // changes here.
        RemovalComponent r = Mappers.removal.get(entity);
        r.duration = 30f;

        // Added only once every component is attached, so systems see a complete entity.
        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Gives the fly power-up two one-shot animations, "still" and "flap", and starts in "still";
     * switching to "flap" happens outside this class.
     */
    public Entity createFly(Entity hero) {
        Entity entity = create(hero);

        FlyPowerupComponent fly = Env.game.getEngine().createComponent(FlyPowerupComponent.class);
        fly.hero = hero;
        entity.add(fly);

        SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation<TextureRegion> stillAnim = new Animation<TextureRegion>(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("powerup_indicator_fly_still"));
        // NORMAL plays the frames once and then holds the last frame.
        stillAnim.setPlayMode(Animation.PlayMode.NORMAL);
        sprite.animations.put("still", stillAnim);

        Animation<TextureRegion> flapAnim = new Animation<TextureRegion>(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("powerup_indicator_fly_flap"));
        flapAnim.setPlayMode(Animation.PlayMode.NORMAL);
        sprite.animations.put("flap", flapAnim);

        sprite.state = "still";
        sprite.animation = sprite.animations.get(sprite.state);

        entity.add(sprite);
        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        RemovalComponent r = Mappers.removal.get(entity);
        r.duration = 30f;

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Unlike the other power-ups, this one has no sprite and instead tweens the hero's own colour.
     */
    public Entity createInvincible(Entity hero) {
        Entity entity = create(hero);

        InvinciblePowerupComponent invincible = Env.game.getEngine().createComponent(InvinciblePowerupComponent.class);
        invincible.hero = hero;
        entity.add(invincible);

        // If the hero has no colour component, colorToRestore is left as the pooled component has
        // it.
        ColorComponent c = Mappers.color.get(hero);
        if (c != null) {
            // The copy constructor takes the values, so the hero's colour changing under the tween
            // does not alter the saved colour.
            invincible.colorToRestore = new Color(c.color);
        }

        // Cycle the hero through colours forever
        TweenComponent tw = Env.game.getEngine().createComponent(TweenComponent.class);
        tw.tween = Timeline.createSequence()
                .push(Tween.to(hero, EntityAccessor.Color, 0.125f).target(0f, 1, 1, 1))
                .push(Tween.to(hero, EntityAccessor.Color, 0.125f).target(1, 0f, 1, 1))
                .push(Tween.to(hero, EntityAccessor.Color, 0.125f).target(1, 1, 0f, 1))
                .push(Tween.to(hero, EntityAccessor.Color, 0.125f).target(1, 0f, 1, 1))
                .push(Tween.to(hero, EntityAccessor.Color, 0.125f).target(0f, 1, 1, 1)).repeat(Tween.INFINITY, 0);
        // In Ashley, adding a component of a class the hero already has replaces it, so any
        // earlier TweenComponent on the hero is dropped.
        hero.add(tw);

        RemovalComponent r = Mappers.removal.get(entity);
        r.duration = 30f;

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    // CREATE ENTITY
    // Create entity.
    //
    private Entity create(Entity hero) {
        // The sound and the music start on every power-up creation, before the entity exists.
        Env.game.getAudio().playSound(Audio.POWERUP_ON);
        Env.game.getAudio().playPowerupMusic();

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent t = Env.game.getEngine().createComponent(TransformComponent.class);
        // Only the depth is set; x and y keep the values the engine gives a newly created
        // component.
        t.position.z = Factories.zPowerup;
        entity.add(t);

        RemovalComponent r = Env.game.getEngine().createComponent(RemovalComponent.class);
        // Reset explicitly so the removal fields start from their defaults before callers set the
        // duration.
        r.reset();
        entity.add(r);

        return entity;
    }
}
