/*
 * Advances each sprite's animation for its current state and writes the current frame into the
 * TextureComponent that RenderingSystem draws.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;

public class SpriteSystem extends IteratingSystem {

	public SpriteSystem() {
		super(Family.all(SpriteComponent.class, TextureComponent.class).get());
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		SpriteComponent sprite = entity.getComponent(SpriteComponent.class);
		TextureComponent texture = entity.getComponent(TextureComponent.class);

		Animation newAnimation = sprite.animations.get(sprite.state);

		// A state change restarts the new animation from time zero; setting the same state again
		// keeps its progress. A state missing from the map yields a null animation here.
		if (newAnimation != sprite.animation) {
			sprite.animation = newAnimation;
			sprite.time = 0f;
		}

		// Paused sprites hold their frame, though a state change still resets time to zero.
		if (!sprite.paused) {
			sprite.time += deltaTime;
		}

		texture.region = (TextureRegion) sprite.animation.getKeyFrame(sprite.time);

	}

}
