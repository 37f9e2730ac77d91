/*
 * Each update pulls every following entity's position toward its target's x and y by a fixed
 * fraction, and leaves it in place when the target has no transform.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.FollowComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class FollowSystem extends IteratingSystem {

    private Vector3 tmp = new Vector3();
    private TransformComponent targetTransform = null;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public FollowSystem() {
        super(Family.all(FollowComponent.class, TransformComponent.class).get());
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        FollowComponent follow = Mappers.follow.get(entity);
        TransformComponent transform = Mappers.transform.get(entity);

        // Null when the target entity has no transform component.
        targetTransform = Mappers.transform.get(follow.target);

        if (targetTransform != null) {
            tmp.set(targetTransform.position.x, targetTransform.position.y, 0);
            // Moves alpha of the remaining gap per update, not scaled by deltaTime, and pulls z
            // toward 0. Example: alpha 0.5 from x 0 toward 10 gives 5, then 7.5.
            transform.position.lerp(tmp, follow.alpha.floatValue());
        }

        // Cleared so the field holds no reference between entities.
        targetTransform = null;
    }

}
