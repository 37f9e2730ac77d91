/*
 * Builds the fixed product catalog at construction. All six products go into an ordered list and
 * an id map. Only the two coin packs and CoinDoublerIap go into the visible list, so the other
 * products can be found only by id.
 */
package one.gangof.jellyinc.iaps;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

public class Iaps {

    private Array<Iap> all;
    private Array<Iap> allVisible;
    private ObjectMap<String, Iap> byId;

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    public Iaps() {
        initializeIaps();
    }

    private void initializeIaps() {
        all = new Array<>(true, 5);
        allVisible = new Array<>(true, 5);
        byId = new ObjectMap<>();

        Iap iap = new Coins2kIap();
        all.add(iap);
        allVisible.add(iap);
        byId.put(iap.getId(), iap);

        iap = new Coins5kIap();
        all.add(iap);
        allVisible.add(iap);
        byId.put(iap.getId(), iap);

        iap = new CoinDoublerIap();
        all.add(iap);
        allVisible.add(iap);
        byId.put(iap.getId(), iap);

        iap = new CoinDoublerIapOld();
        all.add(iap);
        byId.put(iap.getId(), iap);

        iap = new NoAdsIap();
        all.add(iap);
        byId.put(iap.getId(), iap);

        iap = new NoAdsIapOld();
        all.add(iap);
        byId.put(iap.getId(), iap);
    }

    public Iap getById(String id) {
        return byId.get(id, null);
    }

    // smallest valued iap above the given value, or the largest valued one if none is above it
    public Iap getForValue(int value) {
        // The first pass picks the product with the largest non-null value, which is the 5000 pack
        // here. The result is null if no product has a value, and the second pass then changes
        // nothing.
        Iap result = null;
        for (Iap iap : all) {
            result = (iap.getValue() != null && (result == null || iap.getValue() > result.getValue())) ? iap
                    : result;
        }
        // The second pass lowers the result to any smaller value still strictly above the request.
        // A request of 1000 ends on 2000, while requests of 2000, 3000 or 6000 stay at 5000.
        for (Iap iap : all) {
            result = (iap.getValue() != null && iap.getValue() < result.getValue() && iap.getValue() > value) ? iap
                    : result;
        }

        return result;
    }

    public Iap getFirstVisible() {
        return allVisible.size > 0 ? allVisible.get(0) : null;
    }

    public Array<Iap> getAll() {
        return all;
    }

    public Array<Iap> getAllVisible() {
        return allVisible;
    }
}
