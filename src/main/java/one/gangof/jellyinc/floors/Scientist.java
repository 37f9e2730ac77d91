package one.gangof.jellyinc.floors;

/**
 * FloorDefinition places a scientist only from progress 5, and then only at random.
 */
public class Scientist {
	/** The horizontal position of the scientist (world coordinate). */
	public float x;

	/** The horizontal position used when the floor is flipped (world coordinate). */
	public float flippedX;
}
