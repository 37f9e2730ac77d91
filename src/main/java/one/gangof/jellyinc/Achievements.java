/*
 * Grants game achievements from progress counts read through Env.game. update() compares the
 * completed challenge count and the unlocked hero count against fixed thresholds, and for each one
 * reached it stores the unlock locally through Env and then tries to post it to the platform
 * service. Env keeps the local unlock state and the posted state apart. synchronize() walks ALL
 * and re-posts any achievement that is unlocked locally but not yet posted, and the launcher calls
 * it after a successful sign-in.
 */
package one.gangof.jellyinc;

import one.gangof.jellyinc.heroes.Hero;

public class Achievements {

	/**
	 * These IDs are passed unchanged to Env and the platform service. The number in each constant
	 * name is the count threshold checked in updateChallengesCompleted or updateHeroesUnlocked.
	 */
	private static final String CHALLENGES_COMPLETED_005 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_005";
	private static final String CHALLENGES_COMPLETED_010 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_010";
	private static final String CHALLENGES_COMPLETED_015 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_015";
	private static final String CHALLENGES_COMPLETED_020 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_020";
	private static final String CHALLENGES_COMPLETED_025 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_025";
	private static final String CHALLENGES_COMPLETED_030 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_030";
	private static final String CHALLENGES_COMPLETED_035 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_035";
	private static final String CHALLENGES_COMPLETED_040 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_040";
	private static final String CHALLENGES_COMPLETED_045 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_045";
	private static final String CHALLENGES_COMPLETED_050 = "YOUR_ACHIEVEMENT_ID_CHALLENGES_050";
	private static final String HEROES_UNLOCKED_001 = "YOUR_ACHIEVEMENT_ID_HEROES_001";
	private static final String HEROES_UNLOCKED_002 = "YOUR_ACHIEVEMENT_ID_HEROES_002";
	private static final String HEROES_UNLOCKED_004 = "YOUR_ACHIEVEMENT_ID_HEROES_004";
	private static final String HEROES_UNLOCKED_008 = "YOUR_ACHIEVEMENT_ID_HEROES_008";
	private static final String HEROES_GHOST_UNLOCKED = "YOUR_ACHIEVEMENT_ID_HEROES_GHOST";
	
	/**
	 * synchronize() iterates only this array, so an ID declared above but left out of it would
	 * never be re-posted after a failed post.
	 */
	private static String[] ALL = {
		CHALLENGES_COMPLETED_005,
		CHALLENGES_COMPLETED_010,
		CHALLENGES_COMPLETED_015,
		CHALLENGES_COMPLETED_020,
		CHALLENGES_COMPLETED_025,
		CHALLENGES_COMPLETED_030,
		CHALLENGES_COMPLETED_035,
		CHALLENGES_COMPLETED_040,
		CHALLENGES_COMPLETED_045,
		CHALLENGES_COMPLETED_050,
		HEROES_UNLOCKED_001,
		HEROES_UNLOCKED_002,
		HEROES_UNLOCKED_004,
		HEROES_UNLOCKED_008,
		HEROES_GHOST_UNLOCKED,
	};	
	
	/**
	 * Calling this repeatedly does no harm, because tryUnlockAchievement skips IDs that are
	 * already unlocked locally.
	 */
	public void update() {
		updateChallengesCompleted();
		updateHeroesUnlocked();
	}

	/**
	 * Only locally unlocked IDs are considered, and tryPostAchievementUnlock skips any that are
	 * already marked as posted, so a full pass re-sends just the pending ones.
	 */
	public void synchronize() {
		for (String achievementId : ALL) {
			if (Env.isAchievementUnlocked(achievementId)) {
				tryPostAchievementUnlock(achievementId);
			}
		}
	}

	/**
	 * The thresholds are cumulative, not exclusive: with 23 completed, the checks for 5, 10, 15
	 * and 20 all pass, and each of them is attempted.
	 */
	private void updateChallengesCompleted() {
		int completed = Env.game.getChallenges().getCompletedCount();
		
		if (completed >= 5) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_005);
		}
		if (completed >= 10) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_010);
		}
		if (completed >= 15) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_015);
		}
		if (completed >= 20) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_020);
		}
		if (completed >= 25) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_025);
		}
		if (completed >= 30) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_030);
		}
		if (completed >= 35) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_035);
		}
		if (completed >= 40) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_040);
		}
		if (completed >= 45) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_045);
		}
		if (completed >= 50) {
			tryUnlockAchievement(CHALLENGES_COMPLETED_050);
		}
	}
	
	private void updateHeroesUnlocked() {
		int unlocked = Env.game.getHeroes().getUnlockedCount();
		
		// For an int count, "> 0" behaves the same as ">= 1", which matches the other thresholds.
		if (unlocked > 0) {
			tryUnlockAchievement(HEROES_UNLOCKED_001);
		}
		if (unlocked >= 2) {
			tryUnlockAchievement(HEROES_UNLOCKED_002);
		}
		if (unlocked >= 4) {
			tryUnlockAchievement(HEROES_UNLOCKED_004);
		}
		if (unlocked >= 8) {
			tryUnlockAchievement(HEROES_UNLOCKED_008);
		}
		
		// getById can yield null here, for example when no hero with this ID exists, and that case
		// is checked before the unlocked field is read.
		Hero ghost = Env.game.getHeroes().getById("ghost");
		if (ghost != null && ghost.unlocked) {
			tryUnlockAchievement(HEROES_GHOST_UNLOCKED);
		}
	}	
	
	/**
	 * The local unlock is stored before posting. A failed post therefore leaves it unposted, and
	 * synchronize() retries it later.
	 */
	private void tryUnlockAchievement(String achievementId) {
		if (!Env.isAchievementUnlocked(achievementId)) {
			Env.putAchievementUnlocked(achievementId);
			tryPostAchievementUnlock(achievementId);
		}
	}	
	
	/**
	 * The posted flag is set only when unlockAchievement returns true, so a post that returns
	 * false stays pending for the next synchronize().
	 */
	private void tryPostAchievementUnlock(String achievementId) {
		if (!Env.isAchievementUnlockPosted(achievementId)) {
			if (Env.game.getPlatformService().unlockAchievement(achievementId)) {
				Env.putAchievementUnlockPosted(achievementId);
			}
		}
	}
}
