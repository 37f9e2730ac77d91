/*
 * Sets up the playing world: a new Box2D world with gravity of 10 pointing down, floor processing
 * switched on, a hero and a camera entity. create is for the first start, placing the hero at
 * fixed coordinates and the camera half a viewport height below the origin. recreate asks
 * FloorSystem for a floor, places the hero 5 above it on the side chosen by the floor's flipX,
 * adds a respawn cage at the same spot, and starts the new camera entity where the game camera
 * already is. Both store the new world in Env.game, replacing the old one.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.CameraComponent;
import one.gangof.jellyinc.entities.components.FloorComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.systems.FloorSystem;

public class WorldFactory {

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    // CONSTRUCTOR
    // Create factory.
    //
    public WorldFactory() {
    }

    // CREATE ENTITIES
    // Create world.
    //
    public void create() {
        float gravity = -10f;
        // The false argument turns off body sleeping in Box2D.
        World world = new World(new Vector2(0, gravity), false);
        Env.game.setWorld(world);

        Entity hero;
        Entity camera;

        Env.game.getEngine().getSystem(FloorSystem.class).setProcessing(true);

        // The hero factory returns the entity without registering it, so it is added to the engine
        // here.
        hero = Factories.hero.create(-8.5f, -4f, 0f);
        Env.game.getEngine().addEntity(hero);

        camera = createCamera(true);
        Env.game.getEngine().addEntity(camera);
    }

    public void recreate() {
        float gravity = -10f;
        World world = new World(new Vector2(0, gravity), false);
        Env.game.setWorld(world);

        // The returned floor must carry a FloorComponent and a TransformComponent, because both
        // are dereferenced below.
        Entity floor = Env.game.getEngine().getSystem(FloorSystem.class).recreate();
        Env.game.getEngine().getSystem(FloorSystem.class).setProcessing(true);

        FloorComponent fc = Mappers.floor.get(floor);
        TransformComponent tc = Mappers.transform.get(floor);

        // Example: with flipX true and the floor at y -3, the hero goes to x 7, y 2, and its third
        // argument is 6.125.
        float x = (fc.flipX) ? 7f : -7f;
        float y = tc.position.y + 5f;

        Entity hero;
        Entity camera;

        hero = Factories.hero.create(x, y, (fc.flipX) ? 6.125f : -6.125f);
        Env.game.getEngine().addEntity(hero);

        Factories.hero.createRespawnCage(x, y);

        camera = createCamera(false);
        Env.game.getEngine().addEntity(camera);
    }

    // CREATE ENTITY CAMERA
    // Create camera entity.
    //
    private Entity createCamera(boolean initial) {
        Entity entity = Env.game.getEngine().createEntity();

        CameraComponent c = Env.game.getEngine().createComponent(CameraComponent.class);
        c.camera = Env.game.getCamera();
        entity.add(c);

        TransformComponent t = Env.game.getEngine().createComponent(TransformComponent.class);
        if (initial) {
            t.position.set(0f, -Env.game.getCamera().viewportHeight * 0.5f, 0f);
        }
        else {
            t.position.set(Env.game.getCamera().position.x, Env.game.getCamera().position.y, 0f);
        }

        entity.add(t);

        return entity;
    }
}
