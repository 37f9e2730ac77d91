/*
 * Describes one floor with its conveyors, optional scientist and robot, and category flags; two
 * floors are equal exactly when their ids match.
 */
package one.gangof.jellyinc.floors;

import com.badlogic.gdx.utils.Array;

public class Floor {
	public int id;
	public int difficulty;

	public Scientist scientist;
	public Robot robot;

	public Array<Conveyor> conveyors;

	public boolean bonus;
	public boolean trailer;
	public boolean test;

	public Floor() {
		conveyors = new Array<Conveyor>();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Floor) {
			if (obj == this) {
				return true;
			}
			Floor f = (Floor) obj;
			return id == f.id;
		}
		return false;
	}
}
