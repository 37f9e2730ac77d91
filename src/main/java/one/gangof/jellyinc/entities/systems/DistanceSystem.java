package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.DistanceComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class DistanceSystem extends IteratingSystem {

    private Engine engine;
    /**
     * Scratch vectors are reused on every call, so the search makes no allocations per frame.
     */
    private Vector2 thisPosition = new Vector2();
    private Vector2 otherPosition = new Vector2();
    private Vector2 delta = new Vector2();
    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    public DistanceSystem() {
        super(Family.all(DistanceComponent.class, TransformComponent.class).get());
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);

        this.engine = engine;
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        DistanceComponent c = Mappers.distance.get(entity);
        // Cleared first so that stale results from the previous frame never survive.
        c.distance = null;
        if (c.target == null) {
            return;
        }

        TransformComponent t = Mappers.transform.get(entity);
        thisPosition.set(t.position.x, t.position.y);

        // The entity itself is not skipped, so if it matches its own target family it becomes its
        // nearest subject at distance 0.
        ImmutableArray<Entity> entities = engine.getEntitiesFor(c.target);
        for (int i = 0, n = entities.size(); i < n; i++) {
            Entity e2 = entities.get(i);

            TransformComponent t2 = Mappers.transform.get(e2);
            if (t2 == null) {
                continue;
            }

            otherPosition.set(t2.position.x, t2.position.y);

            delta.set(otherPosition).sub(thisPosition);
            float len = delta.len();
            // Vector2.angle gives degrees counterclockwise from the positive x axis in 0 to 360.
            // For example, a delta of (0, 3) gives length 3 and angle 90.
            float angle = delta.angle();
            // Keep the values of the closest target
            if (c.distance == null || len < c.distance) {
                c.subject = e2;
                c.position.set(otherPosition);
                c.distance = len;
                c.distanceX = Math.abs(delta.x);
                c.distanceY = Math.abs(delta.y);
                c.angle = angle;
            }
        }
    }
}
