package one.gangof.jellyinc.floors;

/**
 * A coin placed on a conveyor, filled in from floor JSON.
 */
public class Coin {
	/** The horizontal position of the coin (world coordinate). */
	public float x;

	/** The vertical position of the coin (world coordinate). */
	public float y;
}
