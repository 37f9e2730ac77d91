package one.gangof.jellyinc.signals;

import com.badlogic.ashley.signals.Signal;

// dispatches and listens on in-app purchase signals
public class IapSignal extends Signal<Integer> {
    /**
     * Payload value dispatched for a purchase transaction.
     */
    public final static int TRANSACTION = 1;
}
