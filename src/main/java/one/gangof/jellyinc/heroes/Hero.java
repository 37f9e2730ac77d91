/*
 * Plain data holder filled from JSON by field name, plus an unlocked flag.
 */
package one.gangof.jellyinc.heroes;

public class Hero {

    public String id;
    public String color;
    public String texturePrefix;
    public Integer price;
    public float alpha;

    public boolean unlocked;
}
