/*
 * Each frame it copies every camera entity's transform into its libGDX camera, rounded to whole
 * pixels. On request it slides every camera down by 10 with a tween. The cameras array is the
 * engine's live list for the same family the system iterates, and it is filled in addedToEngine,
 * so performFloorChange needs the system to have been added to an engine first.
 */
package one.gangof.jellyinc.entities.systems;

import aurelienribon.tweenengine.Tween;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.CameraComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;
import one.gangof.jellyinc.entities.components.TweenComponent;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;

public class CameraSystem extends IteratingSystem {

    private ImmutableArray<Entity> cameras;
    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
    private Engine engine;

    public CameraSystem() {
        super(Family.all(CameraComponent.class, TransformComponent.class).get());
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);

        this.engine = engine;
        // getEntitiesFor returns a view that the engine keeps up to date as entities are added or
        // removed.
        cameras = engine.getEntitiesFor(Family.all(CameraComponent.class, TransformComponent.class).get());
    }

    // PROCESS ENTITY
    // Handle entity.
    //
    @Override
    public void processEntity(Entity entity, float deltaTime) {
        CameraComponent c = Mappers.camera.get(entity);
        TransformComponent t = Mappers.transform.get(entity);

        // Snap the camera to whole pixels
        int x = (int) (t.position.x * Env.meterToPixel);
        // The cast truncates toward zero. With 100 pixels per metre, x 1.237 becomes 123 pixels
        // and then 1.23 metres, and -1.237 becomes -123.
        int y = (int) (t.position.y * Env.meterToPixel);

        // Only x and y are snapped; z is copied unchanged.
        c.camera.position.set(x * Env.pixelToMeter, y * Env.pixelToMeter, t.position.z);
    }

    public void performFloorChange(float duration) {
        for (Entity camera : cameras) {
            TweenComponent tw = Env.game.getEngine().createComponent(TweenComponent.class);
            // targetRelative moves y by -10 from its value when the tween starts. The tween is
            // started at once on the game's tween manager, and the component added below replaces
            // any TweenComponent the camera already has.
            tw.tween = Tween.to(camera, EntityAccessor.Position, duration).targetRelative(0f, -10f, 0f).start(Env.game.getTweenManager());
            camera.add(tw);
        }
    }
}
