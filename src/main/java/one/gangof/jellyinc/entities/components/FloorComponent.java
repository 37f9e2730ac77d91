/*
 * Pooled state for one floor: its FloorDefinition, the conveyors on it, a horizontal flip flag,
 * and flags for hero presence and for whether the floor was scored. reset drops the definition and
 * allocates a new conveyor Array.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.floors.FloorDefinition;

public class FloorComponent implements Component, Pool.Poolable {

	public Array<ConveyorComponent> conveyors;
	public FloorDefinition definition;
	public boolean flipX;
	public boolean isHeroOnFloor;
	public boolean scored;

	public FloorComponent() {
		reset();
	}

	@Override
	public void reset() {
		this.definition = null;
		this.flipX = false;
		this.isHeroOnFloor = false;
		this.conveyors = new Array<ConveyorComponent>();
		this.scored = false;
	}
}
