/*
 * Pooled scientist state: its floor, an execution count, the next conveyor speed, pause and flip
 * flags, and a Chrono. reset replaces the Chrono with a new instance.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.Chrono;

public class ScientistComponent implements Component, Pool.Poolable {

	public Chrono chrono;
	public int executions;
	public float nextConveyorSpeed;

	public boolean conveyorsPaused;

	public FloorComponent floor;

	public boolean flipX;

	public ScientistComponent() {
		reset();
	}

	@Override
	public void reset() {
		this.floor = null;
		this.executions = 0;
		this.nextConveyorSpeed = 0;
		this.conveyorsPaused = false;
		this.flipX = false;
		this.chrono = new Chrono();
	}

}
