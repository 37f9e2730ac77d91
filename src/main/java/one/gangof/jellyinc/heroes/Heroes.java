/*
 * Loads the hero list from an internal JSON file at construction. Each child of the root value
 * becomes a Hero, marked unlocked according to Env. Heroes are kept in file order in an array and
 * in a map by id, and both count methods read the array.
 */
package one.gangof.jellyinc.heroes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

import one.gangof.jellyinc.Env;

public class Heroes {

    private Array<Hero> all;
    private ObjectMap<String, Hero> byId;

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    public Heroes(String heroesPath) {
        all = new Array<>(true, 20);
        byId = new ObjectMap<>();

        try {
            Json json = new Json();
            JsonReader reader = new JsonReader();

            JsonValue heroParent = reader.parse(Gdx.files.internal(heroesPath));

            JsonValue.JsonIterator iterator = heroParent.iterator();
            while (iterator.hasNext()) {
                JsonValue jsonValue = iterator.next();

                // Each child is written back to text and mapped onto the Hero fields by name. A
                // missing price stays null because the field is an Integer.
                Hero hero = json.fromJson(Hero.class, jsonValue.toString());
                hero.unlocked = Env.isHeroUnlocked(hero);
                all.add(hero);
                // A repeated id replaces the earlier map entry, while both heroes stay in the
                // array and are counted.
                byId.put(hero.id, hero);
            }

        } catch (Exception e) {
            // Any read or parse failure is only logged, which leaves in place the heroes added
            // before it.
            logger.error("Failed to read heroes " + heroesPath, e);
        }
    }

    public Array<Hero> getAll() {
        return all;
    }

    public Hero getById(String id) {
        return byId.get(id);
    }

    public int getUnlockedCount() {
        int total = 0;
        for (Hero hero : all) {
            // Adds one for each unlocked hero; for example, 3 unlocked heroes out of 20 give 3.
            total = hero.unlocked ? total + 1 : total;
        }
        return total;
    }

    public int getCount() {
        return all.size;
    }
}
