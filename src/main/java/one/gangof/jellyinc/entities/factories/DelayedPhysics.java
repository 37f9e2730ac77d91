/*
 * Pairs an entity with the BodyBuilder template for its body, so the body can be built from it
 * later; both are set once in the constructor and only read through the getters.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Entity;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;

public class DelayedPhysics {
    private Entity entity;
    private BodyBuilder bodyTemplate;

    public DelayedPhysics(Entity entity, BodyBuilder bodyTemplate) {
        this.entity = entity;
        this.bodyTemplate = bodyTemplate;
    }

    public Entity getEntity() {
        return entity;
    }

    public BodyBuilder getBodyTemplate() {
        return bodyTemplate;
    }
}
