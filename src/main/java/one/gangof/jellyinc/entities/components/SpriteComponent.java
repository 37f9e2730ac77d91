/*
 * Pooled animation state: a map of named Animations, the current animation and state name, the
 * elapsed time and a paused flag. The map is created once and emptied on reset, so entries never
 * carry over between uses.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

public class SpriteComponent implements Component, Pool.Poolable {

	public boolean paused;
	public ObjectMap<String, Animation> animations;
	public Animation animation;
	public float time;
	public String state;

	public SpriteComponent() {
		this.animations = new ObjectMap<String, Animation>();

		reset();
	}

	@Override
	public void reset() {
		this.animations.clear();
		this.animation = null;
		this.state = null;
		this.time = 0f;
		this.paused = false;
	}

}
