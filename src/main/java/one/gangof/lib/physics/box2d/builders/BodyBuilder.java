/*
 * Collects Box2D body settings and a list of fixture definitions through chained calls, then
 * build(World) creates the body, adds each stored fixture in the order it was added and sets the
 * user data. All fixture setters write into one current FixtureDef, and addFixture stores that
 * same object. Call fixture() before setting up the next fixture; otherwise the new settings also
 * change the fixture already added.
 */
package one.gangof.lib.physics.box2d.builders;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import one.gangof.jellyinc.fixtures.CircleFixtureBuilder;
import one.gangof.jellyinc.fixtures.PolygonFixtureBuilder;

/**
 * A body template: the body settings and its fixtures are kept until build(World) creates them.
 * The fixture settings apply to the next shape added; fixture() starts again from Box2D's
 * defaults.
 */
public class BodyBuilder {

    /** Set as the built body's user data. */
    public Object userData;

    /**
     * The same def is read on every build call, so one builder can create several identical
     * bodies.
     */
    private BodyDef bodyDef = new BodyDef();
    private FixtureDef fixtureDef = new FixtureDef();
    /**
     * Holds FixtureDef references, not copies. The shapes inside them are read only when build
     * runs, so each shape must stay usable until then.
     */
    private Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

    public BodyBuilder type(BodyDef.BodyType type) {
        bodyDef.type = type;
        return this;
    }

    public BodyBuilder position(float x, float y) {
        bodyDef.position.set(x, y);
        return this;
    }

    public BodyBuilder positionAt(Vector2 position) {
        // Vector2.set copies the components, so later changes to the passed vector do not move the
        // body.
        bodyDef.position.set(position);
        return this;
    }

    public BodyBuilder gravityScale(float gravityScale) {
        bodyDef.gravityScale = gravityScale;
        return this;
    }

    public BodyBuilder bullet() {
        bodyDef.bullet = true;
        return this;
    }

    public BodyBuilder awake() {
        bodyDef.awake = true;
        return this;
    }

    public BodyBuilder fixedRotation(boolean fixedRotation) {
        bodyDef.fixedRotation = fixedRotation;
        return this;
    }

    public BodyBuilder linearDamping(float linearDamping) {
        bodyDef.linearDamping = linearDamping;
        return this;
    }

    public BodyBuilder angularDamping(float angularDamping) {
        bodyDef.angularDamping = angularDamping;
        return this;
    }

    public BodyBuilder linearVelocity(Vector2 linearVelocity) {
        bodyDef.linearVelocity.set(linearVelocity);
        return this;
    }

    public BodyBuilder fixture() {
        fixtureDef = new FixtureDef();
        return this;
    }

    public BodyBuilder density(float density) {
        fixtureDef.density = density;
        return this;
    }

    public BodyBuilder friction(float friction) {
        fixtureDef.friction = friction;
        return this;
    }

    public BodyBuilder solid() {
        fixtureDef.isSensor = false;
        return this;
    }

    public BodyBuilder sensor() {
        fixtureDef.isSensor = true;
        return this;
    }

    /**
     * Only the category and mask are set; the group index keeps whatever value the current def
     * already has.
     */
    public BodyBuilder filter(short category, short mask) {
        fixtureDef.filter.categoryBits = category;
        fixtureDef.filter.maskBits = mask;
        return this;
    }

    public CircleFixtureBuilder circle() {
        return new CircleFixtureBuilder(this);
    }

    public PolygonFixtureBuilder polygon() {
        return new PolygonFixtureBuilder(this);
    }

    /** Adds the shape with the current fixture settings. */
    public void addFixture(Shape shape) {
        fixtureDef.shape = shape;
        fixtureDefs.add(fixtureDef);
    }

    /**
     * Each call creates a new body from the same defs. Fixtures are created in insertion order and
     * user data is set last, so a null userData leaves the body's user data null.
     */
    public Body build(World world) {
        Body body = world.createBody(bodyDef);
        for (FixtureDef def : fixtureDefs) {
            body.createFixture(def);
        }
        body.setUserData(userData);
        return body;
    }

}
