/*
 * Pooled drawing data for an entity: a texture region, an offset, and wrap and flip settings for
 * each axis. reset restores clamp-to-edge wrapping and no flipping, and gives offset a new vector
 * instead of zeroing the old one.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TextureComponent implements Component, Poolable {

	public TextureRegion region;
	public Vector2 offset;
	public TextureWrap uWrap = TextureWrap.ClampToEdge;
	public TextureWrap vWrap = TextureWrap.ClampToEdge;
	public boolean flipX = false;
	public boolean flipY = false;

	public TextureComponent() {
		reset();
	}

	@Override
	public void reset() {
		region = null;
		offset = new Vector2();
		uWrap = TextureWrap.ClampToEdge;
		vWrap = TextureWrap.ClampToEdge;
		flipX = false;
		flipY = false;
	}

}
