/*
 * Runs every hero entity once per frame. It turns queued jump requests and a target horizontal
 * speed into Box2D impulses, copies the central body and its ring of satellite bodies into the
 * transform, and rebuilds the jelly mesh from those positions. Flying and invincibility depend
 * only on whether any matching powerup entity exists in the engine, read from entity lists fetched
 * in addedToEngine. When a DeadComponent appears, an invincible hero destroys its killer and lives
 * on. Otherwise the hero is scheduled for removal with a death effect, sound and stats counter,
 * and every powerup entity is removed.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.DeathCause;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.DeadComponent;
import one.gangof.jellyinc.entities.components.DeadlyComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.MeshComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.SawComponent;
import one.gangof.jellyinc.entities.components.TaserBoltComponent;
import one.gangof.jellyinc.entities.components.TaserComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.FlyPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.InvinciblePowerupComponent;

public class HeroSystem extends IteratingSystem {

	/**
	 * Every entity with a transform and at least one of the three powerup components; only
	 * removeAllPowerups reads it, on a real death.
	 */
	private ImmutableArray<Entity> powerups;
	private ImmutableArray<Entity> flyPowerups;
	private ImmutableArray<Entity> invinciblePowerups;
	/**
	 * Scratch vector shared by the movement, jump, transform and mesh steps; its value never
	 * carries meaning from one call to the next.
	 */
	private Vector2 tmp = new Vector2();
	private Logger logger;

	public HeroSystem() {
		// DeadComponent is not in the family, so a hero that has one is still processed and its
		// death is handled below.
		super(Family.all(HeroComponent.class, TransformComponent.class, MeshComponent.class, TextureComponent.class,
				PhysicsComponent.class, ColorComponent.class).get());
		logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void addedToEngine(Engine engine) {
		super.addedToEngine(engine);
		// These are views the engine keeps current as entities gain or lose components, so the
		// powerup checks need no refresh.
		powerups = Env.game.getEngine()
				.getEntitiesFor(Family.all(TransformComponent.class).one(CoinMagnetPowerupComponent.class,
						FlyPowerupComponent.class, InvinciblePowerupComponent.class).get());
		flyPowerups = Env.game.getEngine().getEntitiesFor(Family.all(FlyPowerupComponent.class, TransformComponent.class).get());
		invinciblePowerups = Env.game.getEngine().getEntitiesFor(Family.all(InvinciblePowerupComponent.class, TransformComponent.class).get());
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		HeroComponent hero = Mappers.hero.get(entity);
		TransformComponent transform = Mappers.transform.get(entity);
		MeshComponent mesh = Mappers.mesh.get(entity);
		TextureComponent texture = Mappers.texture.get(entity);
		PhysicsComponent physics = Mappers.physics.get(entity);
		ColorComponent color = Mappers.color.get(entity);
		DeadComponent dead = Mappers.dead.get(entity);

		// The jump and movement impulses and the landing check all read state that the physics
		// world keeps between frames.
		applyJump(hero, transform, physics, hasFlyPowerup());
		updateTransform(hero, transform, physics);
		updateMesh(hero, transform, mesh, texture, physics, color);
		applyMovement(hero, physics);
		handleLanding(hero, transform, physics);

		// The removal check stops a killed hero from being handled again during its 0.75 s removal
		// delay, because DeadComponent stays on it in that branch.
		if (dead != null && Mappers.removal.get(entity) == null) {
			Entity killer = dead.killer;

			// Invincibility beats saws, tasers and robots but never acid; the killer is removed
			// with zero delay.
			if (hasInvinciblePowerup() && Mappers.dead.get(entity).cause != DeathCause.ACID) {
				TransformComponent killerTransform = Mappers.transform.get(killer);
				RemovalComponent removal = Env.game.getEngine().createComponent(RemovalComponent.class);
				removal.reset();
				removal.duration = 0;
				killer.add(removal);

				switch (Mappers.dead.get(entity).cause) {
				case SAW:
					// A SAW death assumes the killer carries a SawComponent.
					SawComponent saw = Mappers.saw.get(killer);

					// Remove motor
					if (saw.hasMotor()) {
						RemovalComponent motorRemoval = Env.game.getEngine().createComponent(RemovalComponent.class);
						motorRemoval.reset();
						motorRemoval.duration = 0;
						saw.motor.add(motorRemoval);
					}

					// Explosion
					Factories.death.createSawExplosion(transform.position.x, transform.position.y, 0);
					Env.game.getAudio().playSound(Audio.BREAK2);
					break;
				case TASER:
					// Destroy taser
					TaserBoltComponent bolt = Mappers.taserBolt.get(killer);

					// If the killer has no bolt component or the bolt has no taser link, nothing
					// is destroyed and only the sound plays.
					if (bolt != null && bolt.taser != null) {
						TaserComponent taser = Mappers.taser.get(bolt.taser);

						if (taser != null) {
							
							RemovalComponent backRemoval = Env.game.getEngine().createComponent(RemovalComponent.class);
							backRemoval.reset();
							// The back and front parts wait 1 s so their "explode" sprite state
							// can show, while the taser entity itself goes at once.
							backRemoval.duration = 1f;
							taser.back.add(backRemoval);
							Mappers.sprite.get(taser.back).state = "explode";
							
							RemovalComponent frontRemoval = Env.game.getEngine().createComponent(RemovalComponent.class);
							frontRemoval.reset();
							frontRemoval.duration = 1f;
							taser.front.add(frontRemoval);
							Mappers.sprite.get(taser.front).state = "explode";
							
							RemovalComponent boltRemoval = Env.game.getEngine().createComponent(RemovalComponent.class);
							boltRemoval.reset();
							boltRemoval.duration = 0f;
							bolt.taser.add(boltRemoval);
						}
					}

					Env.game.getAudio().playSound(Audio.DEATH_TASER);
					break;
				case ROBOT:
					// Spawn explosion
					Factories.death.createRobot(transform.position.x, killerTransform.position.y, hero.desiredSpeed > 0);
					Env.game.getAudio().playSound(Audio.EXPLOSION1);
					break;
				}

				// Disable death
				entity.remove(DeadComponent.class);
				killer.remove(DeadlyComponent.class);
			} else {
				RemovalComponent removal = Env.game.getEngine().createComponent(RemovalComponent.class);
				removal.reset();
				removal.duration = 0.75f;
				entity.add(removal);
				// Without PhysicsComponent the hero leaves this system's family, so later frames
				// no longer process it.
				entity.remove(PhysicsComponent.class);
				TransformComponent killerTransform = Mappers.transform.get(killer);

				switch (Mappers.dead.get(entity).cause) {
				case SAW:
					// Saw deaths are counted separately for saws with a motor and saws without
					// one.
					if (Mappers.saw.get(killer).hasMotor()) {
						Env.stats.deathsByMovingSaws++;
					} else {
						Env.stats.deathsBySaws++;
					}
					// Removing the mesh and texture hides the jelly, and the death effect created
					// next replaces it.
					entity.remove(MeshComponent.class);
					entity.remove(TextureComponent.class);
					Factories.death.createSaw(transform.position.x, transform.position.y, 0, hero.sourceColor);
					Env.game.getAudio().playSound(Audio.DEATH_SAW);
					break;
				case ACID:
					Env.stats.deathsByAcids++;
					entity.remove(MeshComponent.class);
					entity.remove(TextureComponent.class);
					// The acid effect sits 0.75 above the acid entity, not at the hero.
					Factories.death.createAcid(killerTransform.position.x,
							killerTransform.position.y + 0.75f);
					Env.game.getAudio().playSound(Audio.DEATH_ACID);
					break;
				case TASER:
					Env.stats.deathsByTasers++;
					entity.remove(MeshComponent.class);
					entity.remove(TextureComponent.class);
					Factories.death.createTaser(transform.position.x, transform.position.y);
					Env.game.getAudio().playSound(Audio.DEATH_TASER);
					break;
				case ROBOT:
					Env.stats.deathsByRobots++;
					entity.remove(MeshComponent.class);
					entity.remove(TextureComponent.class);
					Factories.death.createSaw(transform.position.x, transform.position.y, 0, hero.sourceColor);
					Factories.death.createRobot(transform.position.x, killerTransform.position.y, hero.desiredSpeed > 0);
					RemovalComponent killerRemoval = Env.game.getEngine().createComponent(RemovalComponent.class);
					killerRemoval.reset();
					killer.add(killerRemoval);
					Env.game.getAudio().playSound(Audio.DEATH_ROBOT);
					break;
				}

				// This only runs on a real death, and it ends any flight or invincibility powerup
				// that is active.
				removeAllPowerups();
			}
		}
	}

	/**
	 * On a conveyor with a foot touching, the conveyor speed overwrites desiredSpeed, and it keeps
	 * that value after the hero leaves the conveyor.
	 */
	private void applyMovement(HeroComponent hero, PhysicsComponent physics) {
		if (hero.conveyor != null && hero.footContacts > 0) {
			hero.desiredSpeed = hero.conveyor.speed;
		}

		Body body = physics.body;
		float velocityX = body.getLinearVelocity().x;
		// Velocity moves toward desiredSpeed by at most acceleration per frame. For example, with
		// velocity 2, acceleration 1 and desiredSpeed 5 the target is 3. With desiredSpeed 0 the
		// max branch runs, so a leftward velocity snaps to 0.
		float desiredVelocityX = hero.desiredSpeed > 0 ? Math.min(velocityX + hero.acceleration, hero.desiredSpeed)
				: Math.max(velocityX - hero.acceleration, hero.desiredSpeed);

		float deltaVelocityX = desiredVelocityX - body.getLinearVelocity().x;
		// An impulse of the velocity change times the mass gives the body that change in one step;
		// for the example above it is 1 × mass.
		tmp.set(deltaVelocityX * physics.mass, 0);
		body.applyLinearImpulse(tmp, body.getPosition(), true);
	}

	/**
	 * The jump aims the average vertical speed of the center and satellites at 18.5. On the ground
	 * it needs a contact and an expired lock; while flying it works anywhere.
	 */
	private void applyJump(HeroComponent hero, TransformComponent transform, PhysicsComponent physics, boolean flying) {
		float maxVelocityY = 18.5f;
		float avgVelocityY = getAvgVelocityY(hero, physics);
		float deltaVelocityY;

		if (hero.jumpRequested && (flying || (hero.footContacts > 0 && hero.jumpLockSteps == 0))) {
			float multiplier = flying && hero.footContacts <= 0 ? 0.75f : 1f;
			// For example, with an average of -4 a ground jump adds 22.5, while an airborne flying
			// jump adds 0.75 × 22.5 = 16.875.
			deltaVelocityY = multiplier * (maxVelocityY - avgVelocityY);
			float impulseY = deltaVelocityY * physics.mass;
			// This blocks another ground jump for 10 frames of this system. Flying ignores the
			// lock.
			hero.jumpLockSteps = 10;

			tmp.set(0, impulseY);
			physics.body.applyLinearImpulse(tmp, physics.body.getPosition(), true);
			Env.game.getAudio().playSound(Audio.JUMP);
		} else if (hero.jumpLockSteps > 0) {
			hero.jumpLockSteps--;
		}

		// Flat slowing down of the fall while flying
		if (flying && avgVelocityY < 0) {
			// This fixed upward impulse goes on the central body each frame while the average
			// velocity is downward.
			tmp.set(0, 0.5f * physics.mass);
			physics.body.applyLinearImpulse(tmp, physics.body.getPosition(), true);
		}

		// The request is used up every frame, so a press that cannot jump is dropped, not
		// buffered.
		hero.jumpRequested = false;
	}

	private void handleLanding(HeroComponent hero, TransformComponent transform, PhysicsComponent physics) {
		if (hero.footContacts > 0) {
			// landingHandled latches, so the splat and sound fire once per touchdown, and it is
			// cleared again once the hero is airborne.
			if (!hero.landingHandled) {
				hero.landingHandled = true;
				// The splat appears 0.5 below the center and moves at 0.75 of desiredSpeed.
				Factories.hero.createSplat(transform.position.x, transform.position.y - 0.5f, hero.sourceColor,
						hero.desiredSpeed * 0.75f);
				Env.game.getAudio().playSound(Audio.LAND);
			}
		} else {
			hero.landingHandled = false;
		}
	}

	private void updateTransform(HeroComponent hero, TransformComponent transform, PhysicsComponent physics) {
		Vector2 position = physics.body.getTransform().getPosition();
		transform.position.x = position.x;
		transform.position.y = position.y;

		for (int i = 0; i < hero.satellites.length; i++) {
			hero.satellitePositions[i].x = hero.satellites[i].getTransform().getPosition().x;
			hero.satellitePositions[i].y = hero.satellites[i].getTransform().getPosition().y;
		}

		// The angle points from the center toward satellite 0, and it needs at least one
		// satellite. For example, with satellite 0 directly right of the center, the difference
		// points left (180°), giving π + π = 2π.
		transform.angle = tmp.set(position.sub(hero.satellites[0].getPosition())).angle() * MathUtils.degreesToRadians + MathUtils.PI;
	}

	private void updateMesh(HeroComponent hero, TransformComponent transform, MeshComponent mesh, TextureComponent texture,
			PhysicsComponent physics, ColorComponent color) {
		// Each vertex takes 8 floats (x, y, u, v, r, g, b, a): one center vertex, one per
		// satellite and a closing vertex. With 8 satellites that is 80 floats.
		float[] coordinates = new float[(hero.satellites.length + 2) * 8];
		coordinates[0] = transform.position.x;
		coordinates[0 + 1] = transform.position.y;
		// The center texture coordinates are mapped onto the region by the final loop, like all
		// the others.
		coordinates[0 + 2] = 0.5f;
		coordinates[0 + 3] = 0.5f;
		coordinates[0 + 4] = color.color.r;
		coordinates[0 + 5] = color.color.g;
		coordinates[0 + 6] = color.color.b;
		coordinates[0 + 7] = color.color.a;

		boolean flipVertical = hero.desiredSpeed < 0;
		// This equals satelliteRadius, because the pixel term is multiplied by 0.
		float outerRadius = hero.satelliteRadius + Env.pixelToMeter * 0f;
		// The texture angles are evenly spaced; with 8 satellites each step is π/4.
		double interval = Math.PI * 2 / hero.satellites.length;

		for (int i = 0; i < hero.satellites.length; i++) {
			double angle = i * interval;

			tmp.set(transform.position.x, transform.position.y);
			// tmpAngle is the direction from the satellite to the center. Subtracting the offset
			// pushes the rim vertex outward by one satellite radius, so the mesh covers the
			// satellites' outer edges.
			float tmpAngle = tmp.set(tmp.sub(hero.satellitePositions[i])).angleRad();

			float x = (float) (outerRadius * Math.cos(tmpAngle));
			float y = (float) (outerRadius * Math.sin(tmpAngle));

			coordinates[(i + 1) * 8 + 0] = hero.satellitePositions[i].x - x;
			coordinates[(i + 1) * 8 + 1] = hero.satellitePositions[i].y - y;
			// Texture coordinates come from the fixed even angle, not the satellite's real
			// position, so the texture follows satellite order while the shape deforms. When the
			// hero heads left the u coordinate is mirrored.
			coordinates[(i + 1) * 8 + 2] = (float) (0.5f + Math.cos(angle) * 0.5f);

			if (flipVertical)
				coordinates[(i + 1) * 8 + 2] = 1f - coordinates[(i + 1) * 8 + 2];

			coordinates[(i + 1) * 8 + 3] = (float) (Math.sin(angle) * 0.5f + 0.5f);
			coordinates[(i + 1) * 8 + 4] = color.color.r;
			coordinates[(i + 1) * 8 + 5] = color.color.g;
			coordinates[(i + 1) * 8 + 6] = color.color.b;
			coordinates[(i + 1) * 8 + 7] = color.color.a;
		}

		// The closing vertex repeats the first rim vertex's position and u, so the outline meets
		// itself.
		coordinates[(hero.satellites.length + 1) * 8 + 0] = coordinates[8];
		coordinates[(hero.satellites.length + 1) * 8 + 1] = coordinates[9];
		coordinates[(hero.satellites.length + 1) * 8 + 2] = coordinates[10];

		if (flipVertical)
			coordinates[(hero.satellites.length + 1) * 8 + 2] = -coordinates[(hero.satellites.length + 1) * 8 + 2];

		// The first rim vertex has v = sin 0 × 0.5 + 0.5 = 0.5, so this gives 0.5 as well.
		coordinates[(hero.satellites.length + 1) * 8 + 3] = 1f - coordinates[11];
		coordinates[(hero.satellites.length + 1) * 8 + 4] = color.color.r;
		coordinates[(hero.satellites.length + 1) * 8 + 5] = color.color.g;
		coordinates[(hero.satellites.length + 1) * 8 + 6] = color.color.b;
		coordinates[(hero.satellites.length + 1) * 8 + 7] = color.color.a;

		float startU = texture.region.getU();
		float startV = texture.region.getV();
		float endU = texture.region.getU2();
		float endV = texture.region.getV2();
		float u = endU - startU;
		float v = endV - startV;
		float width = texture.region.getRegionWidth() * Env.pixelToMeter;
		float height = texture.region.getRegionHeight() * Env.pixelToMeter;

		// u becomes u / width × (U2 − U) + U, and v is inverted into the V range. For example, u
		// 0.5 with width 1 lands halfway across the region.
		for (int i = 0; i < coordinates.length; i += 8) {
			coordinates[i + 2 + 0] = coordinates[i + 2 + 0] / width * u + startU;
			coordinates[i + 2 + 1] = (1f - coordinates[i + 2 + 1] / height) * v + startV;
		}

		// A fresh array is built and the mesh's vertices are replaced on every frame.
		mesh.mesh.setVertices(coordinates);
	}

	/**
	 * This averages the vertical velocity over the center and every satellite; with 8 satellites
	 * the sum is divided by 9.
	 */
	private float getAvgVelocityY(HeroComponent hero, PhysicsComponent physics) {
		float result = physics.body.getLinearVelocity().y;
		int velocities = 1;

		for (Body satellite : hero.satellites) {
			result += satellite.getLinearVelocity().y;
			velocities++;
		}

		return result / velocities;
	}

	private boolean hasFlyPowerup() {
		// The null check covers calls made before addedToEngine has filled the list.
		return flyPowerups != null && flyPowerups.size() > 0;
	}

	private boolean hasInvinciblePowerup() {
		return invinciblePowerups != null && invinciblePowerups.size() > 0;
	}

	private void removeAllPowerups() {
		if (powerups != null && powerups.size() > 0) {
			for (Entity powerup : powerups) {
				// These components get no reset or duration, so each keeps whatever values
				// createComponent leaves.
				powerup.add(Env.game.getEngine().createComponent(RemovalComponent.class));
			}
		}
	}
}
