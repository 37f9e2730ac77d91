package one.gangof.jellyinc.floors;

/**
 * FloorDefinition gives each taser a random deadly flag, indexed across all conveyors.
 */
public class Taser {
	/** The horizontal position of the taser (world coordinate). */
	public float x;
}
