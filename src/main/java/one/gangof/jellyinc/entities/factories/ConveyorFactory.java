/*
 * Builds a conveyor from many entities. createBelt places one animated tile and one shadow per
 * unit of length, then one static body covering the whole belt that carries the ConveyorComponent,
 * with its speed negated when the belt runs in reverse. Stands are then added under the belt: two
 * for belts six or more units long and one in the middle otherwise. Each stand is a sprite column
 * drawn behind the belt, another drawn in front of it, and a thin terrain body between them that
 * reaches down scaffoldHeight units.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.components.ConveyorComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class ConveyorFactory {

	private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

	/**
	 * x and y are the belt's lower-left reference, length counts tiles, and scaffoldHeight lifts
	 * the belt one unit per level; the physics entity is the one returned.
	 */
	public Entity createBelt(float x, float y, int length, int scaffoldHeight, boolean reverse) {
		// Shim.
		float beltX = x + 0.5f;
		// Tiles sit half a unit right of x so tile i is centred at x + i + 0.5, and the belt top
		// is raised by the scaffold height.
		float beltY = 1.25f + y + scaffoldHeight;

		// Belt.
		Array<SpriteComponent> sprites = new Array<SpriteComponent>();

		for (int i = 0; i < length; i++) {
			String textureNameShadow;
			String textureNameMove;

			// The first tile takes the start sprites even when length is 1, because this test
			// comes before the end test.
			if (i == 0) {
				textureNameShadow = "conveyor_start_shadow";
				textureNameMove = "conveyor_start_move";
			} else if (i == length - 1) {
				textureNameShadow = "conveyor_end_shadow";
				textureNameMove = "conveyor_end_move";
			} else {
				textureNameShadow = "conveyor_center_shadow";
				textureNameMove = "conveyor_center_move";
			}

			Entity entity = Env.game.getEngine().createEntity();

			TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
			transformCmp.position.set(beltX + i, beltY, Factories.zConveyorBelt);
			entity.add(transformCmp);

			SpriteComponent spriteCmp = Env.game.getEngine().createComponent(SpriteComponent.class);

			Animation move = new Animation(0.00525f,
					Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions(textureNameMove));
			// Reverse only changes the play direction; at 0.00525 s per frame the loop runs
			// quickly either way.
			move.setPlayMode(reverse ? Animation.PlayMode.LOOP_REVERSED : Animation.PlayMode.LOOP);
			spriteCmp.animations.put("move", move);

			spriteCmp.state = "move";
			spriteCmp.animation = spriteCmp.animations.get(spriteCmp.state);
			entity.add(spriteCmp);
			sprites.add(spriteCmp);

			TextureComponent textureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
			entity.add(textureCmp);

			Env.game.getEngine().addEntity(entity);

			// The shadow shifts left and up by 0.25 per scaffold level above one. With
			// scaffoldHeight 3, x 0, y 0 and i 0 it lands at (-0.5, 1.75).
			createShadow(beltX + i - 0.5f - (scaffoldHeight - 1) * 0.25f, 1.25f + y + (scaffoldHeight - 1) * 0.25f, textureNameShadow);
		}

		// Physics.
		short conveyorCategory = Env.game.getCategoryBitsManager().getBits("conveyor");
		// The belt collides with the hero and with hero particles, unlike the stand bodies, which
		// use the hero bits only.
		short heroMask = (short) (Env.game.getCategoryBitsManager().getBits("hero") | Env.game.getCategoryBitsManager().getBits("hero_particle"));

		Entity e = Env.game.getEngine().createEntity();

		TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		transformCmp.position.set(x, beltY, Factories.zConveyorBelt);
		e.add(transformCmp);

		// The box is centred at length * 0.5 and the two circles of radius 0.375 at 0.5 and length
		// - 0.5, the centres of the first and last tiles; all three sit 0.25 below the belt line.
		// For length 4 the circles are at 0.5 and 3.5, with the box centred at 2.
		BodyBuilder b = new BodyBuilder().type(BodyDef.BodyType.StaticBody).position(x, beltY)

				// Main conveyor.
				.fixture().solid().filter(conveyorCategory, heroMask).polygon()
				.setAsBoxAt(length * 0.5f - 0.5f, 0.375f, new Vector2(length * 0.5f, -0.25f)).build()

				// Start arc.
				.fixture().solid().filter(conveyorCategory, heroMask).circle().setRadius(0.375f).setPosition(0.5f, -0.25f).build()

				// End arc.
				.fixture().solid().filter(conveyorCategory, heroMask).circle().setRadius(0.375f).setPosition(length - 0.5f, -0.25f)
				.build();
		b.userData = e;

		Factories.addDelayedPhysics(e, b);

		// Physics logic.
		ConveyorComponent conveyorCmp = Env.game.getEngine().createComponent(ConveyorComponent.class);

		if (reverse) {
			// Flips the sign of whatever speed the pooled component starts with, to match the
			// reversed animation.
			conveyorCmp.speed = -conveyorCmp.speed;
		}

		// The conveyor component keeps the sprite components of every belt tile built above.
		conveyorCmp.sprites.addAll(sprites);
		e.add(conveyorCmp);

		Env.game.getEngine().addEntity(e);

		// Stands.
		if (length >= 6) {
			// For length 8 at x 0, the two stand bodies end up at 2.25 and 5.75. Each has its
			// behind column at the body x minus 0.25, raised 0.375, and its front column at the
			// body x plus 0.25, lowered 0.25.
			createStand(x + 2f, beltY + 0.375f, Factories.zConveyorStandBehind, scaffoldHeight);
			createStand(x + 2.5f, beltY - 0.25f, Factories.zConveyorStandBefore, scaffoldHeight);
			createStandPhysics(x + 2.25f, beltY - 0.25f, scaffoldHeight);

			createStand(x + length - 2.5f, beltY + 0.375f, Factories.zConveyorStandBehind, scaffoldHeight);
			createStand(x + length - 2f, beltY - 0.25f, Factories.zConveyorStandBefore, scaffoldHeight);
			createStandPhysics(x + length - 2.25f, beltY - 0.25f, scaffoldHeight);
		} else {
			// Short belts get one stand centred under the middle of the belt, again as a behind
			// column, a front column and a body between them.
			float centerX = x + length * 0.5f;

			createStand(centerX - 0.25f, beltY + 0.375f, Factories.zConveyorStandBehind, scaffoldHeight);
			createStand(centerX + 0.25f, beltY - 0.25f, Factories.zConveyorStandBefore, scaffoldHeight);
			createStandPhysics(centerX, beltY - 0.25f, scaffoldHeight);
		}

		return e;
	}

	/**
	 * A static terrain body whose box is centred at (0.05, -height / 2) from (x, y), so it hangs
	 * straight down from the belt's underside by height units; a height of 0 gives a box with no
	 * height.
	 */
	private Entity createStandPhysics(float x, float y, int height) {
		Entity e = Env.game.getEngine().createEntity();

		short terrainCategory = Env.game.getCategoryBitsManager().getBits("terrain");
		short heroMask = Env.game.getCategoryBitsManager().getBits("hero");

		TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		transformCmp.position.set(x, y, 0);
		e.add(transformCmp);

		BodyBuilder b = new BodyBuilder().type(BodyDef.BodyType.StaticBody)

				.position(x, y)

				// Terrain.
				.fixture().solid().filter(terrainCategory, heroMask).polygon()

				// Main.
				.setAsBoxAt(0.1f, height * 0.5f, new Vector2(0.05f, -height * 0.5f)).build()

		;
		b.userData = e;

		Factories.addDelayedPhysics(e, b);

		Env.game.getEngine().addEntity(e);

		return e;
	}

	/**
	 * Stacks sprites downward from y: a top piece, height - 1 middle pieces one unit apart, and a
	 * bottom piece at y - height. Height 3 gives four entities; height 1 gives only top and
	 * bottom.
	 */
	private Array<Entity> createStand(float x, float y, float z, int height) {
		Array<Entity> entities = new Array<Entity>();

		Entity entityTop = Env.game.getEngine().createEntity();

		TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		transformCmp.position.set(x, y, z);
		entityTop.add(transformCmp);

		TextureComponent textureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
		textureCmp.region = Env.game.getAssets().getAtlasRegion("conveyor_stand_top");
		entityTop.add(textureCmp);

		Env.game.getEngine().addEntity(entityTop);
		entities.add(entityTop);

		for (int i = 1; i < height; i++) {
			Entity entityMiddle = Env.game.getEngine().createEntity();

			TransformComponent middleTransformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
			middleTransformCmp.position.set(x, y - i, z);
			entityMiddle.add(middleTransformCmp);

			TextureComponent middleTextureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
			middleTextureCmp.region = Env.game.getAssets().getAtlasRegion("conveyor_stand_middle");
			entityMiddle.add(middleTextureCmp);

			Env.game.getEngine().addEntity(entityMiddle);
			entities.add(entityMiddle);
		}

		Entity entityBottom = Env.game.getEngine().createEntity();

		TransformComponent bottomTransformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		bottomTransformCmp.position.set(x, y - height, z);
		entityBottom.add(bottomTransformCmp);

		TextureComponent bottomTextureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
		bottomTextureCmp.region = Env.game.getAssets().getAtlasRegion("conveyor_stand_bottom");
		entityBottom.add(bottomTextureCmp);

		Env.game.getEngine().addEntity(entityBottom);
		entities.add(entityBottom);

		return entities;
	}

	/**
	 * A single textured entity drawn at the belt-shadow depth.
	 */
	private Entity createShadow(float x, float y, String textureName) {
		Entity entity = Env.game.getEngine().createEntity();

		TransformComponent transformCmp = Env.game.getEngine().createComponent(TransformComponent.class);
		transformCmp.position.set(x, y, Factories.zConveyorBeltShadow);
		entity.add(transformCmp);

		TextureComponent textureCmp = Env.game.getEngine().createComponent(TextureComponent.class);
		textureCmp.region = Env.game.getAssets().getAtlasRegion(textureName);
		entity.add(textureCmp);

		Env.game.getEngine().addEntity(entity);

		return entity;
	}

}
