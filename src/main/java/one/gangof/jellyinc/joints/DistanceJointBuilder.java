/*
 * Fluent builder for a Box2D distance joint. connect() fills the bodies and world anchors through
 * DistanceJointDef.initialize, and the setters adjust the spring fields. getJointDef() hands the
 * finished definition to the JointBuilder base class.
 */
package one.gangof.jellyinc.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import one.gangof.lib.physics.box2d.builders.JointBuilder;

/**
 * A simplified distance joint builder
 */
public final class DistanceJointBuilder extends JointBuilder {

	/**
	 * Each builder holds a single definition that every setter mutates, so reusing a builder keeps
	 * the values it was given before.
	 */
	protected DistanceJointDef jointDef = new DistanceJointDef();

	public final DistanceJointBuilder connect(Body a, Body b, Vector2 anchor1, Vector2 anchor2) {
		jointDef.initialize(a, b, anchor1, anchor2);
		return this;
	}

	public final DistanceJointBuilder setFrequency(float frequencyHz) {
		jointDef.frequencyHz = frequencyHz;
		return this;
	}

    public final DistanceJointBuilder useDefaultDamping() {
    	// Damping ratio is fixed at 0.25. There is no setter for any other value.
    	jointDef.dampingRatio = 0.25f;
    	return this;
    }
	
	@Override
	protected final JointDef getJointDef() {
		return jointDef;
	}

}
