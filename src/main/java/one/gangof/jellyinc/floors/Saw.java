/*
 * Places a saw at a horizontal position together with its movement settings.
 */
package one.gangof.jellyinc.floors;

public class Saw {
	public float x;
	public SawMovement movement;
}
