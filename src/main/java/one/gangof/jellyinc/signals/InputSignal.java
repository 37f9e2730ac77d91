package one.gangof.jellyinc.signals;

import com.badlogic.ashley.signals.Signal;

// dispatches and listens on input signals
public class InputSignal extends Signal<Integer> {
}
