package one.gangof.jellyinc.floors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

public class Floors {
	/**
	 * Sentinels; they stay at these extremes if no regular floor loads.
	 */
	private int minDifficulty = Integer.MAX_VALUE;
	private int maxDifficulty = Integer.MIN_VALUE;

	private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

	/**
	 * A collection of all floors which will have a chance to get spawned.
	 */
	private Array<Floor> all;

	/**
	 * A collection of all floors very rich in coins.
	 */
	private Array<Floor> bonus;

	/**
	 * A collection of floors used in trailers or demo videos.
	 */
	private Array<Floor> trailer;

	/**
	 * A collection of floors used to test certain elements.
	 */
	private Array<Floor> test;

	/**
	 * A collection of floors for each difficulty level.
	 */
	private ObjectMap<Integer, Array<Floor>> byDifficulty;

	public Floors(String filepath) {

		all = new Array<Floor>();
		bonus = new Array<Floor>();
		trailer = new Array<Floor>();
		test = new Array<Floor>();
		byDifficulty = new ObjectMap<Integer, Array<Floor>>();

		try {
			Json json = new Json();

			JsonReader jsonReader = new JsonReader();
			JsonValue root = jsonReader.parse(Gdx.files.internal(filepath));
			JsonValue.JsonIterator it = root.iterator();

			int count = 0;
			while (it.hasNext()) {
				JsonValue val = it.next();
				Floor floor = json.fromJson(Floor.class, val.toString());
				// Ids start at 1 and follow file order, counting bonus and test floors, so they do
				// not match positions in all.
				floor.id = ++count;

				// Bonus takes precedence over test; neither is added to all or to the difficulty
				// buckets, while trailer floors are.
				if (floor.bonus) {
					bonus.add(floor);
				} else if (floor.test) {
					test.add(floor);
				} else {

					// Regular floor.
					all.add(floor);
					if (floor.trailer) {
						trailer.add(floor);
					}

					// Check difficulty min and max.
					int difficulty = floor.difficulty;

					if (difficulty < minDifficulty) {
						minDifficulty = difficulty;
					}

					if (difficulty > maxDifficulty) {
						maxDifficulty = difficulty;
					}

					// Place all floors according to their difficulty.
					Array<Floor> floors;
					if (!byDifficulty.containsKey(difficulty)) {
						floors = new Array<Floor>();
						byDifficulty.put(difficulty, floors);
					}
					// Re-read after the bucket is made, so both paths append to the stored array.
					floors = byDifficulty.get(difficulty);
					floors.add(floor);
				}
			}
		} catch (Exception e) {
			// On a read failure the error is logged, and floors loaded before it are kept.
			logger.error("Failed to read floors " + filepath, e);
		}
	}

	public int getMinDifficulty() {
		return minDifficulty;
	}

	public int getMaxDifficulty() {
		return maxDifficulty;
	}

	public Floor get(int id) {
		// Takes a 0-based position in all, not a Floor.id.
		return all.get(id);
	}

	public int getCount() {
		return all.size;
	}

	/**
	 * @return A collection of all floors which will have a chance to get spawned.
	 */
	public Array<Floor> getAll() {
		return all;
	}

	/**
	 * @return A collection of all floors very rich in coins.
	 */
	public Array<Floor> getBonus() {
		return bonus;
	}

	/**
	 * @return A collection of floors used in trailers or demo videos.
	 */
	public Array<Floor> getTrailer() {
		return trailer;
	}

	/**
	 * @return A collection of floors used to test certain elements.
	 */
	public Array<Floor> getTest() {
		return test;
	}

	/**
	 * @return The floors of the given difficulty level.
	 */
	public Array<Floor> getByDifficulty(int level, boolean relaxed) {
		// Returns null when no regular floor has that difficulty.
		return byDifficulty.get(level);
	}
}
