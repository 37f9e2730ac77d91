package one.gangof.jellyinc.floors;

/**
 * One entry of Robot.actions, as read from floor JSON.
 */
public class RobotAction {
	/** The delay before the robot moves. */
	public float delay;

	/** The horizontal position the robot then has to go to (world coordinate). */
	public float x;

	/** The vertical position the robot then has to go to (world coordinate). */
	public float y;
}
