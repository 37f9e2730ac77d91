/*
 * Pooled owner of a Box2D body and its mass. When the component returns to its pool, reset calls
 * dispose. If a body and the game's world both exist, dispose destroys the body and each body
 * jointed to it; in every case it then clears body and mass.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.Env;

public class PhysicsComponent implements Component, Disposable, Pool.Poolable {

	public Body body;
	public float mass;

	private Logger logger;

	public PhysicsComponent() {
		reset();
		this.logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
	}

	@Override
	public void reset() {
		dispose();
	}

	/** Destroys the body and every body jointed to it, then clears the fields */
	@Override
	public void dispose() {
		if (body == null || Env.game.getWorld() == null) {
			this.body = null;
			this.mass = 0;
			return;
		}

		// The jointed bodies are gathered before anything is destroyed, because destroying a body
		// also removes its joints and their edges.
		Array<Body> bodies = new Array<Body>();
		for (JointEdge e : body.getJointList())
			bodies.add(e.other);
		bodies.add(body);

		for (Body b : bodies)
			if (b != null)
				Env.game.getWorld().destroyBody(b);

		this.body = null;
		this.mass = 0;
	}

}
