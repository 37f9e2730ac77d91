/*
 * Checks that StatsLayer's number labels step toward the totals in Env, one act call per step,
 * rather than jumping straight to them.
 */
package one.gangof.jellyinc.layers;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import java.lang.reflect.Field;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.assertEquals;

public class StatsLayerTest extends Device {

    /**
     * Reads the private label field named by label and, for each expected value, runs one act(0)
     * and compares that label's text.
     */
    private void assertSteps(StatsLayer layer, String label, int... shown) throws Exception {
        Field field = StatsLayer.class.getDeclaredField(label);
        field.setAccessible(true);
        for (int value : shown) {
            layer.act(0);
            assertEquals(String.valueOf(value), ((Label) field.get(layer)).getText().toString());
        }
    }

    @Test
    public void shownNumbersStepTowardTotals() throws Exception {
        start();
        waitSeconds(4);
        Env.coins = 5551;
        Env.gems = 0;
        Env.intermediateGems = 2;
        StatsLayer layer = new StatsLayer();
        // At 5551 coins the label shows 5000, 5500, 5550 and then 5551, where it stays; after the
        // total drops to 5501 the next act shows 5550. Gems show 2, from 0 gems plus 2
        // intermediate gems.
        assertSteps(layer, "coinsLabel", 5000, 5500, 5550, 5551, 5551);
        Env.coins = 5501;
        assertSteps(layer, "coinsLabel", 5550);
        assertSteps(layer, "gemsLabel", 2);
    }
}
