/*
 * Spawns the short-lived visual entities shown when the hero dies, each built from engine-created
 * components and registered with the engine before its method returns. The two saw methods scatter
 * small dynamic Box2D particles from one point, each on a random heading at a random speed,
 * filtered to hit terrain, conveyor and deadly fixtures; the explosion variant also gives each
 * particle a RemovalComponent. The acid, taser and robot methods add one entity with no physics
 * body that plays a one-shot animation from the shared texture atlas, and return it. Every method
 * reaches the engine, assets, world and category bits through the global Env.game, so it must be
 * set up before any call.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import one.gangof.lib.physics.box2d.builders.BodyBuilder;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.SpriteComponent;
import one.gangof.jellyinc.entities.components.TextureComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class DeathFactory {
   private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);
   public DeathFactory() {
   }


   /**
    * Emits 20 particles at (x, y). The first and the last show the fixed particle_eye region. The
    * 18 in between loop the particle1_move animation and are tinted with heroColor. Unlike
    * createSawExplosion, no particle here gets a RemovalComponent.
    */
   public void createSaw(float x, float y, float rotation, Color heroColor) {
      short categoryBits = Env.game.getCategoryBitsManager().getBits("hero_particle");
      // Particles belong only to the hero_particle category and collide with terrain, conveyor and
      // deadly fixtures; the mask does not name hero_particle itself. OR-ing shorts widens the
      // result to int, hence the cast back to short.
      short maskBits = (short) (Env.game.getCategoryBitsManager().getBits("terrain") |
              Env.game.getCategoryBitsManager().getBits("conveyor") | Env.game.getCategoryBitsManager().getBits("deadly"));

      // The loop below relies on this count to pick out its first and last index as the eye
      // particles.
      int numParticles = 20;
      for(int i=0; i<numParticles; i++) {
         Entity particle = Env.game.getEngine().createEntity();

         // MathUtils.random(1, 360) gives a whole number of degrees from 1 to 360 inclusive, then
         // converted to radians. Putting sin in x and cos in y measures the angle clockwise from
         // straight up: 90 degrees gives (1, 0), pointing right, and 360 gives (0, 1), pointing
         // up.
         float angle = MathUtils.random(1, 360) *  MathUtils.degRad;
         Vector2 direction = new Vector2(MathUtils.sin(angle), MathUtils.cos(angle));

         TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
         transformComponent.position.set(x, y, Factories.zHeroParticle);
         particle.add(transformComponent);

         // Indices 0 and numParticles - 1, that is 0 and 19, get a static region instead of an
         // animation, so exactly two eye particles fly out per call.
         if(i == 0 || i == numParticles - 1) {
            TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
            textureComponent.region = Env.game.getAssets().getAtlasRegion("particle_eye");
            particle.add(textureComponent);
         }
         else {
            SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
            // A fresh Animation is built for every particle, stepping frames every 0.1 seconds and
            // looping; the TextureComponent added next gets no region here.
            Animation animation = new Animation(0.1f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("particle1_move"));
            animation.setPlayMode(Animation.PlayMode.LOOP);
            spriteComponent.animations.put("move", animation);
            spriteComponent.state = "move";
            spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);

            particle.add(spriteComponent);

            TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
            particle.add(textureComponent);

            ColorComponent colorComponent = Env.game.getEngine().createComponent(ColorComponent.class);
            // set copies the channels, so later changes to heroColor do not reach the particle.
            colorComponent.color.set(heroColor);
            particle.add(colorComponent);
         }

         PhysicsComponent physicsComponent = Env.game.getEngine().createComponent(PhysicsComponent.class);

         // Dynamic bullet body with fixed rotation, damping 1 and four times normal gravity,
         // starting at the burst point. scl scales direction in place and returns it, so the
         // velocity is the unit heading times a random speed from 10 to 20; heading (1, 0) with
         // speed 15 gives (15, 0).
         BodyBuilder bodyTemplate = new BodyBuilder().type(BodyDef.BodyType.DynamicBody).fixedRotation(true)
                 .bullet().linearDamping(1f).gravityScale(4f).position(x, y)
                 .linearVelocity(direction.scl(MathUtils.random(10f, 20f)))
                 .fixture().filter(categoryBits, maskBits).density(10f)
                 .solid().friction(0.5f).polygon().setAsBox(0.1f, 0.1f)
                 .build();
         // The template carries the owning entity as userData, set before build(world) turns the
         // template into a body in the game world.
         bodyTemplate.userData = particle;
         physicsComponent.body = bodyTemplate.build(Env.game.getWorld());

         particle.add(physicsComponent);

         // Added only after the transform, the visuals and the physics body are attached.
         Env.game.getEngine().addEntity(particle);

      }
   }

   /**
    * Places a single acid death animation at (x, y) on the zDeathAcid layer, registers it with the
    * engine and returns it; the entity has no physics body.
    */
   public Entity createAcid(float x, float y) {
      Entity acid = Env.game.getEngine().createEntity();

      // transform
      TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
      transformComponent.position.x = x;
      transformComponent.position.y = y;
      transformComponent.position.z = Factories.zDeathAcid;
      acid.add(transformComponent);

      // sprite
      SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
      // NORMAL play mode runs the acid_death_move frames once, at 0.075 seconds each, and then
      // holds the last frame, unlike the looping saw particles.
      Animation animation = new Animation(0.075f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("acid_death_move"));
      animation.setPlayMode(Animation.PlayMode.NORMAL);
      spriteComponent.animations.put("move", animation);
      spriteComponent.state = "move";
      spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
      acid.add(spriteComponent);

      // texture
      TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
      // This TextureComponent gets no region; only the SpriteComponent's animation is set.
      acid.add(textureComponent);

      Env.game.getEngine().addEntity(acid);

      return acid;
   }

   /**
    * Built the same way as createAcid but plays taser_death_move. Its depth is the literal -1.0
    * rather than a Factories constant.
    */
   public Entity createTaser(float x, float y) {
      Entity taser = Env.game.getEngine().createEntity();

      // transform
      TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
      transformComponent.position.x = x;
      transformComponent.position.y = y;
      transformComponent.position.z = -1.0f;
      taser.add(transformComponent);

      // sprite
      SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
      Animation animation = new Animation(0.075f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("taser_death_move"));
      animation.setPlayMode(Animation.PlayMode.NORMAL);
      spriteComponent.animations.put("move", animation);
      spriteComponent.state = "move";
      spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
      taser.add(spriteComponent);

      // texture
      TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
      taser.add(textureComponent);

      Env.game.getEngine().addEntity(taser);

      return taser;
   }

   /**
    * Builds the missile death animation at (x, y) on the zDeathMissile layer. A flip of true
    * mirrors its frames left to right.
    */
   public Entity createRobot(float x, float y, boolean flip) {
      Entity robot = Env.game.getEngine().createEntity();

      // transform
      TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
      transformComponent.position.x = x;
      transformComponent.position.y = y;
      transformComponent.position.z = Factories.zDeathMissile;
      robot.add(transformComponent);

      // sprite
      SpriteComponent spriteComponent = Env.game.getEngine().createComponent(SpriteComponent.class);
      Array<TextureAtlas.AtlasRegion> regions = Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("missile_death_move");
      // TextureRegion.flip toggles, and findRegions returns new copies of the atlas's regions, so
      // only this animation is mirrored; flip false leaves them unchanged.
      for(TextureAtlas.AtlasRegion region : regions) region.flip(flip, false);
      // Frames advance every 0.05 seconds, faster than the acid and taser effects, and play once.
      Animation animation = new Animation(0.05f, regions);
      animation.setPlayMode(Animation.PlayMode.NORMAL);
      spriteComponent.animations.put("move", animation);
      spriteComponent.state = "move";
      spriteComponent.animation = spriteComponent.animations.get(spriteComponent.state);
      robot.add(spriteComponent);

      // texture
      TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
      robot.add(textureComponent);

      Env.game.getEngine().addEntity(robot);

      return robot;
   }

   /**
    * Bursts 10 saw_particle pieces from (x, y). It uses the same filter, launch and body settings
    * as createSaw, except that rotation is free and each piece gets a RemovalComponent with a
    * random duration.
    */
   public void createSawExplosion(float x, float y, float rotation) {
      short categoryBits = Env.game.getCategoryBitsManager().getBits("hero_particle");
      short maskBits = (short) (Env.game.getCategoryBitsManager().getBits("terrain") |
              Env.game.getCategoryBitsManager().getBits("conveyor") | Env.game.getCategoryBitsManager().getBits("deadly"));

      // Unlike createSaw, every piece gets the same static saw_particle region, so no index is
      // treated differently.
      int numParticles = 10;
      for(int i=0; i<numParticles; i++) {
         Entity particle = Env.game.getEngine().createEntity();

         float angle = MathUtils.random(1, 360) *  MathUtils.degRad;
         Vector2 direction = new Vector2(MathUtils.sin(angle), MathUtils.cos(angle));

         TransformComponent transformComponent = Env.game.getEngine().createComponent(TransformComponent.class);
         transformComponent.position.set(x, y, Factories.zHeroParticle);
         particle.add(transformComponent);

         TextureComponent textureComponent = Env.game.getEngine().createComponent(TextureComponent.class);
         textureComponent.region = Env.game.getAssets().getAtlasRegion("saw_particle");
         particle.add(textureComponent);

         PhysicsComponent physicsComponent = Env.game.getEngine().createComponent(PhysicsComponent.class);

         // fixedRotation(false) lets these pieces spin when they strike terrain, while createSaw's
         // particles keep their orientation.
         BodyBuilder bodyTemplate = new BodyBuilder().type(BodyDef.BodyType.DynamicBody).fixedRotation(false)
                 .bullet().linearDamping(1f).gravityScale(4f).position(x, y)
                 .linearVelocity(direction.scl(MathUtils.random(10f, 20f)))
                 .fixture().filter(categoryBits, maskBits).density(10f)
                 .solid().friction(0.5f).polygon().setAsBox(0.1f, 0.1f)
                 .build();
         bodyTemplate.userData = particle;
         physicsComponent.body = bodyTemplate.build(Env.game.getWorld());
         particle.add(physicsComponent);

         RemovalComponent removalComponent = Env.game.getEngine().createComponent(RemovalComponent.class);
         // reset() runs before duration is written, so it cannot overwrite the random value.
         // Duration is drawn per particle from 0.25 to 1, which staggers the pieces.
         removalComponent.reset();
         removalComponent.duration = MathUtils.random(0.25f, 1f);
         particle.add(removalComponent);

         Env.game.getEngine().addEntity(particle);

      }
   }
}
