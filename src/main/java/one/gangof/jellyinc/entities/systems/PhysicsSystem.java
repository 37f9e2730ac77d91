/*
 * Keeps Box2D bodies and transforms in step. A kinematic body's velocities are set so it reaches
 * its transform's position and angle within one 1/60 s step. A dynamic body writes its pose back
 * into the transform, blended by alpha. Bodies of any other type are left untouched.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class PhysicsSystem extends IteratingSystem {

	private Vector2 desiredLinearVelocity = new Vector2();
	private Vector2 bodyLinearVelocity = new Vector2();
	private Logger logger;
	private float alpha = 1f;

	public PhysicsSystem() {
		super(Family.all(PhysicsComponent.class, TransformComponent.class).get());
		logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		PhysicsComponent physics = Mappers.physics.get(entity);
		TransformComponent transform = Mappers.transform.get(entity);
		Transform bodyTransform = physics.body.getTransform();
		Vector2 position = bodyTransform.getPosition();

		if (physics.body.getType() == BodyDef.BodyType.KinematicBody) {
			// Velocity that reaches the target position within one physics step
			desiredLinearVelocity.set(transform.position.x, transform.position.y);
			desiredLinearVelocity.sub(position);
			// For example, a gap of 0.1 m gives a velocity of about 6 m/s.
			desiredLinearVelocity.scl(59.999996f);
			bodyLinearVelocity.set(physics.body.getLinearVelocity());
			physics.body.setLinearVelocity(desiredLinearVelocity);

			float radian = bodyTransform.getRotation();
			// The rotation gap, taken the short way round, is divided by the same 1/60 s step.
			float rotationGap = transform.angle - radian;

			// These loops wrap the gap into [-π, π]. For example, a target of 3.0 against a
			// rotation of -3.0 gives 6.0, which wraps to about -0.28, so the body turns the short
			// way.
			while (rotationGap < -MathUtils.PI)
				rotationGap += MathUtils.PI2;
			while (rotationGap > MathUtils.PI)
				rotationGap -= MathUtils.PI2;

			physics.body.setAngularVelocity(rotationGap / 0.016666668f);
		} else if (physics.body.getType() == BodyDef.BodyType.DynamicBody) {
			// With alpha at 1, as set here, the transform takes the body's pose exactly.
			transform.position.x = position.x * alpha + transform.position.x * (1f - alpha);
			transform.position.y = position.y * alpha + transform.position.y * (1f - alpha);
			transform.angle = bodyTransform.getRotation() * alpha + transform.angle * (1f - alpha);
		}
	}
}
