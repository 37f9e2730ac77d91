package one.gangof.jellyinc.floors;

import com.badlogic.gdx.math.MathUtils;

/**
 * Defines a floor during flow.
 */
public class FloorDefinition {

	/**
	 * The floor which is used to build entities.
	 */
	private Floor floor;

	/**
	 * The x position of the floor (in world coordinates).
	 */
	private float x;

	/**
	 * The y position which defines where the hero enters the floor (in world coordinates).
	 */
	private float y;

	/**
	 * Defines if the floor will be flipped on the x-axis.
	 */
	private boolean flipX;

	/**
	 * The progress of the game when the floor will be entered.
	 */
	private int progress;

	/**
	 * Defines if a scientist is present in the floor.
	 */
	private boolean scientist;

	/**
	 * Defines if a robot is present in the floor.
	 */
	private boolean robot;

	/**
	 * One entry per taser across all conveyors, in conveyor order and then taser order.
	 */
	private boolean[] taserDeadlyPositions;

	/**
	 * Determines and initializes certain properties during construction.
	 *
	 * @param floor           The floor which is used to build entities.
	 * @param x               The x position of the floor (in world coordinates).
	 * @param y               The y position which defines where the hero enters the floor (in world coordinates).
	 * @param flipX           True to flip the floor on x-axis.
	 * @param progress        The progress of the game when the floor will be entered.
	 */
	public FloorDefinition(Floor floor, float x, float y, boolean flipX, int progress) {
		this.floor = floor;
		this.x = x;
		this.y = y;
		this.flipX = flipX;
		this.progress = progress;

		// Scientists appear from progress 5, robots from progress 10.
		this.scientist = floor.scientist != null && (progress >= 5 && determineIsScientist(progress));
		// A robot is placed only if it has at least one action; its chance caps at 0.85 (from
		// progress 65).
		this.robot = floor.robot != null && (progress >= 10 && floor.robot.actions.size > 0 && determineIsRobot(progress));

		// Generate deadly taser positions.
		initializeTaserDeadlyPositions();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof FloorDefinition)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		FloorDefinition fd = (FloorDefinition) obj;
		// Two definitions are equal when they use the same floor, whatever their position, flip or
		// progress.
		return floor.equals(fd.getFloor());
	}

	public Floor getFloor() {
		return floor;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isScientist() {
		return scientist;
	}

	public boolean isRobot() {
		return robot;
	}

	public boolean[] getTaserDeadlyPositions() {
		return taserDeadlyPositions;
	}

	/**
	 * Randomly determines for each taser of the floor whether its position is deadly.
	 */
	private void initializeTaserDeadlyPositions() {

		int count = 0;
		for (Conveyor conv : floor.conveyors) {
			count += conv.tasers.size;
		}

		taserDeadlyPositions = new boolean[count];
		for (int j = 0; j < taserDeadlyPositions.length; j++) {
			// random(0, 1) returns 0 or 1, so each taser is deadly about half the time.
			taserDeadlyPositions[j] = MathUtils.random(0, 1) == 0;
		}
	}

	private boolean determineIsScientist(int progress) {
		return MathUtils.randomBoolean(Math.min(0.2f + progress * 0.01f, 0.60f));
	}

	private boolean determineIsRobot(int progress) {
		return MathUtils.randomBoolean(Math.min(0.2f + progress * 0.01f, 0.85f));
	}
}
