/*
 * Full-screen HUD table whose top row shows the score, the coin counter with three power-up counts
 * beneath it, and the gem counter. create builds the widgets before the constructor places them,
 * since the layout adds those fields. On each act the score comes from FloorSystem and the
 * power-up counts from Env.powerups unchanged, while the coin and gem counters approach their
 * targets, banked plus intermediate amounts, step by step through interpolate so changes count up
 * or down over several frames.
 */
package one.gangof.jellyinc.layers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.actors.AnimationActor;
import one.gangof.jellyinc.actors.AnimationDrawable;
import one.gangof.jellyinc.entities.systems.FloorSystem;

public class StatsLayer extends Table {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
    /**
     * Step sizes in ascending order; interpolate picks the largest one strictly smaller than the
     * remaining distance.
     */
    private static final int[] interpolationSteps = {1, 50, 500, 5000, 50000};

    private Label coinsLabel;
    private Label gemsLabel;
    private Label scoreLabel;
    private Label highscoreLabel;

    private Label powerupCoinMagnetLabel;
    private Label powerupInvincibleLabel;
    private Label powerupFlyLabel;

    /**
     * Values currently displayed; they lag behind the real totals and catch up by one step per act
     * call.
     */
    private int shownCoins = 0;
    private int shownGems;
    private int shownHighscore;

    private Table ingameMoneyTable;
    private Table coinsTable;
    private AnimationActor coins;
    private Table gemsTable;
    private AnimationActor gems;

    private Table topRow;

    public StatsLayer() {
        // Must run before the layout below, which adds the widgets built there.
        create();

        setFillParent(true);

        row();
        topRow = new Table();
        // Top padding shrinks by Env.offsetTop.
        topRow.padLeft(16).padRight(16).padTop(68 - Env.offsetTop).padBottom(20);

        // Column widths are 4, 7 and 4 meters converted to pixels.
        topRow.add(scoreLabel).width(Env.meterToPixel * 4).center();
        topRow.add(ingameMoneyTable).width(Env.meterToPixel * 7).center();
        topRow.add(gemsTable).width(Env.meterToPixel * 4).center();

        add(topRow).fillX().top();

        row();
        // Expanding empty cell fills the rest of the screen and keeps the top row at the top.
        add().expand();
    }

    private void create() {

        coinsTable = new Table();
        // Loops the coin_move frames at 0.15 seconds each; the gem animation below uses the same
        // timing.
        Animation coinAnimation = new Animation(0.15f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("coin_move"));
        coinAnimation.setPlayMode(Animation.PlayMode.LOOP);

        AnimationDrawable drawable = new AnimationDrawable(coinAnimation);
        // Only the coin icon is tinted; the gem drawable keeps its own colours.
        drawable.setColor(Env.coinColor1);
        coins = new AnimationActor(drawable);
        coinsLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "dark");
        coinsLabel.setFontScale(3);
        coinsTable.add(coins).center().align(Align.top);
        coinsTable.add(coinsLabel).padLeft(12);

        gemsTable = new Table();
        Animation gemAnimation = new Animation(0.15f, Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class).findRegions("gem_move"));
        gemAnimation.setPlayMode(Animation.PlayMode.LOOP);

        AnimationDrawable gemDrawable = new AnimationDrawable(gemAnimation);
        gems = new AnimationActor(gemDrawable);
        gemsLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "bright");
        gemsLabel.setFontScale(3);
        gemsTable.add(gems).center().align(Align.top);
        gemsTable.add(gemsLabel).padTop(3).padLeft(12);

        Table powerupTable = new Table();
        Image powerupCoinMagnetImage = new Image(Env.game.getAssets().getAtlasRegion("ui_stats_powerup_coinMagnet"));
        powerupCoinMagnetLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "challenge");
        powerupCoinMagnetLabel.setFontScale(2);

        Image powerupInvincibleImage = new Image(Env.game.getAssets().getAtlasRegion("ui_stats_powerup_invincible"));
        powerupInvincibleLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "challenge");
        powerupInvincibleLabel.setFontScale(2);

        Image powerUpFlyImage = new Image(Env.game.getAssets().getAtlasRegion("ui_stats_powerup_fly"));
        powerupFlyLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "challenge");
        powerupFlyLabel.setFontScale(2);

        powerupTable.add(powerupCoinMagnetImage);
        powerupTable.add(powerupCoinMagnetLabel).padLeft(4);
        powerupTable.add(powerupInvincibleImage).padLeft(10);
        powerupTable.add(powerupInvincibleLabel).padLeft(4);
        powerupTable.add(powerUpFlyImage).padLeft(10);
        powerupTable.add(powerupFlyLabel).padLeft(4);

        ingameMoneyTable = new Table();
        ingameMoneyTable.add(coinsTable);
        ingameMoneyTable.row();
        ingameMoneyTable.add(powerupTable);

        scoreLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "bright");
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setFontScale(3);

        highscoreLabel = new Label("0", Env.game.getAssets().get("skins/ui.skin", Skin.class), "bright");
        highscoreLabel.setAlignment(Align.center);
        highscoreLabel.setFontScale(3);
    }

    public void act(float delta) {
        super.act(delta);

        int score = Env.game.getEngine().getSystem(FloorSystem.class).getScore();

        // The target is the sum of banked and intermediate counts, so both move the displayed
        // value.
        shownCoins = interpolate(shownCoins, Env.coins + Env.intermediateCoins);
        shownGems = interpolate(shownGems, Env.gems + Env.intermediateGems);

        coinsLabel.setText("" + shownCoins);
        gemsLabel.setText("" + shownGems);

        // The score is shown directly, without the counting steps.
        scoreLabel.setText(String.valueOf(score));

        powerupCoinMagnetLabel.setText("" + Env.powerups.coinMagnet);
        powerupFlyLabel.setText("" + Env.powerups.fly);
        powerupInvincibleLabel.setText("" + Env.powerups.invincible);
    }

    // Moves actual towards target by the largest step that is smaller than the remaining distance
    private int interpolate(int actual, int target) {
        int result;

        if (actual != target) {
            // The chosen step is strictly less than diff, or 1 when diff is 1, so the result never
            // passes the target.
            int diff = Math.abs(target - actual);
            int speed = 1;

            // E.g. from 0 to 1234: diff 1234 exceeds 1, 50 and 500, so the counter jumps to 500
            // and 1000, then steps by 50 up to 1200, then by 1 to 1234.
            for (int step : interpolationSteps) {

                if (diff > step) {
                    speed = step;
                }
            }

            if (actual < target) {
                result = actual + speed;
            } else {
                result = actual - speed;
            }
        } else {
            result = actual;
        }

        return result;
    }
}
