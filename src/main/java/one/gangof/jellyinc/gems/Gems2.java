/*
 * Middle gem pack: 11 gems for 2500 coins, with the shared texture.
 */
package one.gangof.jellyinc.gems;

public class Gems2 extends Gem {

    public Gems2() {
        super("gems2", "gems_default", 2500, 11);
    }
}
