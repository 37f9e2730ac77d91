package one.gangof.jellyinc;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * A stopwatch that starts when made and again on every reset.
 */
public class Chrono {

    private long start = TimeUtils.nanoTime();

    public void reset() {
        start = TimeUtils.nanoTime();
    }

    public float getSeconds() {
        return TimeUtils.timeSinceNanos(start) / 1000000000f;
    }
}
