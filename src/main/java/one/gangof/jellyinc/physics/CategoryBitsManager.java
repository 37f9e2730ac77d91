package one.gangof.jellyinc.physics;

import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Hands out one Box2D category bit per name. Box2D category bits are a 16-bit short, so only 16
 * categories fit.
 */
public class CategoryBitsManager {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
    private ObjectMap<String, Short> bits;
    private ObjectMap<Short, String> names;
    private int next = 0;

    /** Register collision category bit(s), 0 is returned if there are no more.
     *
     * @param name category name
     * @return category bits **/
    public short register(final String name) {
        short x;
        // Once all 16 bits are used, 0 is returned and the name is not mapped.
        if (next >= 16) {
            logger.error("maximum number of collision categories reached");
            x = 0;
        } else {
            // The bit index is the registration order. The third name gets 1 << 2 = 4, and the
            // sixteenth gets 1 << 15, which casts to -32768. This method never checks for an
            // existing name, so repeated calls use up more bits; getBits avoids that.
            x = (short) (1 << next++);
            bits.put(name, x);
            names.put(x, name);
        }
        return x;
    }

    /** Get category bit(s) for existing category name, if the category with the given name does not exist then
     * it is created.
     *
     * @param name category name
     * @return category bits **/
    public short getBits(final String name) {
        short x;
        // An empty name and a full table both yield 0, which getName maps back to "".
        if (name.length() == 0) {
            x = 0;
        } else {
            Short bit = bits.get(name);
            x = (bit == null) ? register(name) : bit;
        }
        return x;
    }

    /** Get category name for existing category bits, returns an empty string if the category with the given
     * bits does not exist.
     *
     * @param bits category bit(s)
     * @return category name **/
    public String getName(final short bits) {
        String name;
        if (bits == 0) {
            name = "";
        } else {
            name = names.get(bits);
            if (name == null) {
                logger.error("category for bits " + bits + " does not exist");
                name = "";
            }
        }
        return name;
    }

    public CategoryBitsManager() {
        bits = new ObjectMap<String, Short>();
        names = new ObjectMap<Short, String>();
    }

}
