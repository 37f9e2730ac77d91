/*
 * Holds one shared instance of each signal type for dispatching and listening.
 */
package one.gangof.jellyinc.signals;

// container for our signals
public class Signals {
    public InputSignal input = new InputSignal();
    public IapSignal iap = new IapSignal();
    public AdSignal ad = new AdSignal();
    public GsSignal gs = new GsSignal();
}
