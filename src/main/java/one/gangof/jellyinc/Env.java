/*
 * Holds the game's global state in static fields: screen metrics, wallet, settings, timers and
 * counters kept as JSON. initialize must run before the other methods, since it creates the
 * signals and opens the preferences every accessor reads. synchronize writes every persistent
 * field back and flushes once. Coins and gems won during a run sit in the intermediate fields
 * until mergeCoins or mergeGems adds them to the totals. Achievement, challenge and hero flags are
 * separate keys built from a prefix and an id, each flushed on its own.
 */
package one.gangof.jellyinc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Json;

import one.gangof.jellyinc.challenges.Challenge;
import one.gangof.jellyinc.heroes.Hero;
import one.gangof.jellyinc.signals.Signals;

/**
 * Static game state. initialize loads the persistent part from one preferences file, synchronize
 * saves it; the put methods save at once and also mark the given challenge or hero.
 */
public class Env {

    public static JellyIncGame game;
    public static boolean isInitialized = false;
    public static Signals signals;

    /**
     * Layout uses this 480 by 800 virtual space, scaled to the screen by width.
     */
    public static final int virtualWidth = 480;
    public static final int virtualHeight = 800;
    /**
     * Box2D bodies are sized in meters at 30 pixels each, so a 60 pixel sprite is a 2 meter body.
     */
    public static final float meterToPixel = 30f;
    public static final float pixelToMeter = 1f / meterToPixel;
    /**
     * Screen pixels per virtual pixel, set by initializeDimensions; 1.5 on a 720 pixel wide
     * screen.
     */
    public static float resolutionScale = 1f;
    /**
     * Virtual pixels the screen reaches above (positive) or falls short of (negative) the top of
     * the virtual area once its width fills the screen.
     */
    public static int offsetTop = 0;

    public static final Color coinColor1 = Color.valueOf("ffcc00ff");
    public static final Color coinColor2 = Color.valueOf("ff8800ff");
    public static final Color coinColor3 = Color.valueOf("ff3366ff");

    public static final String defaultHeroId = "jelly";

    public static boolean debug = false;
    public static boolean adTestEnabled = false;

    public static int coins;
    public static int gems;
    /**
     * Pickups of the run in progress, kept apart from the totals until a merge; synchronize does
     * not save them.
     */
    public static int intermediateCoins;
    public static int intermediateGems;
    public static int highscore;
    public static boolean highscoreSubmitted;
    public static String heroId;
    public static boolean gsAutoSignin;
    public static boolean iapIsCoinDoubler;
    public static boolean iapIsNoAds;
    public static boolean isMusicEnabled;
    public static boolean isSoundEnabled;
    public static boolean askRateAllowed;
    public static boolean askFacebookAllowed;
    public static boolean askTwitterAllowed;
    /**
     * Whole seconds of running play, all counted up together by GameScreen.render; gameOver resets
     * the ad reward or question counter when it asks that kind.
     */
    public static long secondsPlayedSinceAd;
    public static long secondsPlayedSinceAdReward;
    public static long secondsPlayedSinceQuestion;
    public static long presentSecondsPlayedSinceLast;

    public static ChallengeCounters challenges;
    public static Stats stats;
    public static OwnedPowerups powerups;

    private static Preferences prefs;
    private static Json json = new Json();

    public static void initialize(JellyIncGame game) {
        Env.game = game;
        signals = new Signals();
        // Every key of the game lives in this one preferences file.
        prefs = Gdx.app.getPreferences("jellyinc");
        coins = prefs.getInteger("coins", 0);
        gems = prefs.getInteger("gems", 0);
        intermediateCoins = 0;
        intermediateGems = 0;
        highscore = prefs.getInteger("highscore", 0);
        // Defaults to true, so a fresh install has no highscore waiting for the leaderboard.
        highscoreSubmitted = prefs.getBoolean("highscoreSubmitted", true);
        heroId = prefs.getString("heroId", defaultHeroId);
        gsAutoSignin = prefs.getBoolean("gsAutoSignin", false);
        iapIsCoinDoubler = prefs.getBoolean("iapIsCoinDoubler", false);
        iapIsNoAds = prefs.getBoolean("iapIsNoAds", false);
        isMusicEnabled = prefs.getBoolean("isMusicEnabled", true);
        isSoundEnabled = prefs.getBoolean("isSoundEnabled", true);
        askRateAllowed = prefs.getBoolean("askRateAllowed", true);
        askFacebookAllowed = prefs.getBoolean("askFacebookAllowed", true);
        askTwitterAllowed = prefs.getBoolean("askTwitterAllowed", true);
        secondsPlayedSinceAd = prefs.getLong("secondsPlayedSinceAd", 0);
        secondsPlayedSinceAdReward = prefs.getLong("secondsPlayedSinceAdReward", 0);
        secondsPlayedSinceQuestion = prefs.getLong("secondsPlayedSinceQuestion", 0);
        presentSecondsPlayedSinceLast = prefs.getLong("presentSecondsPlayedSinceLast", 0);
        // A missing key parses "{}", so each counter class starts with every field at zero.
        challenges = json.fromJson(ChallengeCounters.class, prefs.getString("challenges", "{}"));
        stats = json.fromJson(Stats.class, prefs.getString("stats", "{}"));
        powerups = json.fromJson(OwnedPowerups.class, prefs.getString("powerups", "{}"));
        // Set last, so a true value means every field above has been loaded.
        isInitialized = true;
    }

    /**
     * The intermediate coins and gems are left out, so a run's pickups persist only after a merge.
     */
    public static void synchronize() {
        prefs.putInteger("coins", coins);
        prefs.putInteger("gems", gems);
        prefs.putInteger("highscore", highscore);
        prefs.putBoolean("highscoreSubmitted", highscoreSubmitted);
        prefs.putString("heroId", heroId);
        prefs.putBoolean("gsAutoSignin", gsAutoSignin);
        prefs.putBoolean("iapIsCoinDoubler", iapIsCoinDoubler);
        prefs.putBoolean("iapIsNoAds", iapIsNoAds);
        prefs.putBoolean("isMusicEnabled", isMusicEnabled);
        prefs.putBoolean("isSoundEnabled", isSoundEnabled);
        prefs.putBoolean("askRateAllowed", askRateAllowed);
        prefs.putBoolean("askFacebookAllowed", askFacebookAllowed);
        prefs.putBoolean("askTwitterAllowed", askTwitterAllowed);
        prefs.putLong("secondsPlayedSinceAd", secondsPlayedSinceAd);
        prefs.putLong("secondsPlayedSinceAdReward", secondsPlayedSinceAdReward);
        prefs.putLong("secondsPlayedSinceQuestion", secondsPlayedSinceQuestion);
        prefs.putLong("presentSecondsPlayedSinceLast", presentSecondsPlayedSinceLast);
        prefs.putString("challenges", json.toJson(challenges, ChallengeCounters.class));
        prefs.putString("stats", json.toJson(stats, Stats.class));
        prefs.putString("powerups", json.toJson(powerups, OwnedPowerups.class));
        prefs.flush();
    }

    public static void initializeDimensions() {
        // On a 720 by 1280 screen the scale is 1.5 and the screen is 853.33 virtual pixels tall,
        // so offsetTop is (853.33 - 800) / 2, cast to 26.
        resolutionScale = Gdx.graphics.getWidth() / (float) virtualWidth;
        offsetTop = (int) ((Gdx.graphics.getHeight() / resolutionScale - virtualHeight) / 2);
    }

    public static void addCoins(int amount) {
        intermediateCoins += amount;
        // Challenge counters see coins as they are picked up, not when merged; gems feed no
        // counter.
        challenges.coinsCollected += amount;
    }

    public static void addGems(int amount) {
        intermediateGems += amount;
    }

    /**
     * Called when a game ends and on return to the menu; a second call adds nothing because the
     * buffer is zeroed.
     */
    public static void mergeCoins() {
        coins += intermediateCoins;
        intermediateCoins = 0;
    }

    public static void mergeGems() {
        gems += intermediateGems;
        intermediateGems = 0;
    }

    public static void putIapIsCoinDoubler(boolean value) {
        iapIsCoinDoubler = value;
        synchronize();
    }

    public static void putIapIsNoAds(boolean value) {
        iapIsNoAds = value;
        synchronize();
    }

    public static boolean isAchievementUnlocked(String id) {
        // A flag absent from the file reads as false.
        return prefs.getBoolean("achievementUnlocked_" + id, false);
    }

    public static void putAchievementUnlocked(String id) {
        // Flushed on its own, without the fields synchronize writes.
        prefs.putBoolean("achievementUnlocked_" + id, true).flush();
    }

    public static boolean isAchievementUnlockPosted(String id) {
        return prefs.getBoolean("achievementUnlockPosted_" + id, false);
    }

    public static void putAchievementUnlockPosted(String id) {
        prefs.putBoolean("achievementUnlockPosted_" + id, true).flush();
    }

    public static boolean isChallengeCompleted(Challenge challenge) {
        return prefs.getBoolean("challengeCompleted_" + challenge.getId(), false);
    }

    public static void putChallengeCompleted(Challenge challenge) {
        // Marks the challenge object as well as the stored key, so memory and preferences agree.
        challenge.setCompleted(true);
        prefs.putBoolean("challengeCompleted_" + challenge.getId(), true).flush();
    }

    public static boolean isHeroUnlocked(Hero hero) {
        // A hero with no price is free and always counts as unlocked.
        return hero.price == null || prefs.getBoolean("heroUnlocked_" + hero.id, false);
    }

    public static void putHeroUnlocked(Hero hero) {
        hero.unlocked = true;
        prefs.putBoolean("heroUnlocked_" + hero.id, true).flush();
    }

    /**
     * Counters the challenges check, shared by all challenges.
     */
    public static class ChallengeCounters {
        /**
         * GameScreen.completeChallenge replaces the whole object with a fresh one, so progress
         * counts again from zero.
         */
        public int coinsCollected;
        public int gamesPlayed;
        public int score;
        public int sawsSurvived;
        public int movingSawsSurvived;
        public int tasersSurvived;
        public int scientistsSurvived;
        public int robotsSurvived;
        public int timesCompleted;
        public int timesCompletedInRow;
    }

    /**
     * Lifetime totals of hazards survived and deaths by cause, saved as JSON under the stats key.
     */
    public static class Stats {
        public int floorsSurvived;
        public int sawsSurvived;
        public int movingSawsSurvived;
        public int tasersSurvived;
        public int scientistsSurvived;
        public int robotsSurvived;
        public int deathsBySaws;
        public int deathsByMovingSaws;
        public int deathsByAcids;
        public int deathsByTasers;
        public int deathsByRobots;
    }

    /**
     * Powerups owned, by kind.
     */
    public static class OwnedPowerups {
        /**
         * Owned counts that GameScreen lowers by one when it starts a powerup of that kind.
         */
        public int coinMagnet;
        public int invincible;
        public int fly;
    }
}
