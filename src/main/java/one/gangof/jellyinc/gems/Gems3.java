/*
 * Largest gem pack: 22 gems for 5000 coins, with the shared texture.
 */
package one.gangof.jellyinc.gems;

public class Gems3 extends Gem {

    public Gems3() {
        super("gems3", "gems_default", 5_000, 22);
    }
}
