/*
 * Builds the fixed catalog of three gem packs once, at construction. The packs are kept in an
 * ordered array for listing and in a map keyed by id for lookup.
 */
package one.gangof.jellyinc.gems;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

public class Gems {

    private Array<Gem> all;
    private ObjectMap<String, Gem> byId;

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    public Gems() {
        initializeGems();
    }

    private void initializeGems() {
        // The array keeps insertion order, so getAll and getFirst see Gems1, Gems2, Gems3 in that
        // order.
        all = new Array<>(true, 3);
        byId = new ObjectMap<>();

        Gem gem = new Gems1();
        all.add(gem);
        byId.put(gem.getId(), gem);

        gem = new Gems2();
        all.add(gem);
        byId.put(gem.getId(), gem);

        gem = new Gems3();
        all.add(gem);
        byId.put(gem.getId(), gem);
    }

    public Gem getById(String id) {
        // Unknown ids yield null.
        return byId.get(id, null);
    }

    public Gem getFirst() {
        return all.size > 0 ? all.get(0) : null;
    }

    public Array<Gem> getAll() {
        return all;
    }
}
