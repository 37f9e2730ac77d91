/*
 * Pooled marker component with no data; only its presence on an entity matters.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class InvisibleComponent implements Component, Pool.Poolable {

	@Override
	public void reset() {
	}
}
