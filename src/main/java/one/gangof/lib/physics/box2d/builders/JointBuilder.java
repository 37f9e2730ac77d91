package one.gangof.lib.physics.box2d.builders;

import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Base of the joint builders: a subclass fills its joint definition, build(World) creates it.
 */
public abstract class JointBuilder {

    protected abstract JointDef getJointDef();

    public Joint build(World world) {
        return world.createJoint(getJointDef());
    }

}
