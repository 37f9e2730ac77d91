/*
 * Builds the hazard entities (saws and their motors, acid, tasers with their bases and bolts,
 * robots and missiles) in the Ashley engine held by Env.game. Each method takes pooled components
 * from engine.createComponent, fills them in, attaches them and adds the entity to the engine.
 * Sprites get named animations from the shared texture atlas, with the state key chosen before the
 * animation is looked up. Hazards that can kill get a DeadlyComponent naming the cause and a
 * kinematic Box2D sensor filtered against the hero's category bits. Saw and acid hand their body
 * builder to Factories.addDelayedPhysics, while bolt and missile build their body in the world at
 * once.
 */
package one.gangof.jellyinc.entities.factories;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.DeathCause;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.ConveyorComponent;
import one.gangof.jellyinc.entities.components.DeadlyComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.FloorComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.RobotComponent;
import one.gangof.jellyinc.entities.components.SawComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TaserBoltComponent;
import one.gangof.jellyinc.entities.components.TaserComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.floors.RobotAction;
import one.gangof.jellyinc.floors.SawMovement;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;

public class DeadlyFactory {

	private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
	
	/**
	 * When movement is null the saw stands alone at (x, y) on the saw layer. Otherwise a motor
	 * entity is created first and the saw copies the motor's x and y, sits one z unit in front of
	 * it (motor z minus 1) and takes the motor's transform as parent. The physics body is still
	 * placed at the raw (x, y) in both cases.
	 */
	public Entity createSaw(ConveyorComponent conveyor, float x, float y, SawMovement movement, boolean flipHorizontally, float time) {
		Entity motor = null;
		if (movement != null) motor = createSawMotor(conveyor, x, y, movement, flipHorizontally);
		
		short category = Env.game.getCategoryBitsManager().getBits("deadly");
		// Bitwise OR of int-promoted shorts yields an int, so the mask is cast back to short for
		// the filter. Saws hit both the hero and hero particles, unlike acid and missiles, which
		// only list the hero.
		short collision = (short)(Env.game.getCategoryBitsManager().getBits("hero") | Env.game.getCategoryBitsManager().getBits("hero_particle"));
		
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		if (motor == null) transform.position.set(x, y, Factories.zDeadlySaw);
		else {
			TransformComponent motorTransform = Mappers.transform.get(motor);
			transform.position.set(motorTransform.position.x, motorTransform.position.y, motorTransform.position.z - 1);
			transform.parent = motorTransform;
		}
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		// The caller's time value is written into the sprite before its animation is chosen.
		sprite.time = time;
		entity.add(sprite);
		
		// Each saw frame lasts 0.025 s and LOOP wraps the frames indefinitely.
		Animation animation = new Animation(0.025f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("saw_move"));
		animation.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("move", animation);
		sprite.state = "move";
		// The lookup only finds an animation because "move" was put into the map above with the
		// same key as the state. Reordering these lines would leave sprite.animation null.
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		
		// The blade's SawComponent carries the conveyor and a link to its motor (null for a static
		// saw). The movement values live only on the motor.
		SawComponent saw = Env.game.getEngine().createComponent(SawComponent.class);
		saw.conveyor = conveyor;
		saw.motor = motor;
		entity.add(saw);
		
		DeadlyComponent deadly = Env.game.getEngine().createComponent(DeadlyComponent.class);
		deadly.cause = DeathCause.SAW;
		entity.add(deadly);
		
		// Kinematic sensor circle of radius 0.3, so it reports contact without pushing anything.
		// build() here returns the builder itself, which is then passed on rather than built in
		// the world.
		BodyBuilder builder = new BodyBuilder()
		.type(BodyDef.BodyType.KinematicBody).position(x, y).fixedRotation(true).sensor()
		.filter(category, collision).circle().setRadius(0.3f)
		.build();
		
		// The user data is set on the builder after build(), so it belongs with whatever body is
		// later made from this builder.
		builder.userData = entity;
		Factories.addDelayedPhysics(entity, builder);
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	/**
	 * The motor has no body and no DeadlyComponent, so it only draws and holds the movement
	 * settings. movement must not be null, since its fields are read directly. It starts in the
	 * "still" animation. "move" is stored alongside it so the state can be switched later by key.
	 */
	public Entity createSawMotor(ConveyorComponent conveyor, float x, float y, SawMovement movement, boolean flipHorizontally) {		
		Entity entity = Env.game.getEngine().createEntity();
		
		// transform
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y, Factories.zDeadlySawMotor);
		entity.add(transform);
		
		// sprite
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		entity.add(sprite);
		
		Animation still = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("saw_motor_still"));
		still.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("still", still);
		
		Animation move = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("saw_motor_move"));
		move.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("move", move);
		
		sprite.state = "still";
		sprite.animation = sprite.animations.get(sprite.state);
		
		TextureComponent texture = Env.game.getEngine().createComponent(TextureComponent.class);
		// Shifts the drawn texture a quarter unit left and up relative to the transform position.
		texture.offset.x = -0.25f;
		texture.offset.y = 0.25f;
		entity.add(texture);
		
		SawComponent saw = Env.game.getEngine().createComponent(SawComponent.class);
		saw.conveyor = conveyor;
		// Flipping mirrors the movement x values by negation, e.g. x1 = 2 becomes -2.
		saw.movementX1 = flipHorizontally ? -movement.x1 : movement.x1;
		// x2 is compared with null, so it is an object type. The null check must come before the
		// unary minus, because negating unboxes and would throw on null. Example: x2 = 5 with flip
		// gives -5, and a null x2 stays null either way.
		saw.movementX2 = movement.x2 != null ? (flipHorizontally ? -movement.x2 : movement.x2) : null;
		saw.movementDuration = movement.duration;
		saw.movementDelay = movement.delay;
		entity.add(saw);
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	/**
	 * Acid only collides with the hero category, not hero particles. Its sprite time is seeded
	 * from the caller like the saw's.
	 */
	public Entity createAcid(float x, float  y, float time, boolean squeezeHorizontal) {
		short category = Env.game.getCategoryBitsManager().getBits("deadly");
		short collision = Env.game.getCategoryBitsManager().getBits("hero");
		
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y, Factories.zDeadlyAcid);
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		
		Animation animation = new Animation(0.15f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("acid_move"));
		animation.setPlayMode(Animation.PlayMode.LOOP);
		
		sprite.time = time;
		
		sprite.animations.put("move", animation);
		sprite.state = "move";
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(sprite);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		
		DeadlyComponent deadly = Env.game.getEngine().createComponent(DeadlyComponent.class);
		deadly.cause = DeathCause.ACID;
		entity.add(deadly);

		BodyBuilder builder = new BodyBuilder()
		.type(BodyDef.BodyType.KinematicBody).position(x, y).fixedRotation(true).sensor()
		.filter(category, collision).polygon().setAsBoxAt(squeezeHorizontal ? 1.7f : 1.0f, 0.375f, new Vector2(0.0f, -0.625f))
		.build();
		
		builder.userData = entity;
		Factories.addDelayedPhysics(entity, builder);
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	/**
	 * The taser entity itself has no sprite, body or DeadlyComponent. It keeps the floor, the
	 * conveyor and the top-position flag, and its DistanceComponent targets the hero. The two base
	 * sprites are created only after the taser is added to the engine, and are stored in
	 * taser.back and taser.front.
	 */
	public Entity createTaser(FloorComponent floor, ConveyorComponent conveyor, float x, float  y, boolean isDeadlyPositionTop) {
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y, Factories.zDeadlyTaser);
		entity.add(transform);
		
		TaserComponent taser = Env.game.getEngine().createComponent(TaserComponent.class);
		taser.floor = floor;
		taser.conveyor = conveyor;
		taser.isDeadlyPositionTop = isDeadlyPositionTop;
		
		entity.add(taser);
		
		DistanceComponent distance = Env.game.getEngine().createComponent(DistanceComponent.class);
		// Family.all(...).get() yields the family of entities that have both HeroComponent and
		// TransformComponent.
		distance.target = Family.all(HeroComponent.class, TransformComponent.class).get();
		entity.add(distance);
		
		Env.game.getEngine().addEntity(entity);
		
		taser.back = createTaserBaseBack(x, y);
		taser.front = createTaserBaseFront(x, y);
		
		return entity;
	}
	
	/**
	 * The back part sits half a unit above y on its own back layer. Both bases have a looping
	 * "still" and an "explode" in NORMAL mode, which plays once and holds its last frame. A
	 * ColorComponent is attached as well.
	 */
	public Entity createTaserBaseBack(float x, float  y) {
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y+0.5f, Factories.zDeadlyTaserBaseBack);
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		
		Animation still = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("taser_base_back_still"));
		still.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("still", still);
		
		Animation explode = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("taser_base_back_explode"));
		explode.setPlayMode(Animation.PlayMode.NORMAL);
		sprite.animations.put("explode", explode);
		
		sprite.state = "still";
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(sprite);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		entity.add(Env.game.getEngine().createComponent(ColorComponent.class));
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	/**
	 * Same as the back part but at the unshifted y on the front layer, with the front atlas
	 * regions.
	 */
	public Entity createTaserBaseFront(float x, float  y) {
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y, Factories.zDeadlyTaserBaseFront);
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		
		Animation still = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("taser_base_front_still"));
		still.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("still", still);
		
		Animation explode = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("taser_base_front_explode"));
		explode.setPlayMode(Animation.PlayMode.NORMAL);
		sprite.animations.put("explode", explode);
		
		sprite.state = "still";
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(sprite);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		entity.add(Env.game.getEngine().createComponent(ColorComponent.class));
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	/**
	 * Unlike the saw and acid, the bolt's body is built in Env.game.getWorld() right away and
	 * stored in a PhysicsComponent. The bolt hits the hero and hero particles. TaserBoltComponent
	 * keeps the entity passed as taser, and a DistanceComponent targets the hero.
	 */
	public Entity createTaserBolt(Entity taser, float x, float  y) {
		short category = Env.game.getCategoryBitsManager().getBits("deadly");
		short collision = (short)(Env.game.getCategoryBitsManager().getBits("hero") | Env.game.getCategoryBitsManager().getBits("hero_particle"));
		
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y, Factories.zDeadlyTaser);
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		
		Animation animation = new Animation(0.05f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("taser_move"));
		animation.setPlayMode(Animation.PlayMode.LOOP);
		
		sprite.animations.put("move", animation);
		sprite.state = "move";
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(sprite);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		
		DeadlyComponent deadly = Env.game.getEngine().createComponent(DeadlyComponent.class);
		deadly.cause = DeathCause.TASER;
		entity.add(deadly);

		PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
		BodyBuilder builder = new BodyBuilder()
		.type(BodyDef.BodyType.KinematicBody).position(x, y).fixedRotation(true).sensor()
		.filter(category, collision).polygon().setAsBoxAt(0.05f, 0.5f, new Vector2(0.0f, 0.0f))
		.build();
		builder.userData = entity;
		// userData is assigned before this build call, so the new body is created from a builder
		// that already carries the entity.
		physics.body = builder.build(Env.game.getWorld());
		entity.add(physics);
		
		DistanceComponent distance = Env.game.getEngine().createComponent(DistanceComponent.class);
		distance.target = Family.all(HeroComponent.class, TransformComponent.class).get();
		entity.add(distance);
		
		TaserBoltComponent bolt = Env.game.getEngine().createComponent(TaserBoltComponent.class);
		bolt.taser = taser;
		entity.add(bolt);
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	
	/**
	 * A robot has no body and no DeadlyComponent. It keeps its floor and copies every action from
	 * the given array into its own list, so later changes to the caller's array do not change that
	 * list.
	 */
	public Entity createRobot(FloorComponent floor, Array<RobotAction> actions, float x, float  y, boolean flipHorizontally) {
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y, Factories.zDeadlyRobot);
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		entity.add(sprite);
		
		Array<TextureAtlas.AtlasRegion> regions = Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("robot_move");
		// Note the negation: the robot regions are flipped when flipHorizontally is false, the
		// opposite of createMissile. findRegions returns a new Array, but the AtlasRegion objects
		// in it come from the atlas, and flip acts on those objects.
		for (TextureAtlas.AtlasRegion region: regions) region.flip(!flipHorizontally, false);
		Animation animation = new Animation(0.075f, regions);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("move", animation);
		
		sprite.state = "move";
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		
		RobotComponent robot = Env.game.getEngine().createComponent(RobotComponent.class);
		robot.floor = floor;
		robot.actions.addAll(actions);
		entity.add(robot);
		
		TweenComponent tweenComponent = Env.game.getEngine().createComponent(TweenComponent.class);
		// Endless bob: 0.4 s down to y - 0.15, 0.4 s back to y, repeated with no delay, giving a
		// 0.8 s cycle around the spawn point.
		tweenComponent.tween = Timeline.createSequence()
		.push(Tween.to(entity, EntityAccessor.Position, 0.4f).target(x, y-0.15f))
		.push(Tween.to(entity, EntityAccessor.Position, 0.4f).target(x, y))
		.repeat(Tween.INFINITY, 0.0f);
		entity.add(tweenComponent);
		
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
	/**
	 * The missile's cause is ROBOT and it only collides with the hero. Its transform starts 0.125
	 * below y, while the body is built at y itself.
	 */
	public Entity createMissile(float x, float y, boolean flipHorizontally) {
		short category = Env.game.getCategoryBitsManager().getBits("deadly");
		short collision = Env.game.getCategoryBitsManager().getBits("hero");
		
		Entity entity = Env.game.getEngine().createEntity();
		
		TransformComponent transform = Env.game.getEngine().createComponent(TransformComponent.class);
		transform.position.set(x, y-0.125f, Factories.zDeadlyMissile);
		entity.add(transform);
		
		SpriteComponent sprite = Env.game.getEngine().createComponent(SpriteComponent.class);
		entity.add(sprite);
		
		Array<TextureAtlas.AtlasRegion> regions = Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("missile_fly");
		for (TextureAtlas.AtlasRegion region: regions) region.flip(flipHorizontally, false);
		Animation animation = new Animation(0.15f, regions);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		sprite.animations.put("fly", animation);
		
		sprite.state = "fly";
		sprite.animation = sprite.animations.get(sprite.state);
		
		entity.add(Env.game.getEngine().createComponent(TextureComponent.class));
		
		DeadlyComponent deadly = Env.game.getEngine().createComponent(DeadlyComponent.class);
		deadly.cause = DeathCause.ROBOT;
		entity.add(deadly);
		
		PhysicsComponent physics = Env.game.getEngine().createComponent(PhysicsComponent.class);
		BodyBuilder builder = new BodyBuilder()
		.type(BodyDef.BodyType.KinematicBody).position(x, y).fixedRotation(true).sensor()
		.filter(category, collision).polygon().setAsBox(0.5f, 0.125f)
		.build();
		builder.userData = entity;
		physics.body = builder.build(Env.game.getWorld());
		entity.add(physics);
		
		TweenComponent tweenComponent = Env.game.getEngine().createComponent(TweenComponent.class);
		// The tween moves the missile 16 units along x over 1.5 s relative to its start:
		// rightwards when flipped, leftwards otherwise. Example: starting at x = 3 it ends at 19
		// when flipped or -13 when not, with y unchanged.
		tweenComponent.tween = Tween.to(entity, EntityAccessor.Position, 1.5f).targetRelative(flipHorizontally ? 16.0f : -16.0f, 0.0f);
		entity.add(tweenComponent);
				
		Env.game.getEngine().addEntity(entity);
		
		return entity;
	}
	
}
