package one.gangof.jellyinc.signals;

import com.badlogic.ashley.signals.Signal;

// dispatches and listens on ad events
public class AdSignal extends Signal<Integer> {
    /**
     * Payload values that tell listeners which reward an ad grants.
     */
    public final static int REWARD_CONTINUE = 1;
    public final static int REWARD_COINS = 2;
    public final static int REWARD_SKIP_CHALLENGE = 3;
}
