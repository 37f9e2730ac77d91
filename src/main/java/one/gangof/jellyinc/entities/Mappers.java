/*
 * Keeps one Ashley ComponentMapper per component type as static constants, shared by all code that
 * reads components. Each mapper is made once, when the class first loads, by
 * ComponentMapper.getFor, which resolves the component class to its type index. get then fetches
 * the entity's component by that index and returns null if the entity has none, while has only
 * tests whether it is present. The mappers hold no per-entity state, so one set serves every
 * engine and system.
 */
package one.gangof.jellyinc.entities;

import com.badlogic.ashley.core.ComponentMapper;

import one.gangof.jellyinc.entities.components.CameraComponent;
import one.gangof.jellyinc.entities.components.CoinComponent;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.ConveyorComponent;
import one.gangof.jellyinc.entities.components.DeadComponent;
import one.gangof.jellyinc.entities.components.DeadlyComponent;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.FloorComponent;
import one.gangof.jellyinc.entities.components.FollowComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.MeshComponent;
import one.gangof.jellyinc.entities.components.MovementComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.RobotComponent;
import one.gangof.jellyinc.entities.components.SawComponent;
import one.gangof.jellyinc.entities.components.ScientistComponent;
import one.gangof.jellyinc.entities.components.ShaftComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TaserBoltComponent;
import one.gangof.jellyinc.entities.components.TaserComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.FlyPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.InvinciblePowerupComponent;

public class Mappers {

	/**
	 * HeroComponent lookup; the hero's satellite bodies and contact counters are read through
	 * this.
	 */
	public static final ComponentMapper<HeroComponent> hero = ComponentMapper.getFor(HeroComponent.class);
	/**
	 * ConveyorComponent lookup; speed starts at 6.125 after construction or reset.
	 */
	public static final ComponentMapper<ConveyorComponent> conveyor = ComponentMapper.getFor(ConveyorComponent.class);

	public static final ComponentMapper<TransformComponent> transform = ComponentMapper
			.getFor(TransformComponent.class);
	public static final ComponentMapper<MovementComponent> movement = ComponentMapper.getFor(MovementComponent.class);
	/**
	 * For entities queued with Factories.addDelayedPhysics, get returns null until
	 * Factories.createDelayedPhysics has attached the component.
	 */
	public static final ComponentMapper<PhysicsComponent> physics = ComponentMapper.getFor(PhysicsComponent.class);
	/**
	 * ColorComponent lookup; a fresh or reset component reads as opaque white.
	 */
	public static final ComponentMapper<ColorComponent> color = ComponentMapper.getFor(ColorComponent.class);
	/**
	 * DistanceComponent lookup; its Float results may be null, so unbox them only after a check.
	 */
	public static final ComponentMapper<DistanceComponent> distance = ComponentMapper.getFor(DistanceComponent.class);

	public static final ComponentMapper<TextureComponent> texture = ComponentMapper.getFor(TextureComponent.class);
	public static final ComponentMapper<SpriteComponent> sprite = ComponentMapper.getFor(SpriteComponent.class);
	/**
	 * MeshComponent lookup; renderType defaults to GL_TRIANGLE_FAN.
	 */
	public static final ComponentMapper<MeshComponent> mesh = ComponentMapper.getFor(MeshComponent.class);
	public static final ComponentMapper<CameraComponent> camera = ComponentMapper.getFor(CameraComponent.class);

	public static final ComponentMapper<FloorComponent> floor = ComponentMapper.getFor(FloorComponent.class);

	/**
	 * RemovalComponent lookup, pairing a duration with a Chrono.
	 */
	public static final ComponentMapper<RemovalComponent> removal = ComponentMapper.getFor(RemovalComponent.class);
	public static final ComponentMapper<DeadlyComponent> deadly = ComponentMapper.getFor(DeadlyComponent.class);
	/**
	 * has(entity) on this mapper tests for a DeadComponent without fetching it.
	 */
	public static final ComponentMapper<DeadComponent> dead = ComponentMapper.getFor(DeadComponent.class);

	public static final ComponentMapper<ShaftComponent> shaft = ComponentMapper.getFor(ShaftComponent.class);

	/**
	 * SawComponent lookup; check hasMovement before reading the boxed movement fields.
	 */
	public static final ComponentMapper<SawComponent> saw = ComponentMapper.getFor(SawComponent.class);
	public static final ComponentMapper<TaserComponent> taser = ComponentMapper.getFor(TaserComponent.class);
	public static final ComponentMapper<TaserBoltComponent> taserBolt = ComponentMapper.getFor(TaserBoltComponent.class);

	public static final ComponentMapper<ScientistComponent> scientist = ComponentMapper.getFor(ScientistComponent.class);

	public static final ComponentMapper<TweenComponent> tween = ComponentMapper.getFor(TweenComponent.class);
	/**
	 * CoinComponent lookup; value is 1 unless it is set after creation.
	 */
	public static final ComponentMapper<CoinComponent> coin = ComponentMapper.getFor(CoinComponent.class);
	public static final ComponentMapper<RobotComponent> robot = ComponentMapper.getFor(RobotComponent.class);
	public static final ComponentMapper<FollowComponent> follow = ComponentMapper.getFor(FollowComponent.class);

	/**
	 * The three powerup mappers are split over two lines only for width and work like the others.
	 */
	public static final ComponentMapper<CoinMagnetPowerupComponent> coinMagnetPowerup = ComponentMapper
			.getFor(CoinMagnetPowerupComponent.class);
	public static final ComponentMapper<FlyPowerupComponent> flyPowerup = ComponentMapper
			.getFor(FlyPowerupComponent.class);
	public static final ComponentMapper<InvinciblePowerupComponent> invinciblePowerup = ComponentMapper
			.getFor(InvinciblePowerupComponent.class);

}
