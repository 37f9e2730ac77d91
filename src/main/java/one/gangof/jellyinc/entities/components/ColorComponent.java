/*
 * Pooled tint component whose single Color object is reused; reset sets every channel back to 1,
 * which is opaque white.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class ColorComponent implements Component, Pool.Poolable {

	public Color color = new Color();

	public ColorComponent() {
		reset();
	}

	@Override
	public void reset() {
		color.r = color.g = color.b = color.a = 1.0f;
	}
}
