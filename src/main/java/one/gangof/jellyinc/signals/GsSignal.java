package one.gangof.jellyinc.signals;

import com.badlogic.ashley.signals.Signal;

// dispatches and listens on sign-in signals
public class GsSignal extends Signal<Integer> {
    /**
     * Payload value dispatched on successful sign-in.
     */
    public final static int SIGNED_IN = 1;
}
