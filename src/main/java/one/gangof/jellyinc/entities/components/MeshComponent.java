/*
 * Pooled component holding a Mesh and its GL primitive type, which the constructor sets to
 * GL_TRIANGLE_FAN; reset clears the mesh.
 */
package one.gangof.jellyinc.entities.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.utils.Pool;

public class MeshComponent implements Component, Pool.Poolable {

	public Mesh mesh;
	public int renderType;

	public MeshComponent() {
		this.renderType = GL20.GL_TRIANGLE_FAN;

		reset();
	}

	@Override
	public void reset() {
		this.mesh = null;
	}
}
