/*
 * Holds the game's shared factory instances, a queue of deferred physics-body creations and the
 * base Z-index constants used to layer entities. addDelayedPhysics queues an entity together with
 * a body builder. A later createDelayedPhysics builds each queued body in the game's current Box2D
 * world, wraps it in a PhysicsComponent obtained from the game's engine, attaches it to its entity
 * and then empties the queue. clearDelayedPhysics drops queued work without building anything. The
 * queue is static, so every caller in the process shares it.
 */
package one.gangof.jellyinc.entities;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.factories.CoinFactory;
import one.gangof.jellyinc.entities.factories.ConveyorFactory;
import one.gangof.jellyinc.entities.factories.DeadlyFactory;
import one.gangof.jellyinc.entities.factories.DeathFactory;
import one.gangof.jellyinc.entities.factories.DelayedPhysics;
import one.gangof.jellyinc.entities.factories.FloorFactory;
import one.gangof.jellyinc.entities.factories.HeroFactory;
import one.gangof.jellyinc.entities.factories.PowerupFactory;
import one.gangof.jellyinc.entities.factories.WorldFactory;

public class Factories {

	/**
	 * Single shared instances: every use of Factories.world and the fields below reaches the same
	 * factory object.
	 */
	public static final WorldFactory world = new WorldFactory();
	public static final HeroFactory hero = new HeroFactory();
	public static final DeadlyFactory deadly = new DeadlyFactory();
	public static final DeathFactory death = new DeathFactory();
	public static final ConveyorFactory conveyor = new ConveyorFactory();
	public static final FloorFactory floor = new FloorFactory();
	public static final CoinFactory coin = new CoinFactory();
	public static final PowerupFactory powerup = new PowerupFactory();

	// Bodies queued here are only built when createDelayedPhysics is called
	private static Array<DelayedPhysics> delayedPhysics = new Array<>(50);

	/**
	 * Nothing is built here, so the entity has no PhysicsComponent until createDelayedPhysics
	 * runs.
	 */
	public static void addDelayedPhysics(Entity entity, BodyBuilder bodyTemplate) {
		delayedPhysics.add(new DelayedPhysics(entity, bodyTemplate));
	}

	public static void createDelayedPhysics() {
		for (DelayedPhysics dp : delayedPhysics) {
			PhysicsComponent pc = Env.game.getEngine().createComponent(PhysicsComponent.class);
			// The body goes into whatever world Env.game returns at this moment, not the world
			// that existed when the entry was queued.
			pc.body = dp.getBodyTemplate().build(Env.game.getWorld());
			dp.getEntity().add(pc);
		}

		// Clearing after the loop keeps a second call from building the same bodies again.
		delayedPhysics.clear();
	}

	public static void clearDelayedPhysics() {
		delayedPhysics.clear();
	}

	// Base Z-index values used when placing entities
	public static final float zHero = 0;
	/**
	 * The values only matter relative to one another; for example, zHeroSplat at -50 lies between
	 * zHero at 0 and zDeathMissile at -100.
	 */
	public static final float zHeroSplat = -50;
	public static final float zHeroParticle = -10;

	public static final float zCoin = 0;

	public static final float zFloorBgBack = 100;
	public static final float zFloorBgFront = -3;

	public static final float zConveyorStandBefore = -1;
	public static final float zConveyorStandBehind = 3;
	public static final float zConveyorBelt = 2;
	public static final float zConveyorBeltShadow = 97;

	public static final float zDeadlyMissile = -100;
	public static final float zDeadlyRobot = -101;
	public static final float zDeadlyTaser = -1;
	public static final float zDeadlySaw = 1;
	public static final float zDeadlySawMotor = 2;
	public static final float zDeadlyAcid = 1;
	public static final float zDeadlyTaserBaseFront = -102;
	public static final float zDeadlyTaserBaseBack = 3;

	public static final float zDeathAcid = -1;
	public static final float zDeathTaser = -100;
	public static final float zDeathMissile = -100;

	public static final float zCoinCollectedValue = -1000;
	public static final float zPowerup = -1;

	public static final float zTutorial = 99;
	public static final float zEnvironment = 98;
	public static final float zShadow = -99;

	public static final float zScientist = 4;

	public static final float zShaftFront = -2;
	public static final float zShaftBack = 1;
	public static final float zGlass = 50;
}
