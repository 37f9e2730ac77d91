/*
 * Builds the Ashley entities that make up one floor of the level: background layers, a glass
 * panel, a shadow, random decorations, static Box2D walls, shaft pieces, and the conveyors with
 * their saws, tasers, acid, coins, robot and scientist as read from a FloorDefinition. create is
 * the main path: createEmptyFloor first makes the FloorComponent entity, then boundaries and the
 * exit shaft, and then each conveyor in turn, so every hazard can be linked to the belt and floor
 * components already built. createFirstFloor builds a plainer starting floor instead. The helpers
 * share the engine, physics world, assets and category bits through Env.game, and they reach other
 * factories and z constants through Factories.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Logger;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.FloorComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.ScientistComponent;
import one.gangof.jellyinc.entities.components.ShaftComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.floors.Coin;
import one.gangof.jellyinc.floors.Conveyor;
import one.gangof.jellyinc.floors.FloorDefinition;
import one.gangof.jellyinc.floors.Saw;
import one.gangof.jellyinc.floors.Taser;

/**
 * Keeps no per-floor state between calls, so each public call builds new entities and adds them
 * straight to the engine.
 */
public class FloorFactory {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    /**
     * Returns the floor entity. The FloorComponent on that entity collects the conveyor components
     * in definition order. When coinMagnet is true, every coin is spawned and the flag is passed
     * on to the coin factory. Conveyor x positions run from the left wall at -8.5 to the right, or
     * from the right wall at 8.5 to the left when the floor is flipped, so the layout mirrors
     * without separate data.
     */
    public Entity create(FloorDefinition floorDefinition, boolean coinMagnet) {
        Entity entity = createEmptyFloor(floorDefinition, false, floorDefinition.getX(), floorDefinition.getY(),
                floorDefinition.isFlipX());
        createLeftBoundary(floorDefinition.getY());
        createRightBoundary(floorDefinition.getY());
        createTopBoundary(floorDefinition.getY(), floorDefinition.isFlipX());
        createFloorExit(floorDefinition);

        // Edge already filled by earlier belts. Unflipped example: belt length 5, offset 0 gives x
        // = -8.5 and done = -3.5; the next belt with offset 1 and length 4 gives x = -2.5 and done
        // = 1.5. Flipped example: length 5, offset 0 gives x = 8.5 - 5 = 3.5, and done becomes
        // 3.5.
        float done = floorDefinition.isFlipX() ? 8.5f : -8.5f;
        // The saw and coin offsets grow across the whole floor, not per belt, so each spawned item
        // gets a value 0.05 or 0.1 larger than the one before it.
        float sawOffset = 0;
        float coinOffset = 0;
        // Counts tasers over all conveyors, so getTaserDeadlyPositions() must have at least as
        // many entries as the floor has tasers. Otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        int taserIndex = 0;
        // Starts at 0 but is only read for the second and later belts, because the acid check
        // skips the first belt.
        int prevConveyorHeight = 0;
        for (int i = 0; i < floorDefinition.getFloor().conveyors.size; i++) {
            boolean first = i == 0;
            Conveyor conveyor = floorDefinition.getFloor().conveyors.get(i);
            // x is always the belt's left edge. When flipped, the belt is placed to the left of
            // done, by its length plus its offset.
            float x = floorDefinition.isFlipX() ? done - conveyor.length - conveyor.offset : done + conveyor.offset;
            Entity conveyorEntity = Factories.conveyor.createBelt(x, floorDefinition.getY() - 3.5f,
                    conveyor.length, conveyor.height, floorDefinition.isFlipX());
            // The FloorComponent exists here because createEmptyFloor added it before returning.
            Mappers.floor.get(entity).conveyors.add(Mappers.conveyor.get(conveyorEntity));

            // Acid goes only between belts and never before the first one. It needs a gap (offset
            // > 0) or a step in height of more than 1.
            if (conveyor.acid && !first) {
                if (conveyor.offset > 0 || Math.abs(conveyor.height - prevConveyorHeight) > 1) {
                    // Places the acid at the middle of the gap. Unflipped, the gap runs from done
                    // to x, so with done = -3.5 and offset 1 (x = -2.5) acidX is -3.0. Flipped,
                    // the gap starts at the belt's right edge. With offset 0 and only a height
                    // step, acidX is the seam itself.
                    float acidX = floorDefinition.isFlipX() ? x + conveyor.length + conveyor.offset * 0.5f
                            : x - conveyor.offset * 0.5f;
                    float acidY = floorDefinition.getY() - 1.875f;
                    // 0.1 * i gives acid on later belts a larger value for this argument.
                    Factories.deadly.createAcid(acidX, acidY, 0.1f * i, true);
                }
            }

            for (Saw saw : conveyor.saws) {
                // Saw x is measured from the belt's start edge: from the left when unflipped and
                // from the right when flipped, which mirrors the placement. Example: a belt at x =
                // 3.5 with length 5 and saw.x = 1 gives 7.5 flipped or 4.5 unflipped.
                float sawX = floorDefinition.isFlipX() ? x + conveyor.length - saw.x : x + saw.x;
                // The base height sits 3.625 below the floor y, is raised by 1.5 plus the belt
                // height, and gets a further 0.5 in the call below.
                float sawY = floorDefinition.getY() - 3.625f + 1.5f + conveyor.height;

                Factories.deadly.createSaw(Mappers.conveyor.get(conveyorEntity), sawX, sawY + 0.5f, saw.movement,
                        floorDefinition.isFlipX(), sawOffset);
                sawOffset += 0.05f;
            }

            for (Taser taser : conveyor.tasers) {
                // Tasers use the same mirrored x rule as saws but sit higher, at +2.5675 over the
                // same base.
                float taserX = floorDefinition.isFlipX() ? x + conveyor.length - taser.x : x + taser.x;
                float taserY = floorDefinition.getY() - 3.625f + 2.5675f + conveyor.height;
                // Each taser takes the next entry of the deadly-positions array, in the order
                // belts and then tasers are visited.
                Factories.deadly.createTaser(Mappers.floor.get(entity), Mappers.conveyor.get(conveyorEntity), taserX,
                        taserY, floorDefinition.getTaserDeadlyPositions()[taserIndex]);
                taserIndex++;
            }

            for (Coin coin : conveyor.coins) {
                // With the coin magnet every coin is created. Otherwise each coin is kept with
                // probability 0.4, independently.
                boolean createCoin = coinMagnet || MathUtils.randomBoolean(0.4f);
                if (createCoin) {
                    // Coins use the mirrored x rule and add their own y on top of the belt surface
                    // height.
                    float coinX = floorDefinition.isFlipX() ? x + conveyor.length - coin.x : x + coin.x;
                    float coinY = floorDefinition.getY() - 3.625f + 1.5f + conveyor.height + coin.y;
                    Factories.coin.create(coinX, coinY, coinOffset, floorDefinition.getProgress(), coinMagnet, true);
                    // Advances only for coins that were actually created, so skipped coins leave
                    // no gap in the sequence of offsets.
                    coinOffset += 0.1f;
                }
            }

            // Runs at most once, on the first iteration. A floor with no conveyors gets no bonus
            // coins, even when bonus is set.
            if (first && floorDefinition.getFloor().bonus) {
                createJellyBonusCoins(floorDefinition, coinMagnet);
            }

            // Moves the running edge to the far side of the belt just placed: its left edge when
            // flipped, its right edge otherwise.
            done = floorDefinition.isFlipX() ? x : x + conveyor.length;
            prevConveyorHeight = conveyor.height;
        }

        if (floorDefinition.isRobot()) {
            // The robot's x is mirrored by negation, and its y is relative to the floor y.
            float robotX = floorDefinition.isFlipX() ? -floorDefinition.getFloor().robot.x
                    : floorDefinition.getFloor().robot.x;
            float robotY = floorDefinition.getY() + floorDefinition.getFloor().robot.y;

            Factories.deadly.createRobot(Mappers.floor.get(entity), floorDefinition.getFloor().robot.actions, robotX,
                    robotY, floorDefinition.isFlipX());
        }

        if (floorDefinition.isScientist()) {
            // Unlike the robot, the scientist uses a separately stored flippedX instead of a
            // negated x.
            float scientistX = floorDefinition.isFlipX() ? floorDefinition.getFloor().scientist.flippedX
                    : floorDefinition.getFloor().scientist.x;
            // createScientist subtracts 0.25, so the sprite ends up 0.25 above the floor y.
            float scientistY = 0.5f + floorDefinition.getY();
            createScientist(scientistX, scientistY, Mappers.floor.get(entity), floorDefinition.isFlipX());
        }

        return entity;
    }

    /**
     * Passes first = true, so the glass variant is 0 and createEnvironment places no decorations.
     * The background is always built unflipped, whatever flipX is. Only the right and top
     * boundaries are made here, and the single belt is not added to the FloorComponent's conveyor
     * list. The hero is marked as already on this floor.
     */
    public Entity createFirstFloor(FloorDefinition floorDefinition, float floorX, float floorY, boolean flipX) {
        Entity entity = createEmptyFloor(floorDefinition, true, floorX, floorY, false);
        createTutorial(floorY);
        // The shaft pieces sit 4.75 below floorY, the same height createFloorExit uses.
        createShaftBack(flipX ? -7f : 7f, floorY - 4.75f);
        createShaftFront(flipX ? -7f : 7f, floorY - 4.75f);
        Mappers.floor.get(entity).isHeroOnFloor = true;

        createRightBoundary(floorY);

        createTopBoundary(floorY, flipX);
        // With floorX = 0, the 16-long belt spans -9.5 to 6.5 unflipped or -6.5 to 9.5 flipped,
        // stopping 0.5 short of the shaft at +7 or -7.
        float x = flipX ? floorX - 6.5f : floorX - 9.5f;
        Factories.conveyor.createBelt(x, floorY - 3.5f, 16, 1, flipX);

        return entity;
    }

    /**
     * Lays out five fixed groups of coins on a 0.6-unit grid. Each group is three columns wide and
     * five rows tall, from startY down to startY - 2.4. The groups start at x = -5.5, -3.1, -0.7,
     * 1.7 and 4.1 and are not mirrored by flipX. The offset argument rises by 0.15 per group (0.15
     * to 0.75), and every coin here passes false as the last argument, while conveyor coins pass
     * true.
     */
    public void createJellyBonusCoins(FloorDefinition floorDefinition, boolean coinMagnet) {
        // The top row is 1.75 above the floor y. Each later row in a group comes after a y -= 0.6
        // step.
        float startY = floorDefinition.getY() + 1.75f;
        float y = startY;
        float x = -5.5f;

        Factories.coin.create(x, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);

        y -= 0.6f;
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;

        Factories.coin.create(x + 0.6f, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x, y, 0.15f, floorDefinition.getProgress(), coinMagnet, false);

        // The second group resets to the top row and starts 2.4 to the right of the first.
        y = startY;
        x = -3.1f;
        Factories.coin.create(x, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);

        y -= 0.6f;
        Factories.coin.create(x, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.3f, floorDefinition.getProgress(), coinMagnet, false);

        // x moves by 2.4 from the previous group's left column, giving -0.7 here.
        x += 2.4f;
        y = startY;
        // 0.45000002f is the float the offset takes for this group, between 0.3 and 0.6.
        Factories.coin.create(x, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.45000002f, floorDefinition.getProgress(), coinMagnet, false);

        // Fourth group, at x = 1.7 with offset 0.6.
        x += 2.4f;
        y = startY;
        Factories.coin.create(x, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.6f, floorDefinition.getProgress(), coinMagnet, false);

        // Fifth group, at x = 4.1 with offset 0.75.
        x += 2.4f;
        y = startY;
        Factories.coin.create(x, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
        Factories.coin.create(x + 0.6f + 0.6f, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x + 0.6f, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x + 0.6f, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
        y -= 0.6f;
        Factories.coin.create(x + 0.6f, y, 0.75f, floorDefinition.getProgress(), coinMagnet, false);
    }

    /**
     * Builds the entry side above the floor (+3.5 for the closing plate, +5.25 for the shaft), at
     * x = 7 when flipped and -7 otherwise. This is the side opposite createFloorExit's shaft,
     * which sits 4.75 below the floor.
     */
    public void createFloorEntrance(FloorDefinition floorDefinition) {
        createFloorClosing(floorDefinition.isFlipX() ? 7f : -7f, floorDefinition.getY() + 3.5f);
        createShaftBack(floorDefinition.isFlipX() ? 7f : -7f, floorDefinition.getY() + 5.25f);
        createShaftFront(floorDefinition.isFlipX() ? 7f : -7f, floorDefinition.getY() + 5.25f);
    }

    public void createFloorExit(FloorDefinition floorDefinition) {
        createShaftBack(floorDefinition.isFlipX() ? -7f : 7f, floorDefinition.getY() - 4.75f);
        createShaftFront(floorDefinition.isFlipX() ? -7f : 7f, floorDefinition.getY() - 4.75f);
    }

    /**
     * Sits at z = -1 and tints itself with a copy of the given color set into its ColorComponent.
     * The animation steps every 0.075 s and plays once (NORMAL), so it stops on its last frame.
     */
    public Entity createShaftEnter(float x, float y, Color color) {

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, -1);
        entity.add(transform);

        ColorComponent colorComponent = Env.game.getEngine().createComponent(ColorComponent.class);
        colorComponent.color.set(color);
        entity.add(colorComponent);

        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation animation = new Animation(0.075f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                        .findRegions("shaft_enter_move"));
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        spriteComponent.animations.put("move", animation);

        // The state key must match a key put in the animations map; otherwise the lookup returns
        // null.
        spriteComponent.state = "move";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        entity.add(spriteComponent);

        // The TextureComponent starts with no region here; with a SpriteComponent attached, the
        // region is expected to come from the animation.
        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Makes a static body with no texture. Its box of 1 by 0.25 (as passed to setAsBoxAt) is
     * offset 3 above the body origin, and its filter is built from the terrain and hero category
     * bits.
     */
    public Entity createFloorClosing(float x, float y) {
        short categoryTerrain = Env.game.getCategoryBitsManager().getBits("terrain");
        short categoryHero = Env.game.getCategoryBitsManager().getBits("hero");

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, 0);
        entity.add(transform);

        PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
        physics.body = new BodyBuilder().type(BodyDef.BodyType.StaticBody).position(x, y).fixture()
                .filter(categoryTerrain, categoryHero).polygon().setAsBoxAt(1f, 0.25f, new Vector2(0, 3)).build()
                .build(Env.game.getWorld());
        entity.add(physics);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Creates the background entities in this order: back layer, glass, front layer, shadow,
     * decorations. The glass variant chosen in createGlass decides which decoration slots
     * createEnvironment fills. All of these entities are added to the engine before the floor
     * entity itself.
     */
    private Entity createEmptyFloor(FloorDefinition definition, boolean first, float floorX, float floorY,
                                    boolean flippedX) {
        Entity floorEntity = Env.game.getEngine().createEntity();

        FloorComponent floor = Env.game.getEngine().createComponent(FloorComponent.class);
        floor.definition = definition;
        floor.flipX = flippedX;

        createFloorBgBack(floorX, floorY + 1);
        // The back layer sits 1 above the floor y, the glass 2.5 above, the front layer 4 below
        // and the shadow 4 above.
        int glass = createGlass(floorY + 2.5f, first);
        createFloorBgFront(floorX, floorY - 4);
        createShadow(floorY + 4);
        createEnvironment(floorY, glass);
        floorEntity.add(floor);

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(floorX, floorY, 0);
        floorEntity.add(transform);

        Env.game.getEngine().addEntity(floorEntity);

        return floorEntity;
    }

    /**
     * The glass variant picks the slot x positions: variants 1 and 3 have four slots and variant 2
     * has five. Variant 0, used on the first floor, has none.
     */
    private void createEnvironment(float floorY, int glass) {
        float[] x1 = null;
        if (glass == 1) {
            x1 = new float[]{-4.5f, -2f, 2.5f, 5f};
        } else if (glass == 2) {
            x1 = new float[]{-6f, -3.5f, -1f, 1.5f, 4f};
        } else if (glass == 3) {
            x1 = new float[]{-6f, -2f, 2f, 6f};
        }

        if (x1 != null) {
            int n = x1.length;

            // each decoration is placed at most once per floor
            boolean isShelf = false;
            boolean isExtinguisher = false;
            boolean isTestTube = false;
            boolean isSpectator = false;
            boolean isElevator = false;
            boolean isWindow = false;
            boolean isFirstAid = false;
            boolean isAirShaft = false;
            for (int i = 0; i < n; i++) {
                float x = x1[i];

                // random(0, 12) is inclusive, so there are 13 outcomes. Only 0 to 7 map to a
                // decoration, so a slot stays empty for 8 to 12. It also stays empty when the
                // drawn type is already placed. Example: r = 5 in slot 0 places a window and
                // plant, and a later r = 5 places nothing.
                int r = MathUtils.random(0, 12);
                if (r == 0 && !isAirShaft) {
                    createAirShaft(x, floorY + 2f);
                    isAirShaft = true;
                } else if (r == 1 && !isExtinguisher) {
                    // The plants created with the window and the shelf are not limited by this flag.
                    createExtinguisher(x, floorY + 2f);
                    isExtinguisher = true;
                } else if (r == 2 && !isFirstAid) {
                    createFirstAid(x, floorY + 2.75f);
                    isFirstAid = true;
                } else if (r == 3 && !isSpectator) {
                    createSpectator(x, floorY + 1.75f);
                    isSpectator = true;
                } else if (r == 4 && !isElevator) {
                    createElevator(x, floorY + 2.4375f);
                    isElevator = true;
                } else if (r == 5 && !isWindow) {
                    createWindow(x, floorY + 2.75f);
                    // Plants use an explicit z of 97 instead of a Factories constant.
                    createPlant(x, floorY + 2.75f, 97f);
                    isWindow = true;
                } else if (r == 6 && !isTestTube) {
                    createTestTube(x, floorY + 1.825f);
                    isTestTube = true;
                } else if (r == 7 && !isShelf) {
                    createShelf(x, floorY + 2.25f);
                    // The shelf's plant sits 0.75 to the right of the shelf and 0.45 higher.
                    createPlant(x + 0.75f, floorY + 2.7f, 97f);
                    isShelf = true;
                }
            }
        }
    }

    /**
     * x is fixed at 0 whatever floorX is. The caller passes floorY + 4.
     */
    private Entity createShadow(float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(0f, y, Factories.zShadow);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("shadow");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * The first floor always uses variant 0. Any other floor draws 1 to 3 inclusive, and that
     * value picks the atlas region name and is returned for createEnvironment.
     */
    private int createGlass(float y, boolean first) {
        int glass = first ? 0 : MathUtils.random(1, 3);

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(0f, y, Factories.zGlass);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("glass" + glass);
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return glass;
    }

    /**
     * Draws one of four regions, tutorial0 to tutorial3, at random on each call, 2.5 above y.
     */
    private Entity createTutorial(float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(0f, y + 2.5f, Factories.zTutorial);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("tutorial" + MathUtils.random(0, 3));
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Loops its frames, 0.75 s each.
     */
    private Entity createWindow(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation animation = new Animation(0.75f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("window_move"));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        spriteComponent.animations.put("move", animation);

        spriteComponent.state = "move";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        entity.add(spriteComponent);

        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Loops its frames, 0.15 s each.
     */
    private Entity createTestTube(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation animation = new Animation(0.15f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                        .findRegions("test_tube_move"));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        spriteComponent.animations.put("move", animation);

        spriteComponent.state = "move";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        entity.add(spriteComponent);

        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    private Entity createShelf(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("shelf");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    private Entity createExtinguisher(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("extinguisher");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    private Entity createAirShaft(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("air_shaft");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    private Entity createFirstAid(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("first_aid");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * z is passed in by the caller (97 at both call sites) instead of taken from Factories.
     */
    private Entity createPlant(float x, float y, float z) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);

        transform.position.set(x, y, z);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("plant1");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    private Entity createElevator(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, Factories.zEnvironment);
        entity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("elevator");
        entity.add(textureComponent);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * z is fixed at 96. The animation loops with 0.75 s frames.
     */
    private Entity createSpectator(float x, float y) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, 96);
        entity.add(transform);

        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation animation = new Animation(0.75f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                        .findRegions("spectator1_move"));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        spriteComponent.animations.put("move", animation);

        spriteComponent.state = "move";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        entity.add(spriteComponent);

        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        Env.game.getEngine().addEntity(entity);

        return entity;
    }


    /**
     * The body origin is (-7.5, y - 4.5) and the box is offset by (-1, 4.5), so the box centre
     * lands at (-8.5, y), level with the floor.
     */
    private Entity createLeftBoundary(float y) {
        short categoryTerrain = Env.game.getCategoryBitsManager().getBits("terrain");
        short categoryHero = Env.game.getCategoryBitsManager().getBits("hero");

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(-7.5f, y - 4.5f, 0);
        entity.add(transform);

        PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
        physics.body = new BodyBuilder().type(BodyDef.BodyType.StaticBody).position(-7.5f, y - 4.5f).fixture()
                .filter(categoryTerrain, categoryHero).polygon().setAsBoxAt(1f, 6f, new Vector2(-1, 4.5f)).build()
                .build(Env.game.getWorld());
        entity.add(physics);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Mirrors the left boundary: the box centre lands at (8.5, y).
     */
    private Entity createRightBoundary(float y) {
        short categoryTerrain = Env.game.getCategoryBitsManager().getBits("terrain");
        short categoryHero = Env.game.getCategoryBitsManager().getBits("hero");

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(7.5f, y - 4.5f, 0);
        entity.add(transform);

        PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
        physics.body = new BodyBuilder().type(BodyDef.BodyType.StaticBody).position(7.5f, y - 4.5f).fixture()
                .filter(categoryTerrain, categoryHero).polygon().setAsBoxAt(1f, 6f, new Vector2(1, 4.5f)).build()
                .build(Env.game.getWorld());
        entity.add(physics);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * The ceiling sits 5.5 above the floor y. Its centre moves to -1.5 when shift is true and to
     * 1.5 otherwise, so it moves away from the side where createFloorEntrance puts its shaft (x =
     * 7 when flipped, -7 otherwise).
     */
    private Entity createTopBoundary(float y, boolean shift) {
        float x = shift ? -1.5f : 1.5f;
        y += 5.5f;

        short categoryTerrain = Env.game.getCategoryBitsManager().getBits("terrain");
        short categoryHero = Env.game.getCategoryBitsManager().getBits("hero");

        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y, 0);
        entity.add(transform);

        PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
        physics.body = new BodyBuilder().type(BodyDef.BodyType.StaticBody).position(x, y).fixture()
                .filter(categoryTerrain, categoryHero).polygon().setAsBoxAt(7.5f, 0.25f, new Vector2(0, 0)).build()
                .build(Env.game.getWorld());
        entity.add(physics);

        Env.game.getEngine().addEntity(entity);

        return entity;
    }

    /**
     * Texture only, with no physics. createEmptyFloor places it 4 below the floor y.
     */
    private void createFloorBgFront(float floorX, float floorY) {
        Entity floorEntity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(floorX, floorY, Factories.zFloorBgFront);
        floorEntity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("floor_bg_front");
        floorEntity.add(textureComponent);

        Env.game.getEngine().addEntity(floorEntity);
    }

    /**
     * Texture only, with no physics. createEmptyFloor places it 1 above the floor y.
     */
    private void createFloorBgBack(float floorX, float floorY) {
        Entity floorEntity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(floorX, floorY, Factories.zFloorBgBack);
        floorEntity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("floor_bg_back");
        floorEntity.add(textureComponent);

        Env.game.getEngine().addEntity(floorEntity);
    }

    /**
     * Its ColorComponent keeps whatever color it is created with. The static body is 2.5 below the
     * sprite position and is filtered with the shaft and hero bits. The ShaftComponent marks the
     * entity as a shaft.
     */
    private void createShaftFront(float floorX, float floorY) {
        Entity floorEntity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(floorX, floorY, Factories.zShaftFront);
        floorEntity.add(transform);

        ColorComponent colorComponent = Env.game.getEngine().createComponent(ColorComponent.class);
        floorEntity.add(colorComponent);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("shaft_front");
        floorEntity.add(textureComponent);

        short categoryShaft = Env.game.getCategoryBitsManager().getBits("shaft");
        short categoryHero = Env.game.getCategoryBitsManager().getBits("hero");

        PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
        BodyBuilder boxBody = new BodyBuilder().type(BodyDef.BodyType.StaticBody).position(floorX, floorY - 2.5f)
                .fixture().filter(categoryShaft, categoryHero).polygon().setAsBox(1f, 0.25f).build();
        // userData is set on the builder before build(), which is the step that creates the body
        // in the world.
        boxBody.userData = floorEntity;
        physics.body = boxBody.build(Env.game.getWorld());
        floorEntity.add(physics);

        floorEntity.add(Env.game.getEngine().createComponent(ShaftComponent.class));

        Env.game.getEngine().addEntity(floorEntity);
    }

    /**
     * The back half of the shaft is texture only. Collision comes from the matching
     * createShaftFront call at the same position.
     */
    private void createShaftBack(float floorX, float floorY) {
        Entity floorEntity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(floorX, floorY, Factories.zShaftBack);
        floorEntity.add(transform);

        TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
        textureComponent.region = Env.game.getAssets().getAtlasRegion("shaft_back");
        floorEntity.add(textureComponent);

        Env.game.getEngine().addEntity(floorEntity);
    }

    /**
     * DistanceComponent targets the family of entities with both HeroComponent and
     * TransformComponent. The sprite holds two animations: wait loops, while pull plays once
     * (NORMAL). The scientist starts in wait.
     */
    private Entity createScientist(float x, float y, FloorComponent floorComponent, boolean flipX) {
        Entity entity = Env.game.getEngine().createEntity();

        TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
        transform.position.set(x, y - 0.25f, Factories.zScientist);
        entity.add(transform);

        ScientistComponent scientistComponent = Env.game.getEngine().createComponent(ScientistComponent.class);
        scientistComponent.floor = floorComponent;
        scientistComponent.flipX = flipX;
        entity.add(scientistComponent);

        DistanceComponent distanceComponent = Env.game.getEngine().createComponent(DistanceComponent.class);
        distanceComponent.target = Family.all(HeroComponent.class, TransformComponent.class).get();
        entity.add(distanceComponent);

        // The hero id is compared ignoring case. A match selects the scientist_jellyt_ regions;
        // any other id uses the plain scientist_ prefix.
        String regionPrefix = Env.heroId.equalsIgnoreCase("jellyt") ? "scientist_" + "jellyt_" : "scientist_";
        SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
        Animation animation = new Animation(0.1f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                        .findRegions(regionPrefix + "wait"));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        spriteComponent.animations.put("wait", animation);

        Animation animation2 = new Animation(0.1f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                        .findRegions(regionPrefix + "pull"));
        animation2.setPlayMode(Animation.PlayMode.NORMAL);
        spriteComponent.animations.put("pull", animation2);

        // Starts in wait; the pull key exists only so another state can switch to it by name.
        spriteComponent.state = "wait";
        spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
        entity.add(spriteComponent);

        entity.add(Env.game.getEngine().createComponent(TextureComponent.class));

        Env.game.getEngine().addEntity(entity);

        return entity;
    }
}
