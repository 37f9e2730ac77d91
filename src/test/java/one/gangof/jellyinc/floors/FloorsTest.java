/*
 * Loads floors.json and checks how floors are counted, bucketed by difficulty and kept apart from
 * the bonus floor, then samples which tasers of one floor are deadly over repeated definitions.
 */
package one.gangof.jellyinc.floors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.*;

public class FloorsTest extends Device {

    @Test
    public void loadingBucketsAndTasers() {
        start();
        Floors floors = new Floors("floors.json");
        // 18 regular floors span difficulties 1 to 3; difficulty 2 holds six floors with ids 7 to
        // 12 in order.
        assertEquals(18, floors.getCount());
        assertEquals(1, floors.getMinDifficulty());
        assertEquals(3, floors.getMaxDifficulty());
        Array<Floor> medium = floors.getByDifficulty(2, false);
        assertEquals(6, medium.size);
        for (int i = 0; i < medium.size; i++) {
            assertEquals(7 + i, medium.get(i).id);
        }
        // A difficulty with no floors gives null, not an empty array.
        assertNull(floors.getByDifficulty(4, false));
        assertEquals(1, floors.getBonus().size);
        assertEquals(19, floors.getBonus().first().id);
        // The one bonus floor, id 19, is not in the regular list.
        assertFalse(floors.getAll().contains(floors.getBonus().first(), true));

        // floor 15 has one taser on its first and one on its third conveyor
        MathUtils.random.setSeed(1);
        // get(14) is floor 15 by zero-based index; 20 definitions give 40 taser positions, of
        // which some but not all must be deadly, so deadliness is drawn per definition.
        int deadly = 0;
        for (int i = 0; i < 20; i++) {
            boolean[] positions = new FloorDefinition(floors.get(14), 0, 0, false, 0).getTaserDeadlyPositions();
            assertEquals(2, positions.length);
            deadly += (positions[0] ? 1 : 0) + (positions[1] ? 1 : 0);
        }
        assertTrue(deadly > 0 && deadly < 40);
    }
}
