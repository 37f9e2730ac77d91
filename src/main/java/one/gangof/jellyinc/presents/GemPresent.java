/*
 * Present of 1 to 3 gems, added to the intermediate gems and merged before the base step.
 */
package one.gangof.jellyinc.presents;

import one.gangof.jellyinc.Env;

public class GemPresent extends Present {

    public GemPresent() {
        super(Types.Gems, 1, 3);
    }

    @Override
    public void present() {
        Env.intermediateGems += getValue();
        Env.mergeGems();
        super.present();
    }
}
