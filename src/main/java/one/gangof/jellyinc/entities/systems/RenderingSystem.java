/*
 * Draws each frame. It clears to the background colour, then draws world entities that have a
 * transform and a texture or a mesh, and no invisibility marker, through the game's shared sprite
 * batch in depth order. It then draws the UI stage, and in debug mode overlays Box2D bodies and
 * stage outlines. When sharing is allowed and a screenshot is requested, update first renders into
 * the screenshot between begin and end, then always renders to the screen. Cameras and viewports
 * are taken from the game at construction, so the game must already exist when this system is
 * built.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Comparator;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.InvisibleComponent;
import one.gangof.jellyinc.entities.components.MeshComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class RenderingSystem extends EntitySystem implements Disposable {

	private ImmutableArray<Entity> worldEntities;
	/**
	 * Scratch list filled from worldEntities, sorted and cleared on every renderWorldEntities
	 * call, so it holds nothing between frames.
	 */
	private Array<Entity> sortedEntities = new Array<Entity>(100);

	protected OrthographicCamera camera;
	protected Viewport viewport;
	protected OrthographicCamera uiCamera;
	protected Viewport uiViewport;

	/**
	 * Window size seen on the last render. Both start at zero, so the first frame with a non-zero
	 * size always triggers a resize call.
	 */
	private int previousWidth;
	private int previousHeight;

	private DepthSorter sorter = new DepthSorter();

	private Color backgroundColor = Color.valueOf("f2f2f2ff");

	private BitmapFont debugFont;
	private GlyphLayout debugLayout;

	protected ShapeRenderer shapeRenderer;

	private Box2DDebugRenderer box2DRenderer;

	public RenderingSystem() {
		super();
		camera = Env.game.getCamera();
		viewport = Env.game.getViewport();
		uiCamera = Env.game.getUiCamera();
		uiViewport = Env.game.getUiViewport();
		if (Env.debug) {
			debugFont = new BitmapFont();
		}
	}

	@Override
	public void addedToEngine(Engine engine) {
		super.addedToEngine(engine);
		// Ashley keeps this array live, so entities that gain or lose the listed components join
		// or leave it without another query. Members need TransformComponent plus at least one of
		// TextureComponent or MeshComponent.
		worldEntities = Env.game.getEngine().getEntitiesFor(
				Family.all(TransformComponent.class).one(TextureComponent.class, MeshComponent.class)
						.exclude(InvisibleComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		// The extra pass draws the same frame into the screenshot. The render below still draws to
		// the screen, so a requested frame is rendered twice.
		if (Env.game.getPlatformService().shareAllowed() && Env.game.getScreenshot() != null && Env.game.getScreenshot().isScreenshotRequested()) {
			Env.game.getScreenshot().begin();
			render(deltaTime);
			Env.game.getScreenshot().end();
		}
		render(deltaTime);
	}

	private void render(float deltaTime) {
		Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();

		// Updating the viewport applies it to GL and refreshes its camera before the world batch
		// draws. The UI viewport replaces it further down.
		viewport.update(width, height);

		Env.game.getBatch().begin();
		renderWorldEntities();
		Env.game.getBatch().end();

		uiViewport.update(width, height);
		// Centres the UI camera on the UI world so its origin sits at the bottom-left corner. For
		// example, a 480 by 800 world puts the camera at (240, 400).
		uiCamera.position.set(uiViewport.getWorldWidth() * 0.5f, uiViewport.getWorldHeight() * 0.5f, 0);
		Env.game.getStage().draw();

		if (Env.debug) {
			// Re-applied because the UI viewport was active for the stage draw, and the Box2D
			// overlay is in world coordinates.
			viewport.update(width, height);
			debugDrawWorld();
		}

		if (Env.debug) {
			uiViewport.update(width, height);
			debugDrawUI();
		}

		// The resize notice comes after drawing, so the frame that first sees a new size is drawn
		// before the game reacts to it.
		if (previousWidth != width || previousHeight != height) {
			Env.game.resize(width, height);
			previousWidth = width;
			previousHeight = height;
		}
	}

	@Override
	public void dispose() {
		// Disposes the game's shared batch along with the debug renderers, so the batch can't be
		// used once this has run. The debug objects exist only if debug drawing happened, hence
		// the null checks.
		Env.game.getBatch().dispose();
		if (shapeRenderer != null) {
			shapeRenderer.dispose();
		}
		if (box2DRenderer != null) {
			box2DRenderer.dispose();
		}
		if (debugFont != null) {
			debugFont.dispose();
		}
	}

	/* Data Methods */

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/* Render Methods */

	protected void renderWorldEntities() {
		for (final Entity entity : worldEntities) {
			sortedEntities.add(entity);
		}
		// DepthSorter puts larger z first, so it is drawn first and smaller z ends on top. For
		// example, z 2 is drawn beneath z 1.
		sortedEntities.sort(sorter);
		Env.game.getBatch().setProjectionMatrix(camera.combined);
		for (final Entity entity : sortedEntities) {
			// Saves the batch tint so an entity's ColorComponent colours only that entity; it is
			// restored after the draw.
			float previousColor = Env.game.getBatch().getPackedColor();

			ColorComponent color = Mappers.color.get(entity);
			if (color != null) {
				Env.game.getBatch().setColor(color.color);
			}

			TransformComponent t = Mappers.transform.get(entity);
			TextureComponent tex = Mappers.texture.get(entity);
			MeshComponent mesh = Mappers.mesh.get(entity);

			if (tex != null && tex.region != null) {
				float w = tex.region.getRegionWidth();
				float h = tex.region.getRegionHeight();
				float originX = w * 0.5f;
				float originY = h * 0.5f;
				// An entity with a mesh ignores its transform scale and flip and uses 0.1 on both
				// axes. Otherwise a flip flag negates the scale to mirror the region. Both results
				// then convert pixels to world units: if pixelToMeter were 0.01, a 64-pixel region
				// at scale 1 would span 0.64 units.
				float scaleX = mesh != null ? 0.1f : tex.flipX ? -t.scaleX : t.scaleX;
				float scaleY = mesh != null ? 0.1f : tex.flipY ? -t.scaleY : t.scaleY;
				scaleX *= Env.pixelToMeter;
				scaleY *= Env.pixelToMeter;
				// Places the region so its centre sits at the transform position plus the texture
				// offset. It rotates about that centre, converting the transform angle from
				// radians to degrees.
				Env.game.getBatch().draw(tex.region, t.position.x - originX + tex.offset.x, t.position.y - originY + tex.offset.y, originX, originY, w, h, scaleX, scaleY, t.angle * MathUtils.radiansToDegrees);
				if (mesh != null) {
					// Flushes queued sprites so they are drawn before the mesh, which renders
					// straight through the batch's shader. The mesh is drawn only when the entity
					// also has a texture region.
					Env.game.getBatch().flush();
					mesh.mesh.render(Env.game.getBatch().getShader(), mesh.renderType);
				}
			}

			if (color != null) {
				Env.game.getBatch().setPackedColor(previousColor);
			}
		}
		sortedEntities.clear();
	}

	protected void renderUI() {
		Env.game.getStage().draw();
	}

	/* Debug Methods */

	protected void debugDrawWorld() {
		// Created on the first debug draw, so runs without debug never allocate them.
		if (shapeRenderer == null) {
			shapeRenderer = new ShapeRenderer();
			box2DRenderer = new Box2DDebugRenderer();
		}
		shapeRenderer.setProjectionMatrix(camera.combined);
		box2DRenderer.setDrawAABBs(false);
		box2DRenderer.setDrawBodies(true);
		box2DRenderer.setDrawContacts(false);
		box2DRenderer.setDrawInactiveBodies(true);
		box2DRenderer.setDrawJoints(true);
		box2DRenderer.setDrawVelocities(false);
		// Draws bodies, including inactive ones, and joints over the world in camera coordinates.
		// AABBs, contacts and velocities are left out.
		box2DRenderer.render(Env.game.getWorld(), camera.combined);
	}

	protected void debugDrawUI() {
		if (Env.debug) {
			// Turns on outlines for every actor on the stage. The flag persists, so it shows from
			// the next stage draw onward.
			Env.game.getStage().setDebugAll(true);
		}
	}

	/* Inner Classes */

	private class DepthSorter implements Comparator<Entity> {

		@Override
		public int compare(Entity first, Entity second) {
			TransformComponent t1 = first.getComponent(TransformComponent.class);
			TransformComponent t2 = second.getComponent(TransformComponent.class);

			// Larger z sorts first, and an entity without a transform sorts first.
			return t1 == null ? -1 : t2 == null ? 1 : Float.compare(t2.position.z, t1.position.z);
		}
	}

}
