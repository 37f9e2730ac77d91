/*
 * The four causes stored in DeadComponent and DeadlyComponent: saw, acid, taser, robot.
 */
package one.gangof.jellyinc.entities;

public enum DeathCause {
	SAW, ACID, TASER, ROBOT
}
