/*
 * Pooled component that ties a taser to a conveyor, a floor and three other entities, plus a flag
 * for where the deadly part sits; reset nulls the five references.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TaserComponent implements Component, Poolable {

	public ConveyorComponent conveyor;
	public FloorComponent floor;
	public boolean isDeadlyPositionTop;
	public Entity deadly;
	public Entity front;
	public Entity back;

	public TaserComponent() {
		reset();
	}

	@Override
	public void reset() {
		floor = null;
		conveyor = null;
		deadly = null;
		back = null;
		front = null;
	}

}
