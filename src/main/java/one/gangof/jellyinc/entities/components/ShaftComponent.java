/*
 * Pooled shaft state counting hero contacts, with an opening-started flag and a Chrono; the Chrono
 * is made once in the constructor and reset on each reset.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import one.gangof.jellyinc.Chrono;

public class ShaftComponent implements Component, Pool.Poolable {

	public int heroContacts;
	public Chrono chrono;
	public boolean openingStarted;

	public ShaftComponent() {
		this.chrono = new Chrono();

		reset();
	}

	@Override
	public void reset() {
		this.heroContacts = 0;
		this.openingStarted = false;
		this.chrono.reset();
	}
}
