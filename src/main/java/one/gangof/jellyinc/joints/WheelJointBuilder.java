/*
 * Fluent builder for a Box2D wheel joint. connect() sets the chassis, the wheel, the anchor and
 * the axis through WheelJointDef.initialize, and the setters tune the suspension spring.
 * getJointDef() passes the definition to the JointBuilder base class.
 */
package one.gangof.jellyinc.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;

import one.gangof.lib.physics.box2d.builders.JointBuilder;

/**
 * A simplified wheel joint builder
 */
public final class WheelJointBuilder extends JointBuilder {

	/**
	 * Each builder holds a single definition that every call mutates, so values set earlier carry
	 * over when the builder is reused.
	 */
	protected WheelJointDef jointDef = new WheelJointDef();

	public final WheelJointBuilder connect(Body chassis, Body wheel, Vector2 anchor, Vector2 axis) {
		jointDef.initialize(chassis, wheel, anchor, axis);
		return this;
	}

	public final WheelJointBuilder setFrequency(float frequencyHz) {
		jointDef.frequencyHz = frequencyHz;
		return this;
	}

    public final WheelJointBuilder useDefaultDamping() {
    	// The suspension damping ratio is fixed at 0.25, the same value DistanceJointBuilder uses.
    	jointDef.dampingRatio = 0.25f;
    	return this;
    }
	
	@Override
	protected final JointDef getJointDef() {
		return jointDef;
	}

}
