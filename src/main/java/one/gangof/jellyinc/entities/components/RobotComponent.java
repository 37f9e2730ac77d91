/*
 * Pooled robot state: the floor it belongs to, an appeared flag and a list of RobotActions. The
 * action Array is created once and cleared on each reset, so the same instance stays in use across
 * pooling.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.floors.RobotAction;

public class RobotComponent implements Component, Pool.Poolable {

	public FloorComponent floor;
	public boolean appeared;
	public Array<RobotAction> actions;

	public RobotComponent() {
		this.appeared = false;
		this.actions = new Array<RobotAction>();

		reset();
	}

	@Override
	public void reset() {
		this.floor = null;
		this.appeared = false;
		this.actions.clear();
	}

}
