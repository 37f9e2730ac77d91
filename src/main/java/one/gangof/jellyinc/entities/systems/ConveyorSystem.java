/*
 * Keeps conveyor belt animations in step with the sign of the conveyor speed: negative loops the
 * frames in reverse, positive loops them forward, and zero pauses every belt sprite. Only the sign
 * matters; the size of the speed never changes the frame rate here. The play mode is set again on
 * every frame, so a change of speed shows up on the next update.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ConveyorComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class ConveyorSystem extends IteratingSystem {

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    public ConveyorSystem() {
        super(Family.all(ConveyorComponent.class, TransformComponent.class).get());
    }

    // PROCESS ENTITY
    // Animate the belt sprites according to the conveyor's speed.
    //
    @Override
    public void processEntity(Entity entity, float deltaTime) {
        ConveyorComponent c = Mappers.conveyor.get(entity);

        // The play mode is set on each sprite's Animation object, so any sprites sharing one
        // Animation all change together.
        if (c.speed < 0) {
            for (SpriteComponent s : c.sprites) {
                s.animation.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                s.paused = false;
            }
        }
        else if  (c.speed > 0) {
            for (SpriteComponent s : c.sprites) {
                s.animation.setPlayMode(Animation.PlayMode.LOOP);
                s.paused = false;
            }
        }
        else {
            // Pausing leaves the play mode as it was, so the belt keeps its last direction until
            // the speed becomes nonzero again.
            for (SpriteComponent s : c.sprites) {
                s.paused = true;
            }
        }
    }
}
