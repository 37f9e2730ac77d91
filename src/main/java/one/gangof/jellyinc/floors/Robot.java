package one.gangof.jellyinc.floors;

import com.badlogic.gdx.utils.Array;

/**
 * A robot in a floor; FloorDefinition places it only from progress 10 and only when actions is not
 * empty.
 */
public class Robot {
	/** The horizontal position of the robot (world coordinate). */
	public float x;

	/** The vertical position of the robot (world coordinate). */
	public float y;

	public Array<RobotAction> actions;

	public Robot() {
		actions = new Array<RobotAction>();
	}
}
