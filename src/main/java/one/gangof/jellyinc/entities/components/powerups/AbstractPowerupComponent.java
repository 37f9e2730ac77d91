/*
 * Shared state for the powerup components: the hero, a colour to restore, an offset and a warned
 * flag. It does not implement Component itself; subclasses add that, and reset reuses the offset
 * vector.
 */
package one.gangof.jellyinc.entities.components.powerups;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool.Poolable;

public abstract class AbstractPowerupComponent implements Poolable {

	public Entity hero;
	public Color colorToRestore;
	public Vector2 offset = new Vector2();
	public boolean playerWarned;

	public AbstractPowerupComponent() {
		reset();
	}

	@Override
	public void reset() {
		hero = null;
		colorToRestore = null;
		offset.set(0, 0);
		playerWarned = false;
	}

}
