/*
 * Plays the game's audio: two looping music tracks streamed directly from internal files, and
 * short sounds fetched by path from the game's Assets. Switching tracks and pausing work by
 * volume, so a started track keeps playing silently instead of stopping. The Env music and sound
 * flags are read at each call, so a change applies on the next play.
 */
package one.gangof.jellyinc.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import one.gangof.jellyinc.Env;

public class Audio implements Disposable {

    // Sounds
    public static final String TERMINAL = "audio/sounds/terminal.mp3";
    public static final String LAND = "audio/sounds/land.mp3";
    public static final String JUMP = "audio/sounds/jump.mp3";
    public static final String BREAK1 = "audio/sounds/break1.mp3";
    public static final String BREAK2 = "audio/sounds/break2.mp3";
    public static final String EXPLOSION1 = "audio/sounds/explosion1.mp3";
    public static final String EXPLOSION2 = "audio/sounds/explosion2.mp3";
    public static final String COIN = "audio/sounds/coin.mp3";
    public static final String LEVER = "audio/sounds/lever.mp3";
    public static final String DOOR = "audio/sounds/door.mp3";
    public static final String POWERUP_ON = "audio/sounds/powerup_on.mp3";
    public static final String POWERUP_WARNING = "audio/sounds/powerup_warning.mp3";
    public static final String DEATH_TASER = "audio/sounds/death_taser.mp3";
    public static final String DEATH_ACID = "audio/sounds/death_acid.mp3";
    public static final String DEATH_ROBOT = "audio/sounds/death_acid.mp3";
    public static final String DEATH_SAW = "audio/sounds/death_acid.mp3";
    public static final String SHOT = "audio/sounds/shot.mp3";
    public static final String SUCTION1 = "audio/sounds/suction1.mp3";
    public static final String SUCTION2 = "audio/sounds/suction2.mp3";
    public static final String COUNTDOWN = "audio/sounds/coin.mp3";
    public static final String YEP = "audio/sounds/yep.mp3";
    public static final String NOPE = "audio/sounds/nope.mp3";

    // Music
    public static final String GAME_MUSIC = "audio/music/game.mp3";
    public static final String POWERUP_MUSIC = "audio/music/powerup.mp3";

    private Music gameMusic;
    private Music powerupMusic;

    /**
     * Volumes saved by pauseMusic for unpauseMusic; both start at 0, so unpausing without a prior
     * pause mutes both tracks.
     */
    private float gameMusicVolumeTmp;
    private float powerupMusicVolumeTmp;

    public Audio() {

        gameMusic = Gdx.audio.newMusic(Gdx.files.internal(GAME_MUSIC));
        gameMusic.setLooping(true);

        powerupMusic = Gdx.audio.newMusic(Gdx.files.internal(POWERUP_MUSIC));
        powerupMusic.setLooping(true);
    }

    /**
     * Mutes the powerup track first so only one track is audible; with music disabled the game
     * track is set to 0 as well and not started.
     */
    public void playGameMusic(){
        powerupMusic.setVolume(0);
        if (Env.isMusicEnabled) {
            gameMusic.setVolume(0.75f);
            gameMusic.play();
        } else gameMusic.setVolume(0);
    }

    public void playPowerupMusic(){
        gameMusic.setVolume(0);
        if (Env.isMusicEnabled) {
            powerupMusic.setVolume(0.75f);
            powerupMusic.play();
        } else powerupMusic.setVolume(0);
    }

    /**
     * Silences rather than pauses, so the streams keep advancing; calling it twice in a row saves
     * 0 volumes, and unpauseMusic then restores silence.
     */
    public void pauseMusic() {
        gameMusicVolumeTmp = gameMusic.getVolume();
        gameMusic.setVolume(0);
        powerupMusicVolumeTmp = powerupMusic.getVolume();
        powerupMusic.setVolume(0);
    }

    public void unpauseMusic() {
        gameMusic.setVolume(gameMusicVolumeTmp);
        powerupMusic.setVolume(powerupMusicVolumeTmp);
    }

    /**
     * stop ends every playing instance of this sound first, so rapid repeats restart it instead of
     * overlapping. The lookup goes straight to AssetManager.get, which throws for a path that is
     * not loaded.
     */
    public void playSound(String path) {
        if (Env.isSoundEnabled) {
            Sound sound = Env.game.getAssets().get(path, Sound.class);
            if (sound != null) {
                sound.stop();
                sound.play(1f);
            }
        }
    }

    @Override
    public void dispose() {
        // Fields are nulled so a second dispose skips tracks already released.
        if (gameMusic != null) {
            gameMusic.dispose();
            gameMusic = null;
        }
        if (powerupMusic != null) {
            powerupMusic.dispose();
            powerupMusic = null;
        }
    }
}
