/*
 * Shows a logo that fades in, holds and fades out between two frame images, while assets load
 * behind it. The constructor loads the "splash" group synchronously, builds the stage, queues the
 * "main" group and starts the logo timeline on the UI tween manager. Each frame, render advances
 * the stage and polls asset loading. Once the timeline's callback has set ready and
 * getAssets().update() returns true, render kills the timeline, finishes loading and calls the
 * game's finishInitialization.
 */
package one.gangof.jellyinc.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.systems.RenderingSystem;
import one.gangof.jellyinc.tweens.accessors.ActorAccessor;

public class SplashScreen implements Screen {
    /**
     * Set only by the timeline callback; render waits for it together with asset loading.
     */
    private boolean ready;
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    private Stage stage = new Stage();
    private Image logo;
    private Image frameTop;
    private Image frameBottom;

    private Timeline logoAnimation;

    public SplashScreen() {

        // setup stage
        stage.setViewport(Env.game.getUiViewport());

        // load only what we need
        Env.game.getAssets().loadGroup("splash");
        // Blocks until the splash group is loaded, because the logo texture and the frame region
        // are fetched just below.
        Env.game.getAssets().finishLoading();

        Table table = new Table();
        table.setFillParent(true);

        logo = new Image(Env.game.getAssets().get("textures/logo.png", Texture.class));
        table.add(logo).width(224f).height(224f);

        stage.addActor(table);

        frameTop = new Image(Env.game.getAssets().getAtlasRegion("frame"));
        // Centres the frame horizontally. The origin set next lets the 180 degree rotation flip
        // the frame about its centre without moving it.
        frameTop.setPosition(stage.getWidth() * 0.5f - frameTop.getWidth() * 0.5f, getFrameTopY());
        frameTop.setOrigin(frameTop.getWidth() * 0.5f, frameTop.getHeight() * 0.5f);
        frameTop.rotateBy(180f);
        stage.addActor(frameTop);

        frameBottom = new Image(Env.game.getAssets().getAtlasRegion("frame"));
        // getFrameBottomY reads frameBottom's height, so frameBottom must be assigned before this
        // call.
        frameBottom.setPosition(stage.getWidth() * 0.5f - frameBottom.getWidth() * 0.5f, getFrameBottomY());
        stage.addActor(frameBottom);


        // load the rest
        Env.game.getAssets().loadGroup("main");

        // animation
        logo.getColor().a = 0f;

        // The sequence lasts 2.25 seconds: a 0.25 delay, a 0.5 fade-in from the alpha of 0 set
        // above, a 1.0 pause and a 0.5 fade-out. The callback runs on completion, the engine's
        // default trigger.
        logoAnimation = Timeline.createSequence()
                .delay(0.25f)
                .push(Tween.to(logo, ActorAccessor.ColorAlpha, 0.5f).target(1f))
                .pushPause(1.0f)
                .push(Tween.to(logo, ActorAccessor.ColorAlpha, 0.5f).target(0f))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        ready = true;
                    }
                })
                .start(Env.game.getUiTweenManager());

    }

    @Override
    public void show() {
        Env.game.getEngine().getSystem(RenderingSystem.class).setBackgroundColor(Color.valueOf("f2f2f2ff"));

        Env.game.addInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();

        // waiting animation and assets
        if (Env.game.getAssets().update() && ready) {

            // Stops the timeline so the tween manager no longer updates it.
            logoAnimation.kill();

            Env.game.getAssets().finishLoading();
            Env.game.finishInitialization();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Undoes the input registration made in show.
        Env.game.removeInputProcessor(stage);
    }

    @Override
    public void dispose() {

    }

    private float getFrameTopY() {
        // Places the top frame 5 meters, converted by meterToPixel, below the stage top, shifted
        // by offsetTop. For example, with height 800, meterToPixel 32 and offsetTop 0, the result
        // is 800 - 160 = 640.
        return stage.getHeight() - 5f * Env.meterToPixel + Env.offsetTop;
    }

    private float getFrameBottomY() {
        // Leaves a 15 meter gap below the top frame's y, minus the bottom frame's own height.
        // Continuing the example with a 64 pixel frame, the result is 640 - 64 - 480 = 96.
        return getFrameTopY() - frameBottom.getHeight() - 15f * Env.meterToPixel;
    }
}
