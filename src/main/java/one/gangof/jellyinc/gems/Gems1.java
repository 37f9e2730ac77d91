/*
 * Smallest gem pack: 1 gem for 250 coins, with the shared texture.
 */
package one.gangof.jellyinc.gems;

public class Gems1 extends Gem {

    public Gems1() {
        super("gems1", "gems_default", 250, 1);
    }
}
