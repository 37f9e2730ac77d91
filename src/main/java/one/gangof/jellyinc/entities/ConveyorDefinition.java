/*
 * Mutable pair of integers, length and space, set together by the constructor.
 */
package one.gangof.jellyinc.entities;

public class ConveyorDefinition {

	public int length;
	public int space;

	public ConveyorDefinition(int length, int space) {
		super();
		this.length = length;
		this.space = space;
	}
}
