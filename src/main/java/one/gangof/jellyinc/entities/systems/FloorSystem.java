/*
 * Builds an endless downward run of floors and scores the hero's descent through them. Each update
 * flags entities far above the camera for removal. It then adds floors ten units apart below the
 * lowest one until they reach four units under the camera, choosing each layout by a random
 * difficulty that rises with progress. Next it checks every hero against every floor: a hero
 * falling below a floor scores that floor once and triggers effects, a camera move and stat
 * counters. The last two floor definitions are kept so recreate can rebuild them for a continue.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Queue;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.FloorComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.floors.Conveyor;
import one.gangof.jellyinc.floors.Floor;
import one.gangof.jellyinc.floors.FloorDefinition;
import one.gangof.jellyinc.floors.Saw;

public class FloorSystem extends EntitySystem {

    /**
     * Most recently created floor entity; each appended floor takes the opposite flipX of this
     * one, so it must be set before the append loop runs.
     */
    private Entity latest = null;

    /**
     * Count of floors generated this run; it drives difficulty and is stored in each definition.
     */
    private int progress = 0;
    /**
     * Floors the hero has dropped below this run, at most one per floor.
     */
    private int score = 0;
    private boolean isNewHighscore = false;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    private ImmutableArray<Entity> floors;
    private ImmutableArray<Entity> heroes;
    private ImmutableArray<Entity> coinMagnetPowerups;

    /**
     * The last four regular floors picked, so the same layout is not chosen again within four
     * picks.
     */
    private Queue<Floor> floorQueue = new Queue<Floor>(4);
    /**
     * Definitions of the last two generated floors, replayed by recreate.
     */
    private Queue<FloorDefinition> floorDefinitionQueue = new Queue<FloorDefinition>(2);

    /**
     * Allows at most one bonus floor per run until reset.
     */
    private boolean bonusFloorPossible = true;
    private boolean continuePossible = true;

    public FloorSystem() {
        // The engine skips update until processing is switched on.
        setProcessing(false);
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);
        // Live family views, so later additions and removals show up without querying again.
        floors = Env.game.getEngine().getEntitiesFor(Family.all(FloorComponent.class, TransformComponent.class).get());
        heroes = Env.game.getEngine().getEntitiesFor(Family.all(HeroComponent.class, TransformComponent.class).get());
        coinMagnetPowerups = Env.game.getEngine().getEntitiesFor(Family.all(CoinMagnetPowerupComponent.class, TransformComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (floors.size() > 0) {
            // cleanup old floors
            float minFloorY = 0f;
            float lastCameraY = Env.game.getCamera().position.y;
            for (Entity entity : floors) {
                TransformComponent tc = Mappers.transform.get(entity);
                // A floor more than ten units above the camera is left out of the minimum, and
                // every entity above camera + 7.5 is flagged for removal.
                if (tc.position.y > lastCameraY + 10f) {
                    for (Entity otherEntity : Env.game.getEngine().getEntities()) {
                        TransformComponent otherTc = Mappers.transform.get(otherEntity);
                        if (otherTc != null && otherTc.position.y > lastCameraY + 7.5f) {
                            otherEntity.add(Env.game.getEngine().createComponent(RemovalComponent.class));
                        }
                    }
                } else {
                    minFloorY = Math.min(minFloorY, tc.position.y);
                }
            }

            // add new floors
            while (minFloorY > lastCameraY - 4f) {
                minFloorY -= 10f;
                // Post-increment: difficulty uses the old count while the definition below gets
                // the new one.
                int difficulty = determineDifficulty(Env.game.getFloors().getMinDifficulty(), Env.game.getFloors().getMaxDifficulty(), progress++);
                Floor floor = getRandomByDifficulty(difficulty);
                latest = Factories.floor.create(createFloorDefinition(floor, 0f, minFloorY, !Mappers.floor.get(latest).flipX, progress), hasCoinMagnetPowerup());
            }
        } else { // start world
            Factories.clearDelayedPhysics();
            // Places the first floor four meters above the stage's bottom edge (half the stage
            // height converted to meters), shifted by the top offset.
            latest = Factories.floor.createFirstFloor(null, 0f, (-Env.game.getStage().getHeight() * .5f * Env.pixelToMeter + 4f + Env.offsetTop * Env.pixelToMeter), false);
            Factories.createDelayedPhysics();
        }

        for (Entity floor : floors) {
            FloorComponent floorComponent = Mappers.floor.get(floor);
            TransformComponent tc1 = Mappers.transform.get(floor);
            for (Entity hero : heroes) {
                TransformComponent tc2 = Mappers.transform.get(hero);
                HeroComponent heroComponent = Mappers.hero.get(hero);

                // A hero counts as on a floor while its y lies strictly between floorY - 3 and
                // floorY + 4.
                final boolean isAboveFloorBottom = tc2.position.y > tc1.position.y - 3f;
                final boolean isBelowFloorTop = tc2.position.y < tc1.position.y + 4f;
                final boolean isHeroOnFloor = isAboveFloorBottom && isBelowFloorTop;
                Mappers.floor.get(floor).isHeroOnFloor = isHeroOnFloor;

                // Hero dropped down a floor
                if (!floorComponent.scored && !isAboveFloorBottom) {
                    floorComponent.scored = true;
                    score++;
                    // Effects are placed at x = 7 or -7 depending on flipX, below the floor's y.
                    Factories.floor.createFloorClosing((floorComponent.flipX ? -7f : 7f), tc1.position.y - 5f);
                    Factories.floor.createShaftEnter((floorComponent.flipX ? -7f : 7f), tc1.position.y - 1f, heroComponent.sourceColor);
                    Env.game.getAudio().playSound(Audio.SUCTION1);
                    Env.game.getEngine().getSystem(CameraSystem.class).performFloorChange(.5f);

                    Env.stats.floorsSurvived++;
                    // Obstacle and enemy counters are only tallied when the floor came from a
                    // definition with a layout.
                    if (floorComponent.definition != null && floorComponent.definition.getFloor() != null) {
                        for (Conveyor conveyor : floorComponent.definition.getFloor().conveyors) {
                            for (Saw saw : conveyor.saws) {
                                Env.stats.sawsSurvived++;
                                Env.challenges.sawsSurvived++;
                                if (saw.movement != null) {
                                    Env.stats.movingSawsSurvived++;
                                    Env.challenges.movingSawsSurvived++;
                                }
                            }
                            Env.stats.tasersSurvived += conveyor.tasers.size;
                            Env.challenges.tasersSurvived += conveyor.tasers.size;
                        }

                        if (floorComponent.definition.isScientist()) {
                            Env.stats.scientistsSurvived++;
                            Env.challenges.scientistsSurvived++;
                        }
                        if (floorComponent.definition.isRobot()) {
                            Env.stats.robotsSurvived++;
                            Env.challenges.robotsSurvived++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the stored floors (at most two) from their definitions and adds an entrance only to
     * the first, which it returns. It returns null if no floor was generated, and afterwards
     * continuing is no longer offered.
     */
    public Entity recreate() {
        Entity first = null;
        for (FloorDefinition floorDefinition : floorDefinitionQueue) {
            Factories.clearDelayedPhysics();
            latest = Factories.floor.create(floorDefinition, hasCoinMagnetPowerup());
            if (first == null) {
                Factories.floor.createFloorEntrance(floorDefinition);
                first = latest;
            }
            Factories.createDelayedPhysics();
        }

        continuePossible = false;
        return first;
    }

    /**
     * Resets the per-run counters and flags; latest and both queues keep their contents.
     */
    public void reset() {
        progress = 0;
        score = 0;
        bonusFloorPossible = true;
        continuePossible = true;
        isNewHighscore = false;
    }

    public int getScore() {
        return score;
    }

    public boolean isContinuePossible() {
        return continuePossible;
    }

    public boolean isNewHighscore() {
        return isNewHighscore;
    }

    public void setNewHighscore(boolean newHighscore) {
        isNewHighscore = newHighscore;
    }

    /**
     * Example with max 4 at progress 20: step 25, range 33.3, offset 20, so a roll in [20, 53.3]
     * gives 1 to 3. At progress 70 the offset caps at 66.7, and a roll in [66.7, 100] gives 3 to
     * 5, clamped to 4.
     */
    private int determineDifficulty(int minDifficulty, int maxDifficulty, int progress) {
        // Progress up to 5 caps the maximum at 1 and up to 10 caps it at 2, whatever maximum is
        // passed in.
        if (progress <= 5) {
            maxDifficulty = 1;
        } else if (progress <= 10) {
            maxDifficulty = 2;
        }

        float step = 100f / maxDifficulty;
        float range = (maxDifficulty > 1) ? (100f / (maxDifficulty - 1)) : 100f;
        float offset = Math.min(progress, 100f - range);

        int difficulty = (int) (MathUtils.random(offset, range + offset) / step) + 1;
        // The max clamp runs last, so it wins when min exceeds max.
        difficulty = (difficulty < minDifficulty) ? minDifficulty : difficulty;
        difficulty = (difficulty > maxDifficulty) ? maxDifficulty : difficulty;

        return difficulty;
    }

    private Floor getRandomByDifficulty(int difficulty) {
        Floor floor;
        // A 0.75% chance per floor, taken at most once until reset; bonus picks are not added to
        // the repeat queue.
        if (bonusFloorPossible && MathUtils.randomBoolean(.0075f)) {
            bonusFloorPossible = false;
            floor = Env.game.getFloors().getBonus().get(MathUtils.random(0, Env.game.getFloors().getBonus().size - 1));
        } else {
            Array<Floor> floors = Env.game.getFloors().getByDifficulty(difficulty, bonusFloorPossible);
            // Rolls again until the pick is not among the last four queued floors.
            do {
                floor = floors.get(MathUtils.random(0, floors.size - 1));
            } while (floorQueue.indexOf(floor, false) >= 0);

            if (floorQueue.size >= 4) {
                floorQueue.removeFirst();
            }
            floorQueue.addLast(floor);
        }

        return floor;
    }

    private FloorDefinition createFloorDefinition(Floor floor, float x, float y, boolean flipX, int progress) {
        FloorDefinition fd = new FloorDefinition(floor, x, y, flipX, progress);

        // Drops the oldest entry so at most two remain.
        if (floorDefinitionQueue.size >= 2) {
            floorDefinitionQueue.removeFirst();
        }
        floorDefinitionQueue.addLast(fd);

        return fd;
    }

    /**
     * True while any entity with a coin magnet powerup and a transform exists; new floors are
     * created with this flag.
     */
    private boolean hasCoinMagnetPowerup() {
        return coinMagnetPowerups != null && coinMagnetPowerups.size() > 0;
    }

}
