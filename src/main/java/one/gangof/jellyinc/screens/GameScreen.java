/*
 * Runs one screen as a state machine. setState shows the table for MENU, RUN, CONTINUE or OVER,
 * and render counts play time and switches to DEATH once no hero entity remains. Every button
 * sends its name through controlListener to onControl, then refresh redraws labels and visibility
 * from Env. onDeath offers a continue through a rewarded ad or ends the game, and ad, purchase and
 * sign-in signals arrive in receive. Each return to the menu or retry rebuilds the world with
 * newWorld.
 */
package one.gangof.jellyinc.screens;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.signals.Listener;
import com.badlogic.ashley.signals.Signal;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.PlatformService;
import one.gangof.jellyinc.QuestionStrategy.Question;
import one.gangof.jellyinc.actors.GemsSelectActor;
import one.gangof.jellyinc.actors.HeroSelectActor;
import one.gangof.jellyinc.actors.IapSelectActor;
import one.gangof.jellyinc.actors.PowerupSelectActor;
import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.challenges.Challenge;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.components.PhysicsComponent;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.FlyPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.InvinciblePowerupComponent;
import one.gangof.jellyinc.entities.systems.FloorSystem;
import one.gangof.jellyinc.gems.Gem;
import one.gangof.jellyinc.heroes.Hero;
import one.gangof.jellyinc.iaps.Iap;
import one.gangof.jellyinc.layers.ShareDialog;
import one.gangof.jellyinc.layers.StatsLayer;
import one.gangof.jellyinc.powerups.Powerup;
import one.gangof.jellyinc.presents.Present;
import one.gangof.jellyinc.signals.AdSignal;

/**
 * The game: the menu with its shops, challenge and settings, the run, the continue offer after a
 * death and the game over with its rewards. Every control is named and handled by one listener.
 */
public class GameScreen extends InputAdapter implements Screen, Listener<Integer> {

    /**
     * Used both to submit scores and to show the board, so both refer to the same leaderboard.
     */
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID_HIGHSCORE";
    /**
     * Coins the question's rewarded ad pays.
     */
    private static final int AD_REWARD_COINS = 100;
    /**
     * Seconds of play before the next present.
     */
    private static final long PRESENT_SECONDS = 300;
    /**
     * The shops in the order of their tabs and of the stack that shows one of them.
     */
    private static final String[] SHOPS = {"heroes", "powerups", "gems", "store"};

    /**
     * DEATH lasts one frame: render then calls onDeath, which moves on to CONTINUE or OVER.
     */
    private enum State {
        MENU, RUN, DEATH, CONTINUE, OVER
    }

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    private State state;
    /**
     * Set once a rewarded continue revived the run; onDeath passes its negation to the challenge,
     * and startRun clears it.
     */
    private boolean continued;
    /**
     * Fraction of a second carried between frames; each whole second taken off adds one to every
     * play counter.
     */
    private float playTime;
    /**
     * The question picked at the last game over, read by answer when yes is pressed.
     */
    private Question question;

    private Skin skin = Env.game.getAssets().get("skins/ui.skin", Skin.class);
    private I18NBundle messages = Env.game.getMessages();
    private PlatformService platform = Env.game.getPlatformService();
    private FloorSystem floorSystem = Env.game.getEngine().getSystem(FloorSystem.class);
    /**
     * Live views the engine keeps current, so heroes.size() drops to zero as soon as the hero
     * entity is removed.
     */
    private ImmutableArray<Entity> heroes = Env.game.getEngine().getEntitiesFor(Family.all(HeroComponent.class).get());
    private ImmutableArray<Entity> flyPowerups = Env.game.getEngine().getEntitiesFor(Family.all(FlyPowerupComponent.class).get());

    /**
     * Shared by every button: plays the click, dispatches the actor's name, then refreshes;
     * returning true consumes the touch.
     */
    private InputListener controlListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Env.game.getAudio().playSound(Audio.YEP);
            onControl(event.getListenerActor().getName());
            refresh();
            return true;
        }
    };

    private Table menu = new Table();
    private Table run = new Table();
    private Table continuePanel = new Table();
    private Table over = new Table();
    private Table presentRow = new Table();
    private Table questionRow = new Table();
    private Stack shops = new Stack();
    private StatsLayer stats = new StatsLayer();
    private ShareDialog shareDialog = new ShareDialog();

    private HeroSelectActor heroSelect = new HeroSelectActor();
    private PowerupSelectActor powerupSelect = new PowerupSelectActor();
    private GemsSelectActor gemsSelect = new GemsSelectActor();
    private IapSelectActor iapSelect = new IapSelectActor();

    private TextButton heroAction = button("hero_action", "select");
    private TextButton music = button("music", "music_on");
    private TextButton sound = button("sound", "sound_on");
    private TextButton signin = button("signin", "signin");
    private TextButton achievements = button("achievements", "achievements");
    private TextButton leaderboard = button("leaderboard", "leaderboard");
    private TextButton challengeSkip = button("challenge_skip", "challenge_skip");
    private TextButton share = button("share", "share");

    private Label challengeLabel = label("challenge", 2);
    private Label challengeStatusLabel = label("challenge_blue", 2);
    private Label highscoreLabel = label("dark", 3);
    private Label rewardLabel = label("challenge_blue", 2);
    private Label presentLabel = label("challenge", 2);
    private Label questionLabel = label("challenge", 2);

    public GameScreen() {
        menu.setFillParent(true);
        menu.top().padTop(160).defaults().pad(4);
        // Play spans the four tab columns; the tabs below come from SHOPS, so their order matches
        // the shop stack.
        menu.add(button("play", "play")).width(200).height(64).colspan(4).row();
        for (String shop : SHOPS) {
            menu.add(button("tab_" + shop, shop));
        }
        menu.row();
        // Added in SHOPS order, since the tab handler shows child i for SHOPS[i].
        shops.add(shop("hero", heroSelect, heroAction));
        shops.add(shop("powerup", powerupSelect, button("powerup_buy", "buy")));
        shops.add(shop("gems", gemsSelect, button("gems_buy", "buy")));
        shops.add(shop("store", iapSelect, button("store_buy", "buy")));
        menu.add(shops).colspan(4).row();
        menu.add(challengeLabel).width(440).colspan(4).row();
        menu.add(challengeStatusLabel).width(440).colspan(4).row();
        menu.add(challengeSkip).colspan(4).row();
        Table settings = new Table();
        settings.defaults().pad(4);
        settings.add(music);
        settings.add(sound).row();
        settings.add(signin);
        settings.add(achievements);
        settings.add(leaderboard);
        menu.add(settings).colspan(4);

        run.setFillParent(true);
        // Powerup buttons along the bottom, visible only while running.
        run.bottom().padBottom(16).defaults().width(96).height(64).pad(8);
        run.add(powerupButton("powerup_coinmagnet", "ui_stats_powerup_coinMagnet"));
        run.add(powerupButton("powerup_invincible", "ui_stats_powerup_invincible"));
        run.add(powerupButton("powerup_fly", "ui_stats_powerup_fly"));

        continuePanel.setFillParent(true);
        continuePanel.defaults().pad(8);
        Label continueLabel = label("dark", 3);
        continueLabel.setText(messages.get("continue_question"));
        continuePanel.add(continueLabel).width(440).colspan(2).row();
        continuePanel.add(button("continue", "continue"));
        continuePanel.add(button("no_continue", "no_continue"));

        // Both rows sit inside the game over table; gameOver shows or hides them on each game
        // over.
        presentRow.add(presentLabel).width(440).row();
        presentRow.add(button("present_ok", "ok"));
        questionRow.add(questionLabel).width(440).colspan(2).row();
        questionRow.add(button("question_yes", "yes")).pad(4);
        questionRow.add(button("question_no", "no")).pad(4);

        over.setFillParent(true);
        over.top().padTop(160).defaults().pad(8).colspan(3);
        over.add(highscoreLabel).width(440).row();
        over.add(rewardLabel).width(440).row();
        over.add(presentRow).row();
        over.add(questionRow).row();
        // The last row splits the three-column span into single cells.
        over.add(share).colspan(1);
        over.add(button("retry", "retry")).colspan(1);
        over.add(button("menu", "menu")).colspan(1);
    }

    @Override
    public void show() {
        Env.game.getStage().addActor(menu);
        Env.game.getStage().addActor(run);
        Env.game.getStage().addActor(continuePanel);
        Env.game.getStage().addActor(over);
        Env.game.getStage().addActor(stats);

        // The carousels scroll only once laid out, so the selection comes after the layout.
        menu.validate();
        heroSelect.selectItem(Env.heroId);
        powerupSelect.selectItem(Env.game.getPowerups().getFirst().getId());
        gemsSelect.selectItem(Env.game.getGems().getFirst().getId());
        iapSelect.selectItem(Env.game.getIaps().getFirstVisible().getId());
        // Opens the heroes tab so exactly one shop is visible at start.
        onControl("tab_heroes");

        // receive gets ad rewards, purchase results and sign-in results from here on.
        Env.signals.ad.add(this);
        Env.signals.iap.add(this);
        Env.signals.gs.add(this);
        // toMenu builds the first world with its systems running, so the first menu render can
        // pause them.
        toMenu();
    }

    @Override
    public void render(float delta) {
        if (state == State.MENU && !Env.game.isSystemsPaused()) {
            // The world ran one frame to build its first floor and place the camera.
            Env.game.pauseSystems(true);
        } else if (state == State.RUN) {
            playTime += delta;
            // With 0.7 carried and a 0.4 second frame, playTime reaches 1.1: one second is counted
            // and 0.1 carried; a frame of over two seconds still counts only one.
            if (playTime >= 1f) {
                playTime--;
                Env.secondsPlayedSinceAd++;
                Env.secondsPlayedSinceAdReward++;
                Env.secondsPlayedSinceQuestion++;
                Env.presentSecondsPlayedSinceLast++;
            }
            // An empty hero list ends the run; onDeath runs on the next frame.
            if (heroes.size() == 0) {
                state = State.DEATH;
            }
        } else if (state == State.DEATH) {
            onDeath();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Reached only when no control took the touch.
        if (state != State.RUN) {
            return false;
        }
        // Jumps are flags the systems read on their next update; a fly powerup gets the request
        // too.
        for (Entity hero : heroes) {
            Mappers.hero.get(hero).jumpRequested = true;
        }
        for (Entity fly : flyPowerups) {
            Mappers.flyPowerup.get(fly).jumpRequested = true;
        }
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only the back key is handled; other keys are left to later input processors.
        if (keycode != Input.Keys.BACK) {
            return false;
        }
        if (state == State.MENU) {
            Gdx.app.exit();
        } else {
            // Leaving the continue offer counts as declining it, so the challenge and game over
            // bookkeeping still run before the menu.
            if (state == State.CONTINUE) {
                cancelContinue();
            }
            toMenu();
        }
        return true;
    }

    @Override
    public void receive(Signal<Integer> signal, Integer value) {
        if (signal == Env.signals.ad) {
            switch (value) {
                // Acted on only while the continue offer is open, so a reward arriving after
                // leaving it revives nothing.
                case AdSignal.REWARD_CONTINUE:
                    if (state == State.CONTINUE) {
                        // The world is rebuilt with recreate rather than create, and continued
                        // marks the run for the challenge check at the next death.
                        removeAllEntities();
                        Factories.world.recreate();
                        continued = true;
                        setState(State.RUN);
                    }
                    break;
                case AdSignal.REWARD_COINS:
                    // Going through the buffer also merges any run coins not yet merged, then
                    // saves at once.
                    Env.intermediateCoins += AD_REWARD_COINS;
                    Env.mergeCoins();
                    Env.synchronize();
                    break;
                case AdSignal.REWARD_SKIP_CHALLENGE:
                    // Skipping completes the current challenge; with no challenge left the reward
                    // does nothing.
                    if (Env.game.getChallenges().getCurrent() != null) {
                        Env.game.getChallenges().getCurrent().setSkipRequested(true);
                        completeChallenge();
                    }
                    break;
            }
        } else if (signal == Env.signals.gs) {
            // The launcher's sign-in set what later launches need.
            Env.synchronize();
        }
        // Every signal refreshes the UI, including purchase signals, which need nothing else here.
        refresh();
    }

    private void onControl(String name) {
        switch (name) {
            case "play":
                startRun();
                break;
            case "tab_heroes":
            case "tab_powerups":
            case "tab_gems":
            case "tab_store":
                // Shows only the child whose SHOPS entry matches the tab, for example tab_gems
                // shows child 2.
                for (int i = 0; i < SHOPS.length; i++) {
                    shops.getChildren().get(i).setVisible(name.equals("tab_" + SHOPS[i]));
                }
                break;
            case "hero_prev":
                heroSelect.selectPrevious();
                break;
            case "hero_next":
                heroSelect.selectNext();
                break;
            case "hero_action":
                selectHero(heroSelect.getSelectedItem());
                break;
            case "powerup_prev":
                powerupSelect.selectPrevious();
                break;
            case "powerup_next":
                powerupSelect.selectNext();
                break;
            case "powerup_buy":
                Powerup powerup = powerupSelect.getSelectedItem();
                if (powerup.canPurchase()) {
                    powerup.purchase();
                } else {
                    Env.game.getAudio().playSound(Audio.NOPE);
                }
                break;
            case "gems_prev":
                gemsSelect.selectPrevious();
                break;
            case "gems_next":
                gemsSelect.selectNext();
                break;
            case "gems_buy":
                Gem gem = gemsSelect.getSelectedItem();
                if (gem.canPurchase()) {
                    gem.purchase();
                } else {
                    // A gem that cannot be bought opens the purchase dialog with its price, where
                    // a powerup only plays NOPE.
                    Env.game.showIapDialog(gem.getPrice());
                }
                break;
            case "store_prev":
                iapSelect.selectPrevious();
                break;
            case "store_next":
                iapSelect.selectNext();
                break;
            case "store_buy":
                Iap iap = iapSelect.getSelectedItem();
                // A second press on an iap already purchased does nothing.
                if (!iap.isPurchased()) {
                    iap.purchase();
                }
                break;
            case "challenge_skip":
                // The reward kind is set before the ad shows, since the platform reads it when the
                // video ends.
                platform.setNextAdReward(PlatformService.Reward.SkipChallenge);
                platform.showRewardedAd();
                break;
            case "music":
                Env.isMusicEnabled = !Env.isMusicEnabled;
                Env.synchronize();
                Env.game.getAudio().playGameMusic();
                break;
            case "sound":
                Env.isSoundEnabled = !Env.isSoundEnabled;
                Env.synchronize();
                break;
            case "signin":
                platform.signIn();
                break;
            case "achievements":
                platform.showAchievements();
                break;
            case "leaderboard":
                platform.showLeaderboards(LEADERBOARD_ID);
                break;
            case "powerup_coinmagnet":
                // A powerup starts only if one is owned, the hero is alive and none of its kind
                // runs; only then is one taken off and saved.
                if (Env.powerups.coinMagnet > 0 && isHeroAlive() && !isRunning(CoinMagnetPowerupComponent.class)) {
                    Env.powerups.coinMagnet--;
                    Factories.powerup.createCoinMagnet(heroes.first());
                    Env.synchronize();
                }
                break;
            case "powerup_invincible":
                if (Env.powerups.invincible > 0 && isHeroAlive() && !isRunning(InvinciblePowerupComponent.class)) {
                    Env.powerups.invincible--;
                    Factories.powerup.createInvincible(heroes.first());
                    Env.synchronize();
                }
                break;
            case "powerup_fly":
                if (Env.powerups.fly > 0 && isHeroAlive() && !isRunning(FlyPowerupComponent.class)) {
                    Env.powerups.fly--;
                    Factories.powerup.createFly(heroes.first());
                    Env.synchronize();
                }
                break;
            case "continue":
                platform.setNextAdReward(PlatformService.Reward.Continue);
                platform.showRewardedAd();
                break;
            case "no_continue":
                cancelContinue();
                break;
            case "present_ok":
                Env.game.getPresents().present();
                presentRow.setVisible(false);
                break;
            case "question_yes":
                answer();
                // falls through: either answer closes the question
            case "question_no":
                questionRow.setVisible(false);
                break;
            case "share":
                shareDialog.show(Env.game.getStage());
                break;
            case "retry":
                // The world is rebuilt first, since the last run's entities stay until newWorld
                // clears them.
                newWorld();
                startRun();
                break;
            case "menu":
                toMenu();
                break;
        }
    }

    private void selectHero(Hero hero) {
        if (!Env.isHeroUnlocked(hero)) {
            // Heroes are bought with coins only; a price above the balance opens the purchase
            // dialog and changes nothing.
            if (Env.coins < hero.price) {
                Env.game.showIapDialog(hero.price);
                return;
            }
            Env.coins -= hero.price;
            Env.putHeroUnlocked(hero);
            hero.unlocked = true;
            // Achievements are checked again once the unlock is stored.
            Env.game.getAchievements().update();
        }
        Env.heroId = hero.id;
        Env.synchronize();
        // The waiting hero is rebuilt as the one selected.
        newWorld();
    }

    private void answer() {
        // None never gets here, since gameOver hides the question row and its yes button for it.
        switch (question) {
            case AdReward:
                platform.setNextAdReward(PlatformService.Reward.Coins);
                platform.showRewardedAd();
                break;
            case AskRate:
                platform.showRateGame();
                break;
            case AskFacebook:
                platform.showFacebookPage();
                break;
            case AskTwitter:
                platform.showTwitterPage();
                break;
        }
    }

    private void onDeath() {
        Challenge challenge = Env.game.getChallenges().getCurrent();
        // The run's score goes into the challenge counters before the challenge checks itself.
        Env.challenges.score = floorSystem.getScore();
        if (challenge != null) {
            // update gets true only when the run was not revived by a continue.
            challenge.update(!continued);
        }
        // A continue is offered only if the floor system allows one and a video is ready;
        // otherwise the game ends at once.
        if (floorSystem.isContinuePossible() && platform.isRewardedAdLoaded()) {
            setState(State.CONTINUE);
        } else {
            cancelContinue();
        }
    }

    private void cancelContinue() {
        if (Env.game.getChallenges().getCurrent() != null) {
            Env.game.getChallenges().getCurrent().onContinueCancel();
        }
        gameOver();
    }

    private void gameOver() {
        int score = floorSystem.getScore();
        // Folds the run's pickups into the totals before the final save below.
        Env.mergeCoins();
        Env.mergeGems();
        Env.challenges.gamesPlayed++;
        if (score > Env.highscore) {
            Env.highscore = score;
            floorSystem.setNewHighscore(true);
            // Stored, so a score sent while signed out stays marked as not submitted.
            Env.highscoreSubmitted = platform.submitScore(LEADERBOARD_ID, score);
        }
        highscoreLabel.setText(messages.format(floorSystem.isNewHighscore() ? "new_highscore" : "highscore", Env.highscore));

        // completeChallenge returns -1 when nothing completed, which hides the reward line.
        int reward = completeChallenge();
        rewardLabel.setVisible(reward >= 0);
        rewardLabel.setText(messages.format("challenge_completed", reward));
        Env.game.getAchievements().update();

        // With PRESENT_SECONDS at 300, the present row shows once five minutes of running play
        // have added up.
        presentRow.setVisible(Env.presentSecondsPlayedSinceLast >= PRESENT_SECONDS);
        if (presentRow.isVisible()) {
            Present present = Env.game.getPresents().getCurrent();
            present.determineValue();
            presentLabel.setText(messages.format("present_" + present.getType(), present.getValue()));
        }

        question = Env.game.getQuestionStrategy().getQuestion();
        questionRow.setVisible(question != Question.None);
        // Each question kind resets its own counter, so the strategy waits again before asking
        // that kind.
        if (question == Question.AdReward) {
            Env.secondsPlayedSinceAdReward = 0;
        } else if (question != Question.None) {
            Env.secondsPlayedSinceQuestion = 0;
        }
        if (questionRow.isVisible()) {
            questionLabel.setText(messages.format("question_" + question, AD_REWARD_COINS));
        }

        Env.game.getAdStrategy().tryShowAd();
        // Share needs both platform support and a captured screenshot.
        share.setVisible(platform.shareAllowed() && Env.game.getScreenshot().hasTexture());
        Env.synchronize();
        setState(State.OVER);
    }

    /**
     * Pays and stores the current challenge if it can complete and moves on to the next one, whose
     * counters start from zero. Returns the reward, or -1 if nothing completed.
     */
    private int completeChallenge() {
        Challenge challenge = Env.game.getChallenges().getCurrent();
        if (challenge == null || !challenge.canComplete()) {
            return -1;
        }
        int reward = challenge.getReward();
        Env.coins += reward;
        challenge.setCompleted(true);
        Env.putChallengeCompleted(challenge);
        Env.challenges = new Env.ChallengeCounters();
        Env.game.getChallenges().next();
        Env.synchronize();
        return reward;
    }

    private void startRun() {
        continued = false;
        // Unpauses the systems the menu paused and starts loading a video, so a continue can be
        // offered at the death.
        Env.game.pauseSystems(false);
        platform.tryLoadRewardedAd();
        setState(State.RUN);
    }

    private void toMenu() {
        // Merges and saves first, so coins of a run left with the back key are kept.
        Env.mergeCoins();
        Env.mergeGems();
        Env.synchronize();
        Env.game.getAudio().playGameMusic();
        newWorld();
        setState(State.MENU);
    }

    /**
     * Replaces the world by a fresh one. Its systems run until the menu pauses them or the run
     * starts.
     */
    private void newWorld() {
        floorSystem.reset();
        removeAllEntities();
        Factories.world.create();
        // Left running so the menu's render pauses them after one frame, or the run keeps them
        // going.
        Env.game.pauseSystems(false);
    }

    /**
     * The bodies go with their entities while their world is still the game's. The hero's go
     * first, so the contact listeners their end calls still find every component.
     */
    private void removeAllEntities() {
        for (Entity hero : heroes) {
            hero.remove(PhysicsComponent.class);
        }
        Env.game.getEngine().removeAllEntities();
    }

    private void setState(State state) {
        logger.info("state " + state);
        this.state = state;
        menu.setVisible(state == State.MENU);
        run.setVisible(state == State.RUN);
        continuePanel.setVisible(state == State.CONTINUE);
        over.setVisible(state == State.OVER);
        refresh();
    }

    private void refresh() {
        Hero hero = heroSelect.getSelectedItem();
        // A locked hero shows buy, the hero in use shows selected, and any other unlocked hero
        // shows select.
        heroAction.setText(messages.get(!Env.isHeroUnlocked(hero) ? "buy" : hero.id.equals(Env.heroId) ? "selected" : "select"));
        heroSelect.update();
        iapSelect.update();
        music.setText(messages.get(Env.isMusicEnabled ? "music_on" : "music_off"));
        sound.setText(messages.get(Env.isSoundEnabled ? "sound_on" : "sound_off"));
        boolean signedIn = platform.isSignedIn();
        signin.setVisible(!signedIn);
        achievements.setVisible(signedIn);
        leaderboard.setVisible(signedIn);

        Challenge challenge = Env.game.getChallenges().getCurrent();
        // The skip button needs a current challenge and a ready video.
        challengeSkip.setVisible(challenge != null && platform.isRewardedAdLoaded());
        challengeStatusLabel.setVisible(challenge != null);
        if (challenge != null) {
            challengeLabel.setText(challenge.getDescription());
            // Progress is a fraction: 0.456 shows as 45, truncated rather than rounded.
            challengeStatusLabel.setText(messages.format("challenge_status", (int) (challenge.getProgress() * 100), challenge.getReward()));
        } else {
            challengeLabel.setText(messages.get("challenges_done"));
        }
    }

    private boolean isHeroAlive() {
        // The hero counts as alive while its entity exists and has no dead component.
        return heroes.size() > 0 && Mappers.dead.get(heroes.first()) == null;
    }

    /**
     * One powerup of a kind at a time: a second would restore what the first one changed.
     */
    private boolean isRunning(Class<? extends Component> powerup) {
        // Builds a family for the given component class and checks whether any entity has it.
        return Env.game.getEngine().getEntitiesFor(Family.all(powerup).get()).size() > 0;
    }

    /**
     * The arrow buttons are named from the shop name, such as hero_prev, which onControl matches.
     */
    private Table shop(String name, Actor select, TextButton action) {
        Table table = new Table();
        table.defaults().pad(4);
        table.add(button(name + "_prev", "previous")).width(48);
        table.add(select);
        table.add(button(name + "_next", "next")).width(48).row();
        table.add(action).colspan(3);
        return table;
    }

    private TextButton button(String name, String key) {
        TextButton button = new TextButton(messages.get(key), skin, "default");
        // The name is what onControl switches on; the shown text comes from the message bundle.
        button.getLabel().setFontScale(1.5f);
        button.setName(name);
        button.addListener(controlListener);
        return button;
    }

    private ImageButton powerupButton(String name, String region) {
        ImageButton button = new ImageButton(skin, "screen");
        button.add(new Image(Env.game.getAssets().getAtlasRegion(region)));
        button.setName(name);
        button.addListener(controlListener);
        return button;
    }

    /**
     * Labels wrap within their cell's width and centre their text.
     */
    private Label label(String style, float fontScale) {
        Label label = new Label("", skin, style);
        label.setFontScale(fontScale);
        label.setWrap(true);
        label.setAlignment(Align.center);
        return label;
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
    }

    @Override
    public void dispose() {
    }
}
