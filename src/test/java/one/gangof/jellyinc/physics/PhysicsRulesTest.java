/*
 * Checks the physics helpers against a real Box2D World. CategoryBitsManager hands out one
 * collision bit per name, CollisionHandler passes contacts only between the two categories a
 * listener was added for, and PhysicsSystem turns a kinematic body to its transform's angle. The
 * bodies come from body() as sensor circles of radius 1, so overlap alone makes contacts.
 */
package one.gangof.jellyinc.physics;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;

import one.gangof.jellyinc.device.Device;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.systems.PhysicsSystem;

import static org.junit.Assert.*;

public class PhysicsRulesTest extends Device {

    @Test
    public void categoryBits() {
        start();
        CategoryBitsManager manager = new CategoryBitsManager();
        // Bits go out as powers of two in order of first use, terrain 1 and hero 2, and getBits
        // registers a name it does not know, so coin gets 4 and asking again gives the same bit.
        assertEquals(1, manager.register("terrain"));
        assertEquals(2, manager.register("hero"));
        assertEquals(2, manager.getBits("hero"));
        assertEquals(4, manager.getBits("coin"));
        assertEquals(4, manager.getBits("coin"));
        assertEquals("coin", manager.getName((short) 4));
        // Unused bits and 0 map back to an empty name, and the empty name gets 0 rather than a
        // bit.
        assertEquals("", manager.getName((short) 8));
        assertEquals("", manager.getName((short) 0));
        assertEquals(0, manager.getBits(""));
        // c3 to c14 take bits 8 to 16384, so the sixteenth name, last, gets the sign bit
        // Short.MIN_VALUE; with all 16 bits used any new name gets 0.
        for (int i = 3; i < 15; i++) {
            manager.register("c" + i);
        }
        assertEquals(Short.MIN_VALUE, manager.getBits("last"));
        assertEquals("last", manager.getName(Short.MIN_VALUE));
        assertEquals(0, manager.register("full"));
        assertEquals(0, manager.getBits("full"));
    }

    @Test
    public void collisionDispatch() {
        CategoryBitsManager manager = new CategoryBitsManager();
        short terrain = manager.getBits("terrain");
        short hero = manager.getBits("hero");
        short coin = manager.getBits("coin");
        // calls counts begin and end contacts reaching the coin-hero listener; terrain overlaps
        // the hero too but has no listener, so begin stays at 1.
        final int[] calls = new int[2];
        CollisionHandler handler = new CollisionHandler();
        handler.addListener(coin, hero, new ContactListener() {
            public void beginContact(Contact contact) {
                calls[0]++;
            }

            public void endContact(Contact contact) {
                calls[1]++;
            }

            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
        World world = new World(new Vector2(), true);
        world.setContactListener(handler);
        Body heroBody = body(world, BodyDef.BodyType.DynamicBody, hero);
        body(world, BodyDef.BodyType.StaticBody, coin);
        body(world, BodyDef.BodyType.StaticBody, terrain);
        // All three bodies start overlapping at the origin; the first step reports one begin, and
        // moving the hero far away ends it on the next step.
        world.step(1 / 60f, 8, 3);
        assertArrayEquals(new int[]{1, 0}, calls);
        heroBody.setTransform(10, 10, 0);
        world.step(1 / 60f, 8, 3);
        assertArrayEquals(new int[]{1, 1}, calls);
        world.dispose();
    }

    @Test
    public void kinematicBodyTurnsToItsAngle() {
        // No game is started: a bare World and an Engine with only PhysicsSystem are enough here.
        World world = new World(new Vector2(), true);
        Engine engine = new Engine();
        engine.addSystem(new PhysicsSystem());
        PhysicsComponent physics = new PhysicsComponent();
        physics.body = body(world, BodyDef.BodyType.KinematicBody, (short) 1);
        TransformComponent transform = new TransformComponent();
        engine.addEntity(new Entity().add(physics).add(transform));
        // the second angle is reached the short way round, 1.5 back
        float[][] angles = {{1, 1}, {MathUtils.PI2 - 0.5f, -0.5f}};
        for (float[] angle : angles) {
            transform.angle = angle[0];
            // The engine update lets PhysicsSystem act on the body and the world step then moves
            // it, so the angle is checked only after both.
            engine.update(1 / 60f);
            world.step(1 / 60f, 8, 3);
            assertEquals(angle[1], physics.body.getAngle(), 1e-3);
        }
        world.dispose();
    }

    /**
     * Makes a body of the given type at the origin with one sensor circle of radius 1 in the given
     * category; the shape can be disposed right away because Box2D copies it into the fixture.
     */
    private Body body(World world, BodyDef.BodyType type, short category) {
        BodyDef def = new BodyDef();
        def.type = type;
        Body body = world.createBody(def);
        CircleShape shape = new CircleShape();
        shape.setRadius(1);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.isSensor = true;
        fixture.filter.categoryBits = category;
        body.createFixture(fixture);
        shape.dispose();
        return body;
    }
}
