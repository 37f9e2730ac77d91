/*
 * Full-screen modal that previews a crop of the game's captured screenshot under a logo and lets
 * the player share or cancel. show sizes the dialog to the stage, starts a bouncing scale-in tween
 * that drives the preferred size, and cuts the preview region out of the screenshot texture using
 * Env.resolutionScale and Env.offsetTop. Sharing hides both buttons, saves a back-buffer region
 * tall enough for logo and preview, hands the file with formatted subject and text to the platform
 * share service, and hides the dialog. act recentres and repacks each frame from the scaled
 * preferred size, and show makes the buttons visible again.
 */
package one.gangof.jellyinc.layers;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.tweens.accessors.ActorAccessor;

public class ShareDialog extends Dialog {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
    /**
     * Preview size in base units, multiplied by Env.resolutionScale to get texture pixels; e.g.
     * with scale 2 the crop is 960x768.
     */
    private static float screenshotWidth = 480;
    private static float screenshotHeight = 384;

    private float scaleX = 1;
    private float scaleY = 1;
    private float prefWidth;
    private float prefHeight;

    private ImageButton cancel;
    private Table content;
    private Image logo;
    private Image screenshot;
    private ImageButton share;

    public ShareDialog() {
        super("", Env.game.getAssets().get("skins/ui.skin", Skin.class), "share");

        setModal(true);
        setMovable(false);
        setResizable(false);

        create();
    }

    public Dialog show(Stage stage) {
        // The full stage size, so once the tween reaches 1 the dialog covers the whole stage.
        prefWidth = stage.getWidth();
        prefHeight = stage.getHeight();
        scaleX = 0.1f;
        scaleY = 0.1f;

        Timeline.createSequence()
                .beginParallel() //
                .push(Tween.to(ShareDialog.this, ActorAccessor.Scale, 0.5f) //
                        .target(1, 1) //
                        .ease(Bounce.OUT)) //
                .end() //
                .start(Env.game.getUiTweenManager());

        int x;
        int y;
        int w;
        int h;

        // The crop always starts at the left edge.
        x = (int) (0 * Env.resolutionScale);
        // y is measured from the bottom of the texture, putting the crop's top edge 48 scaled
        // units plus offsetTop below the screen top; e.g. height 1920, scale 2, offsetTop 0 gives
        // 1920 - 864 = 1056.
        y = Gdx.graphics.getHeight() - ((int) ((screenshotHeight + 48) * Env.resolutionScale) + Env.offsetTop);
        w = (int) (screenshotWidth * Env.resolutionScale);
        h = (int) (screenshotHeight * Env.resolutionScale);

        TextureRegion region = new TextureRegion(Env.game.getScreenshot().getTexture(), x, y, w, h);

        // Screenshot pixels are stored upside down
        region.flip(false, true);

        screenshot.setDrawable(new TextureRegionDrawable(region));
        setBackground(new TextureRegionDrawable(Env.game.getAssets().getAtlasRegion("bright_grey")));

        // Needed because the share handler hides both buttons; without this a second show would
        // appear without them.
        share.setVisible(true);
        cancel.setVisible(true);

        super.show(stage);
        return this;
    }

    public void hide() {
        super.hide();
    }

    @Override
    public float getPrefWidth() {
        return prefWidth * scaleX;
    }

    @Override
    public float getPrefHeight() {
        return prefHeight * scaleY;
    }

    @Override
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    public void act(float delta) {
        setPosition((getStage().getWidth() * 0.5f) - (getPrefWidth() * 0.5f), (getStage().getHeight() * 0.5f) - (getPrefHeight() * 0.5f));

        pack();

        super.act(delta);
    }

    private void create() {
        logo = new Image(Env.game.getAssets().getAtlasRegion("ui_logo_jellyinc_share"));

        screenshot = new Image();
        share = new ImageButton(Env.game.getAssets().get("skins/ui.skin", Skin.class), "screen");
        share.add(new Image(Env.game.getAssets().getAtlasRegion("ui_icon_submit")));
        share.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The buttons stay hidden until the next show turns them back on.
                share.setVisible(false);
                cancel.setVisible(false);

                int score = Env.game.getScreenshot().getScore();

                // Saved height is preview plus logo plus 32 units, all scaled, with the preview
                // term truncated to int first; e.g. scale 2 and a logo height of 100 give 768 +
                // 200 + 64 = 1032.
                int shareHeight = (int) ((int) (screenshotHeight * Env.resolutionScale) + (logo.getHeight() * Env.resolutionScale) + (32 * Env.resolutionScale));

                // The region spans the full back-buffer width, and its y puts its top edge
                // offsetTop below the top of the buffer.
                String file = Env.game.getScreenshot().save(0, Gdx.graphics.getBackBufferHeight() - shareHeight - Env.offsetTop, Gdx.graphics.getBackBufferWidth(), shareHeight);

                // The score fills both messages; store name and URL also fill the text and are
                // empty strings on platforms other than iOS and Android.
                Env.game.getPlatformService().share(file, Env.game.getMessages().format("share_subject", score),
                        Env.game.getMessages().format("share_text", score, getStoreName(), getStoreUrl()));

                hide();
                return true;
            }
        });

        cancel = new ImageButton(Env.game.getAssets().get("skins/ui.skin", Skin.class), "screen");
        cancel.add(new Image(Env.game.getAssets().getAtlasRegion("ui_icon_cancel")));
        cancel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hide();
                return true;
            }
        });

        Stack stack = new Stack();
        // The Stack draws the white image underneath the screenshot, giving the preview a white
        // backing.
        stack.add(new Image(new TextureRegionDrawable(Env.game.getAssets().getAtlasRegion("white"))));
        stack.add(screenshot);

        content = new Table();
        // Only the height is fixed; the width follows the stack's preferred width.
        content.add(stack).height(screenshotHeight);

        // Spacer cell spanning both columns with a height of minus Env.offsetTop.
        getContentTable().add().height(-Env.offsetTop).colspan(2);
        getContentTable().row();
        getContentTable().add(logo).colspan(2);
        getContentTable().row();
        getContentTable().add(content).colspan(2);
        getContentTable().row();
        // This expanding spacer pushes the button row towards the bottom of the dialog.
        getContentTable().add().colspan(2).expandY().fillY();
        getContentTable().row();
        // Cancel sits on the left and share on the right; expandX gives the two cells equal shares
        // of the width.
        getContentTable().add(cancel).fillX().height(64).expandX().pad(16);
        getContentTable().add(share).fillX().height(64).expandX().pad(16);
        getContentTable().row();
        getContentTable().add().colspan(2).height(64);
    }

    /**
     * Chosen by application type; every other platform gets an empty string.
     */
    private String getStoreUrl() {

        return (Gdx.app.getType() == Application.ApplicationType.iOS) ? "https://itunes.apple.com/app/jelly-inc/id1207279977" //
                : (Gdx.app.getType() == Application.ApplicationType.Android) ? "https://play.google.com/store/apps/details?id=one.gangof.jellyinc" : "";
    }

    private String getStoreName() {

        return (Gdx.app.getType() == Application.ApplicationType.iOS) ? "App Store" //
                : (Gdx.app.getType() == Application.ApplicationType.Android) ? "Google Play" : "";
    }
}
