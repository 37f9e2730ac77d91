package one.gangof.jellyinc.floors;

/**
 * x2 is an Integer so floor JSON can leave it out as null, while x1 falls back to 0.
 */
public class SawMovement {
	public float duration;
	public float delay;

	/** The location at which the saw is located at the start of a loop (world coordinate). */
	public int x1;

	/** The location at which the saw is located at the end of a loop (world coordinate). */
	public Integer x2;
}
