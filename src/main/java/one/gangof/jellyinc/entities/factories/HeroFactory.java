/*
 * Builds the hero's jelly entity and two related effects, pulling the engine, assets, world and
 * category bits from the global Env.game. create makes a dynamic circle at the centre and a ring
 * of small satellite bodies around it. Distance joints hold the ring in shape, and springs and
 * wheel joints tie it to the centre. It also adds a foot sensor through createSensor and a mesh
 * sized to the satellites, and records the combined mass. create returns its entity without adding
 * it to the engine, whereas createSplat and createRespawnCage add theirs, each with a
 * RemovalComponent duration.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Logger;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.joints.DistanceJointBuilder;
import one.gangof.jellyinc.joints.WheelJointBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.MeshComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.heroes.Hero;

public class HeroFactory {
    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
    public HeroFactory() {
    }

    /**
     * x and y set both the transform and the centre body's position. The colour, texture prefix
     * and alpha come from the hero whose id is Env.heroId.
     */
    public Entity create(float x, float y, float desiredSpeed) {
        // get the hero by the current hero id
        Hero hero = Env.game.getHeroes().getById(Env.heroId);

        Entity jelly = Env.game.getEngine().createEntity();

        // hero
        HeroComponent heroComponent = Env.game.getEngine().createComponent(HeroComponent.class);
        // Color.valueOf parses the hero's colour string, which is kept as sourceColor. The
        // ColorComponent further down instead gets plain white with the hero's alpha.
        heroComponent.sourceColor = Color.valueOf(hero.color);
        heroComponent.desiredSpeed = desiredSpeed;
        jelly.add(heroComponent);

        // transform
        TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
        transformComponent.position.x = x;
        transformComponent.position.y = y;
        transformComponent.position.z = Factories.zHero;
        jelly.add(transformComponent);

        // physics

        // put only __hero__ as category and include everything else in masks
        short categoryBits = Env.game.getCategoryBitsManager().getBits("hero");
        // The mask includes hero as well, so hero-category fixtures can collide with one another.
        // This same category and mask are reused for every satellite.
        short maskBits = (short)(
                Env.game.getCategoryBitsManager().getBits("terrain") |
                        Env.game.getCategoryBitsManager().getBits("conveyor") |
                        Env.game.getCategoryBitsManager().getBits("hero") |
                        Env.game.getCategoryBitsManager().getBits("deadly") |
                        Env.game.getCategoryBitsManager().getBits("coin") |
                        Env.game.getCategoryBitsManager().getBits("shaft")
        );

        // No position is given here; positionAt(center) applies it later. The centre circle has
        // radius 0.35, 12.5 times normal gravity, zero friction and no damping.
        BodyBuilder template =  new BodyBuilder().type(BodyDef.BodyType.DynamicBody).gravityScale(12.5f)
                .bullet().awake().fixedRotation(true).linearDamping(0f).angularDamping(0.0f)
                .fixture().density(0.35f)
                .solid().friction(0).filter(categoryBits, maskBits)
                .circle().setPosition(0f, 0f).setRadius(0.35f)
                .build();

        PhysicsComponent physicsComponent = Env.game.getEngine().createComponent(PhysicsComponent.class);
        // Added while still empty. Its body field is filled once the centre body is built, and its
        // mass only after every satellite exists.
        jelly.add(physicsComponent);

        // mesh
        MeshComponent meshComponent = Env.game.getEngine().createComponent(MeshComponent.class);
        // One vertex per satellite plus two more, so 16 satellites give 18 vertices. Each vertex
        // holds 2 position, 2 texture-coordinate and 4 colour floats, 8 in all. The mesh is static
        // and has no index buffer.
        int NUM_VERTICES = heroComponent.numSatellites + 2;
        meshComponent.mesh = new Mesh(true,
                NUM_VERTICES, 0,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"),
                new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, ShaderProgram.COLOR_ATTRIBUTE));

        jelly.add(meshComponent);

        // sprite
        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation animation = new Animation(0.075f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions(hero.texturePrefix + "default"));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        spriteComponent.animations.put("default", animation);
        spriteComponent.state = "default";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        jelly.add(spriteComponent);

        // texture
        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion(hero.texturePrefix + "default");
        jelly.add(textureComponent);

        // color
        ColorComponent colorComponent = Env.game.getEngine().createComponent(ColorComponent.class);
        // A new Color instance replaces the component's own: white, with alpha taken from the
        // hero.
        colorComponent.color = new Color(1f, 1f, 1f, hero.alpha);
        jelly.add(colorComponent);

        // set hero center
        Vector2 center = new Vector2(transformComponent.position.x, transformComponent.position.y);
        // The centre body is placed at the spawn point and carries the jelly entity as userData.
        BodyBuilder heroBody = template.positionAt(center);
        heroBody.userData = jelly;
        physicsComponent.body = heroBody.build(Env.game.getWorld());


        // create foot detector
        float[] footVertices = new float[] {0.7f, -0.475f, -0.7f, -0.475f, -0.7f, -0.4f, 0.7f, -0.4f};
        short colBits = (short)(
                Env.game.getCategoryBitsManager().getBits("conveyor") |
                        Env.game.getCategoryBitsManager().getBits("terrain")
        );
        // A group index of 0 leaves the sensor's collisions to its category and mask bits alone.
        short groupIndex= 0;
        // The foot sensor is a 1.4 by 0.075 box spanning x -0.7 to 0.7 and y -0.475 to -0.4 in
        // body coordinates, just below the 0.35-radius centre circle. It detects only conveyor and
        // terrain, while keeping the hero category.
        createSensor(physicsComponent.body, footVertices, categoryBits, colBits, groupIndex, "foot");

        // satellites
        double angleStep = 2.0f * Math.PI / heroComponent.numSatellites;
        // Satellites are spaced evenly by 2π / numSatellites at distance radius from the centre.
        // They start at angle 0, to the right, and run counter-clockwise. With 16 satellites,
        // index 4 lands straight above, 8 to the left and 12 straight below.
        heroComponent.satellites = new Body[heroComponent.numSatellites];
        heroComponent.satellitePositions = new Vector2[heroComponent.numSatellites];
        for(int i = 0; i < heroComponent.numSatellites; ++i) {
            double theta = i * angleStep;
            float xOffset = (float) (heroComponent.radius * Math.cos(theta));
            float yOffset = (float) (heroComponent.radius * Math.sin(theta));
            Vector2 satellitePosition = new Vector2(xOffset, yOffset).add(center);
            // A separate copy of each starting position is stored, not the vector handed to the
            // builder.
            heroComponent.satellitePositions[i] = new Vector2(satellitePosition);
            // Satellites use gravity scale 2 against the centre's 12.5, plus light linear and
            // angular damping. Only satellites 0 and 8 may rotate.
            BodyBuilder satelliteTemplate = new BodyBuilder().type(BodyDef.BodyType.DynamicBody).gravityScale(2.0f)
                    .bullet().awake().fixedRotation(i != 0 && i != 8)
                    .linearDamping(0.25f).angularDamping(0.25f)
                    .positionAt(satellitePosition);
            // Every satellite carries the same jelly entity as userData, so each satellite body
            // points back to the hero.
            satelliteTemplate.userData = jelly;
            // The inner build() finishes the fixture definition, and the outer build(world)
            // creates the body.
            heroComponent.satellites[i] = satelliteTemplate
                    .fixture().density(1.0f)
                    .solid().friction(0.0f).filter(categoryBits, maskBits)
                    .circle().setPosition(0.0f, 0.0f).setRadius(heroComponent.satelliteRadius)
                    .build().build(Env.game.getWorld());
        }

        // distance joints between adjacent and second adjacent satellite

        for(int i=0; i<heroComponent.numSatellites; i++) {

            Body body1 = heroComponent.satellites[i];
            Body body2 = heroComponent.satellites[(i + 1) % heroComponent.numSatellites];
            // The modulo wraps the ring. With 16 satellites, i = 15 links to 0 and 1, and i = 14
            // links to 15 and 0, so every satellite is tied to its next two neighbours.
            Body body3 = heroComponent.satellites[(i + 2) % heroComponent.numSatellites];

            // Frequency 0 makes a Box2D distance joint rigid rather than springy. The joint is
            // anchored at both bodies' current positions, so it holds the neighbour gap they start
            // with.
            new DistanceJointBuilder().setFrequency(0.0f)
                    .useDefaultDamping()
                    .connect(body1, body2, body1.getPosition(),
                            body2.getPosition()).build(Env.game.getWorld());

            // The second-neighbour link braces each satellite against the one two steps along, not
            // just its adjacent one.
            new DistanceJointBuilder().setFrequency(0.0f)
                    .useDefaultDamping()
                    .connect(body1, body3, body1.getPosition(),
                            body3.getPosition()).build(Env.game.getWorld());

            if(i == 0 || i == 8 || i == 12) {
                // connect satellites 0, 8 and 12 to the body using a wheel joint
                Vector2 axis = new Vector2();
                // Satellite 12's spring is four times stiffer, 16 Hz against 4 Hz for 0 and 8.
                float frequency = 4f;
                if (i == 12) {
                    frequency *= 4;
                }
                // Satellites 0 and 8 slide along the horizontal axis and 12 along the vertical.
                // With 16 satellites these are the right, left and bottom points of the ring.
                if (i == 0 || i == 8) axis.set(1, 0);
                else axis.set(0, 1);

                // The wheel joint is anchored at the centre body's current position.
                new WheelJointBuilder().setFrequency(frequency)
                        .useDefaultDamping()
                        .connect(physicsComponent.body, body1, physicsComponent.body.getPosition(),
                                axis).build(Env.game.getWorld());

            }
            else {
                // Indices 2 through 6 get a near-slack 0.01 Hz spring; with 16 satellites these
                // lie on the upper arc. Every other index, including 1 and 7, falls to the 12.5 Hz
                // damped spring.
                if (i > 1 && i < 7) {
                    // connect the rest to the center using a non-damped spring
                    new DistanceJointBuilder().setFrequency(0.01f)
                            .connect(body1, physicsComponent.body,
                                    body1.getPosition(),
                                    physicsComponent.body.getPosition()).build(Env.game.getWorld());
                } else {
                    // connect rest of the jelly to the center
                    new DistanceJointBuilder().setFrequency(12.5f)
                            .useDefaultDamping()
                            .connect(body1, physicsComponent.body,
                                    body1.getPosition(),
                                    physicsComponent.body.getPosition()).build(Env.game.getWorld());
                }
            }
        }
        // Runs only after every satellite exists. It takes the centre body's mass and then adds
        // each satellite's, giving the whole jelly's mass.
        physicsComponent.mass = physicsComponent.body.getMass();

        // compute overall mass
        for(int i = 0; i < heroComponent.numSatellites; ++i) {
            physicsComponent.mass += heroComponent.satellites[i].getMass();
        }
        // Returned without engine.addEntity, unlike the other creators in these factories.
        return jelly;
    }


    /**
     * Plays splat_move once at (x, y) on the zHeroSplat layer, tinted with a copy of color, and
     * adds the entity to the engine.
     */
    public Entity createSplat(float x, float y, Color color, float z) {

        Entity splat = Env.game.getEngine().createEntity();

        TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
        transformComponent.position.x = x;
        transformComponent.position.y = y;
        transformComponent.position.z = Factories.zHeroSplat;
        splat.add(transformComponent);

        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        spriteComponent.animations.put("move",
                new Animation(0.04f,
                        Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("splat_move")));
        spriteComponent.state = "move";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        // The play mode is set on the same Animation object stored in the map, so setting it after
        // put still takes effect.
        spriteComponent.animation.setPlayMode(Animation.PlayMode.NORMAL);
        splat.add(spriteComponent);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        splat.add(textureComponent);

        ColorComponent colorComponent = Env.game.getEngine().createComponent(ColorComponent.class);
        colorComponent.color.set(color);
        splat.add(colorComponent);

        RemovalComponent removalComponent = Env.game.getEngine().createComponent(RemovalComponent.class);
        removalComponent.reset();
        // The duration is written after reset() so reset cannot overwrite it.
        removalComponent.duration = 0.19f;
        splat.add(removalComponent);

        Env.game.getEngine().addEntity(splat);
        return splat;
    }

    /**
     * Adds a static box body at 1.0 below (x, y) with a removal duration of 4. It gets no sprite
     * or texture component.
     */
    public void createRespawnCage(float x, float y) {
        Entity cage = Env.game.getEngine().createEntity();

        // transform
        TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
        transformComponent.position.set(x, y, 0);
        cage.add(transformComponent);

        // Category terrain with mask hero means only fixtures in the hero category collide with
        // this box.
        short category = Env.game.getCategoryBitsManager().getBits("terrain");
        short mask = Env.game.getCategoryBitsManager().getBits("hero");

        PhysicsComponent physicsComponent = Env.game.getEngine().createComponent(PhysicsComponent.class);
        // The body is centred 1.0 below the given point and sized by setAsBox(1, 0.25).
        BodyBuilder cageTemplate = new BodyBuilder()
                .type(BodyDef.BodyType.StaticBody)
                .position(x, y - 1.0f)
                .fixture().filter(category, mask)
                .polygon().setAsBox(1, 0.25f)
                .build();
        cageTemplate.userData = cage;
        physicsComponent.body = cageTemplate.build(Env.game.getWorld());
        cage.add(physicsComponent);
        RemovalComponent removalComponent = Env.game.getEngine().createComponent(RemovalComponent.class);
        removalComponent.reset();
        removalComponent.duration = 4.0f;
        cage.add(removalComponent);

        Env.game.getEngine().addEntity(cage);
    }

    /**
     * Adds a sensor fixture to body, which reports overlaps but gives no collision response. The
     * fixture is tagged with the userData string.
     */
    private void createSensor(Body body, float[] vertices, short bits, short maskBits, short groupIndex, String userData) {
        FixtureDef fixtureDef = new FixtureDef();

        fixtureDef.isSensor = true;

        PolygonShape sd = new PolygonShape();
        // vertices holds x, y pairs, so the foot box's 8 floats make a four-corner polygon.
        sd.set(vertices);
        fixtureDef.shape = sd;

        fixtureDef.filter.categoryBits = bits;
        fixtureDef.filter.maskBits = maskBits;
        fixtureDef.filter.groupIndex = groupIndex;

        body.createFixture(fixtureDef).setUserData(userData);
        // createFixture copies the shape into the fixture, so the native PolygonShape is disposed
        // once the fixture exists.
        sd.dispose();
    }
}
