/*
 * Modal dialog that offers an in-app coin purchase. show registers the dialog on the shared IAP
 * signal, stores the offered Iap, fills the purchase text and starts a bouncing scale-in tween.
 * The overridden scale accessors feed the tween into the preferred size rather than into actor
 * scaling, and act recentres and repacks the dialog each frame from that size. Confirming calls
 * purchase on the stored Iap and leaves the dialog open; a TRANSACTION signal, the close button or
 * the cancel button closes it, and hide unregisters the listener and clears the Iap.
 */
package one.gangof.jellyinc.layers;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.ashley.signals.Listener;
import com.badlogic.ashley.signals.Signal;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.iaps.Iap;
import one.gangof.jellyinc.signals.IapSignal;
import one.gangof.jellyinc.tweens.accessors.ActorAccessor;

/**
 * Receives Integer events from the IAP signal while shown; only IapSignal.TRANSACTION is acted on.
 */
public class IapDialog extends Dialog implements Listener<Integer> {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    /**
     * Scale factors driven by the tween; they multiply the base preferred size instead of scaling
     * the drawn actor, so 0.1 lays the 440x225 dialog out at 44x22.5.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Base size is set in show, so both stay zero and the preferred size is zero until show first
     * runs.
     */
    private float prefWidth;
    private float prefHeight;

    private Label notEnoughText;
    private Label buyText;
    private Button close;

    /**
     * Offer being shown; set to null by hide, which the confirm button checks.
     */
    private Iap iap;

    private ImageButton no;
    private ImageButton yes;

    public IapDialog() {
        super("", Env.game.getAssets().get("skins/ui.skin", Skin.class), "dialog");

        setModal(true);
        setMovable(false);
        setResizable(false);

        create();
    }

    public Dialog show(Stage stage, Iap iap) {
        // Registered here and removed in hide, so a finished transaction closes only a dialog that
        // is currently shown.
        Env.signals.iap.add(this);

        this.iap = iap;

        prefWidth = 440;
        prefHeight = 225;
        // Starts at one tenth so the tween below grows the dialog to full size.
        scaleX = 0.1f;
        scaleY = 0.1f;

        // Set the text
        buyText.setText(Env.game.getMessages().format("iap_buy_coins", iap.getValue(), iap.getLabel()));

        // Animates the Scale attribute to 1,1 over half a second with a bouncing ease, advanced by
        // the game's UI tween manager; the parallel block holds a single tween.
        Timeline.createSequence()
                .beginParallel() //
                .push(Tween.to(IapDialog.this, ActorAccessor.Scale, 0.5f) //
                        .target(1, 1) //
                        .ease(Bounce.OUT)) //
                .end() //
                .start(Env.game.getUiTweenManager());

        // Called after the fields above are set, so the first act already lays the dialog out at
        // the small starting size.
        super.show(stage);
        return this;
    }

    public void hide() {
        // Unregistering first keeps further signal events from reaching a hidden dialog.
        Env.signals.iap.remove(this);
        iap = null;
        super.hide();
    }

    @Override
    public float getPrefWidth() {
        // E.g. with the base width 440 and a tween value of 0.5 this returns 220.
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
        // Centres from the scaled preferred size every frame, so the dialog stays centred while
        // the tween grows it; relies on the dialog being on a stage.
        setPosition((getStage().getWidth() * 0.5f) - (getPrefWidth() * 0.5f), (getStage().getHeight() * 0.5f) - (getPrefHeight() * 0.5f));

        // pack resizes the dialog to the preferred size, which tracks the current scale.
        pack();

        super.act(delta);
    }

    @Override
    public void receive(Signal<Integer> signal, Integer object) {

        // Any other signal value is ignored.
        if (signal instanceof IapSignal) {
            switch (object) {
                case IapSignal.TRANSACTION:
                    hide();
                    break;
            }
        }
    }

    private void create() {
        TextureRegionDrawable drawable = new TextureRegionDrawable(Env.game.getAssets().getAtlasRegion("ui_btn_dialog_close"));
        close = new Button(drawable, drawable);
        // Closing plays the confirm sound and goes through hide, so the listener is removed as
        // well.
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Env.game.getAudio().playSound(Audio.YEP);
                hide();
                return true;
            }
        });

        getTitleTable().add(close).padRight(16);

        notEnoughText = new Label(Env.game.getMessages().get("iap_not_enough_coins"), Env.game.getAssets().get("skins/ui.skin", Skin.class), "challenge");
        notEnoughText.setFontScale(3);
        notEnoughText.setWrap(true);
        notEnoughText.setAlignment(Align.center, Align.center);

        buyText = new Label("", Env.game.getAssets().get("skins/ui.skin", Skin.class), "challenge_blue");
        buyText.setFontScale(3);
        buyText.setWrap(true);
        buyText.setAlignment(Align.center, Align.center);

        // Both labels wrap within a 400-pixel column, narrower than the 440-pixel base width.
        getContentTable().add(notEnoughText).width(400).center().padTop(32);
        getContentTable().row();
        getContentTable().add(buyText).width(400).center().padTop(16);

        yes = new ImageButton(Env.game.getAssets().get("skins/ui.skin", Skin.class), "screen");
        yes.add(new Image(Env.game.getAssets().getAtlasRegion("ui_icon_submit")));
        yes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // iap is null once hide has run; then the button only closes the dialog with the
                // refusal sound.
                if (iap != null) {
                    Env.game.getAudio().playSound(Audio.YEP);
                    // The dialog stays open here and is closed when receive gets the TRANSACTION
                    // signal.
                    iap.purchase();
                } else {
                    Env.game.getAudio().playSound(Audio.NOPE);
                    hide();
                }

                return true;
            }
        });

        no = new ImageButton(Env.game.getAssets().get("skins/ui.skin", Skin.class), "screen");
        no.add(new Image(Env.game.getAssets().getAtlasRegion("ui_icon_cancel")));
        no.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Env.game.getAudio().playSound(Audio.YEP);
                hide();
                return true;
            }
        });

        getButtonTable().add(yes).width(140).height(48).pad(4);
        getButtonTable().add(no).width(140).height(48).pad(4);
        getButtonTable().row();
        // An empty cell in a new row adds 4 pixels of space below the buttons.
        getButtonTable().add().padTop(4);
    }
}
