/*
 * Holds one conveyor's saws, tasers and coins in arrays that start empty, with acid on unless
 * overwritten.
 */
package one.gangof.jellyinc.floors;

import com.badlogic.gdx.utils.Array;

public class Conveyor {
	public Array<Saw> saws;
	public Array<Taser> tasers;
	public Array<Coin> coins;

	public int offset;
	public int height;
	public int length;
	public boolean acid;

	public Conveyor() {
		saws = new Array<Saw>();
		tasers = new Array<Taser>();
		coins = new Array<Coin>();

		acid = true;
	}
}
