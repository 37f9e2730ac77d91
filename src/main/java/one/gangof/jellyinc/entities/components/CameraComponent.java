/*
 * Pooled component holding an OrthographicCamera reference; the constructor and reset both set it
 * to null, so a camera must be assigned after creation.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Pool;

public class CameraComponent implements Component, Pool.Poolable {

    public OrthographicCamera camera;

    public CameraComponent() {
        reset();
    }

    @Override
    public void reset() {
        this.camera = null;
    }
}
