// Stand-in for the phone: starts the real AndroidLauncher in Robolectric with this package's
// renderer, silent media players, and touch and back key events, and runs it frame by frame.
package one.gangof.jellyinc.device;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import one.gangof.jellyinc.AndroidLauncher;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.challenges.Challenge;
import one.gangof.jellyinc.entities.systems.FloorSystem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowGLES20.class},
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class Device {
    private static final long FRAME_NANOS = 1000000000L / 60;

    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher activity;
    protected AndroidGraphics graphics;
    // Every call on this GL10 proxy does nothing and returns null, unlike a device's GL10.
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    /** Starts the app as a new process would: Env is read again from the stored preferences. */
    protected void start() {
        Env.isInitialized = false;
        // Every media source reports a duration of 3600000 ms with no preparation delay, instead
        // of being read from the audio file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        AndroidGL20 gl = new AndroidGL20();
        graphics.setGL20(gl);
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // The surface is always 480 by 800 pixels, whatever screen a phone would have.
        graphics.onSurfaceChanged(gl10, 480, 800);
    }

    /** Ends the running app and starts it again. */
    protected void restart() {
        controller.pause().stop().destroy();
        start();
    }

    protected void frame() {
        graphics.onDrawFrame(gl10);
        // Each frame moves Robolectric's main looper clock on by FRAME_NANOS (1000000000 / 60 =
        // 16666666 ns) and runs the tasks posted to it that are then due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
    }

    /** Pumps frames at 60 a second of real time. */
    protected void waitSeconds(float seconds) {
        long start = System.nanoTime();
        long frames = (long) (seconds * 60);
        for (long i = 1; i <= frames; i++) {
            frame();
            // Sleeping until the deadline start + i * FRAME_NANOS, rather than for a fixed gap,
            // lets later frames catch up after a slow one; wait 2 gives 120 frames over about two
            // real seconds.
            long sleep = start + i * FRAME_NANOS - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1000000L, (int) (sleep % 1000000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Taps the centre of the visible stage actor with this name. */
    protected void tap(String name) {
        Actor actor = findVisible(Env.game.getStage().getRoot(), name);
        if (actor == null) {
            throw new AssertionError("no visible actor named " + name + "\n" + show());
        }
        tap(actor);
    }

    /** Taps the centre of this actor. */
    protected void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapStage(point.x, point.y);
    }

    /** Taps the stage at these (virtual, y-up) coordinates. */
    protected void tapStage(float x, float y) {
        Vector2 screen = Env.game.getStage().stageToScreenCoordinates(new Vector2(x, y));
        touch(MotionEvent.ACTION_DOWN, screen);
        frame();
        touch(MotionEvent.ACTION_UP, screen);
        frame();
    }

    protected void back() {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    private void touch(int action, Vector2 screen) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screen.x, screen.y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The current screen, its visible named controls and labels, and the game's state. */
    protected String show() {
        StringBuilder out = new StringBuilder("screen: ")
                .append(Env.game.getScreen() == null ? "-" : Env.game.getScreen().getClass().getSimpleName()).append('\n');
        Stage stage = Env.game.getStage();
        if (stage != null) {
            describe(stage.getRoot(), out);
        }
        FloorSystem floors = Env.game.getEngine() == null ? null : Env.game.getEngine().getSystem(FloorSystem.class);
        Challenge challenge = Env.game.getChallenges() == null ? null : Env.game.getChallenges().getCurrent();
        out.append("state: coins=").append(Env.coins).append(" gems=").append(Env.gems)
                .append(" score=").append(floors == null ? 0 : floors.getScore())
                .append(" highscore=").append(Env.highscore).append(" hero=").append(Env.heroId)
                .append(" powerups(coinMagnet/invincible/fly)=").append(Env.powerups.coinMagnet).append('/')
                .append(Env.powerups.invincible).append('/').append(Env.powerups.fly)
                .append(" challenge=").append(challenge == null ? "-" : challenge.getId() + " \""
                        + challenge.getDescription() + "\" " + Math.round(challenge.getProgress() * 100) + "%");
        return out.toString();
    }

    private void describe(Actor actor, StringBuilder out) {
        if (!actor.isVisible()) {
            return;
        }
        Vector2 at = actor.localToStageCoordinates(new Vector2());
        String where = " at " + Math.round(at.x) + "," + Math.round(at.y) + "\n";
        if (actor.getName() != null) {
            out.append("  [").append(actor.getName()).append(']').append(where);
        }
        if (actor instanceof Label) {
            out.append("  \"").append(((Label) actor).getText()).append('"').append(where);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(child, out);
            }
        }
    }

    private Actor findVisible(Actor actor, String name) {
        if (!actor.isVisible()) {
            return null;
        }
        if (name.equals(actor.getName())) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = findVisible(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays a script of steps split by ';': wait S, tap NAME, tap X Y, back, show. */
    protected void play(String script) {
        for (String step : script.split(";")) {
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "wait":
                    waitSeconds(Float.parseFloat(words[1]));
                    break;
                case "tap":
                    if (words.length == 3) {
                        tapStage(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    } else {
                        tap(words[1]);
                    }
                    break;
                case "back":
                    back();
                    break;
                case "show":
                    System.out.println(show());
                    break;
                case "":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
        }
    }
}
