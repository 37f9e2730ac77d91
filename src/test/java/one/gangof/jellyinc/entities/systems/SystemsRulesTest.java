/*
 * Checks two entity-system rules: DistanceSystem makes the nearest entity of the target family a
 * component's subject, and drawing tinted things leaves the SpriteBatch colour as it was. The
 * first test needs only a bare Engine, while the second needs the started game for its batch,
 * atlas and rendering system.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.Test;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.actors.AnimationDrawable;
import one.gangof.jellyinc.device.Device;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

import static org.junit.Assert.*;

public class SystemsRulesTest extends Device {

    /**
     * Creates an entity with only a transform at the given position and adds it to the engine,
     * returning it so the caller can add more components.
     */
    private Entity at(Engine engine, float x, float y, float z) {
        Entity entity = engine.createEntity();
        TransformComponent transform = engine.createComponent(TransformComponent.class);
        transform.position.set(x, y, z);
        entity.add(transform);
        engine.addEntity(entity);
        return entity;
    }

    @Test
    public void nearestTargetIsTheSubject() {
        // The tracker sits at the origin with heroes at distances 1 and 5; one update must choose
        // the near one and copy its position and distance 1.
        Engine engine = new Engine();
        engine.addSystem(new DistanceSystem());
        DistanceComponent distance = new DistanceComponent();
        distance.target = Family.all(HeroComponent.class).get();
        at(engine, 0, 0, 0).add(distance);
        Entity near = at(engine, 1, 0, 0).add(new HeroComponent());
        at(engine, 0, 5, 0).add(new HeroComponent());
        engine.update(0);
        assertSame(near, distance.subject);
        assertEquals(1, distance.position.x, 0);
        assertEquals(1, distance.distance, 0);
    }

    @Test
    public void tintsEndWithTheirDraw() {
        start();
        waitSeconds(4);
        SpriteBatch batch = Env.game.getBatch();
        AnimationDrawable drawable = new AnimationDrawable(new Animation<>(1,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("coin_move")));
        drawable.setColor(Color.RED);
        Entity tinted = at(Env.game.getEngine(), 0, 0, -10000);
        tinted.add(Env.game.getEngine().createComponent(TextureComponent.class)).getComponent(TextureComponent.class).region =
                Env.game.getAssets().getAtlasRegion("saw_particle");
        tinted.add(Env.game.getEngine().createComponent(ColorComponent.class)).getComponent(ColorComponent.class).color.set(Color.RED);

        // The batch colour is set to white first; after each draw overload and after a world
        // render it must still be white, so each red tint is undone before the call returns.
        batch.begin();
        batch.setColor(Color.WHITE);
        drawable.draw(batch, 0, 0, 10, 10);
        assertEquals(Color.WHITE, batch.getColor());
        drawable.draw(batch, 0, 0, 5, 5, 10, 10, 1, 1, 0);
        assertEquals(Color.WHITE, batch.getColor());
        // Renders the world entities, the red-tinted one among them, inside the open batch.
        Env.game.getEngine().getSystem(RenderingSystem.class).renderWorldEntities();
        assertEquals(Color.WHITE, batch.getColor());
        batch.end();
    }
}
