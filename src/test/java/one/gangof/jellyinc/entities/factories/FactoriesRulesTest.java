/*
 * Checks two coin rules of the factories against the running game: a bonus floor makes its bonus
 * coins once however many conveyors it has, and at distance 500 randomly made coins become gems
 * about half the time, with plain coin values spread over 1, 5 and 10.
 */
package one.gangof.jellyinc.entities.factories;

import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.device.Device;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.CoinComponent;
import one.gangof.jellyinc.floors.Floor;
import one.gangof.jellyinc.floors.FloorDefinition;
import one.gangof.jellyinc.floors.Floors;

import static org.junit.Assert.*;

public class FactoriesRulesTest extends Device {

    /**
     * Builds one floor from a fresh definition and returns how many coin entities that added to
     * the game's engine; taking the difference ignores coins already there.
     */
    private int coinsMadeBy(Floor floor) {
        int before = Env.game.getEngine().getEntitiesFor(Family.all(CoinComponent.class).get()).size();
        Factories.floor.create(new FloorDefinition(floor, 0, -100, false, 0), false);
        return Env.game.getEngine().getEntitiesFor(Family.all(CoinComponent.class).get()).size() - before;
    }

    @Test
    public void bonusCoinsOncePerFloorAndOddsGrowWithDistance() {
        start();
        waitSeconds(4);
        Floor bonus = new Floors("floors.json").getBonus().first();
        int once = coinsMadeBy(bonus);
        // A duplicated conveyor must add no coins, so the bonus coins are not made per conveyor.
        bonus.conveyors.add(bonus.conveyors.first());
        assertEquals(once, coinsMadeBy(bonus));

        // A fixed seed makes the 200 draws repeatable; 60 to 140 brackets the 100 expected at even
        // odds.
        MathUtils.random.setSeed(1);
        int gems = 0;
        int[] values = new int[11];
        for (int i = 0; i < 200; i++) {
            // With the last argument true the kind is tallied as gem or not; with false the coin's
            // value indexes the 11-slot tally, where 10 must beat 5 and both 5 and 1 must occur.
            gems += Mappers.coin.get(Factories.coin.create(0, -200, 0, 500, false, true)).type == CoinComponent.Types.Gem ? 1 : 0;
            values[Mappers.coin.get(Factories.coin.create(0, -200, 0, 500, false, false)).value]++;
        }
        assertTrue("about half are gems at 500: " + gems, gems > 60 && gems < 140);
        assertTrue(values[10] + "/" + values[5] + "/" + values[1], values[10] > values[5] && values[5] > 0 && values[1] > 0);
    }
}
