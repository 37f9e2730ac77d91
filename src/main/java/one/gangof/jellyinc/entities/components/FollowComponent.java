/*
 * Pooled component naming a target entity and an optional Float alpha; both are null after
 * construction and reset, so alpha must be null-checked before it is unboxed.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

public class FollowComponent implements Component, Pool.Poolable {

    public Entity target;
    public Float alpha;

    public FollowComponent() {
        reset();
    }

    @Override
    public void reset() {
        this.target = null;
        this.alpha = null;
    }
}
