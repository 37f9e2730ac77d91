/*
 * Decides what to offer the player at the end of a run, from play-time counters kept in Env and
 * from platform permissions. A rewarded ad takes precedence; otherwise, after enough play since
 * the last question, one prompt is picked at random among rate, Facebook and Twitter, each needing
 * both platform and local permission. Every check logs its inputs, and the counters are only read
 * here, never reset.
 */
package one.gangof.jellyinc;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

public class QuestionStrategy {

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
    /**
     * Reused across calls and cleared before each draw.
     */
    private Array<Question> questionPool = new Array<>();

    public Question getQuestion() {
        Question question = Question.None;

        logger.info(".... GameOverStrategy.getNextStep() secondsPlayedSinceAdReward: " + Env.secondsPlayedSinceAdReward);
        logger.info(".... GameOverStrategy.getNextStep() secondsPlayedSinceQuestion: " + Env.secondsPlayedSinceQuestion);

        // The ad check comes first, so once it passes no prompt is considered even if askAllowed
        // would also pass.
        if (adRewardAllowed()) {
            question = Question.AdReward;
        }
        else if (askAllowed()) {
            questionPool.clear();

            boolean canAskRate = canAskRate();
            boolean canAskFacebook = canAskFacebook();
            boolean canAskTwitter = canAskTwitter();

            if (canAskRate) {
                questionPool.add(Question.AskRate);
            }
            if (canAskFacebook) {
                questionPool.add(Question.AskFacebook);
            }
            if (canAskTwitter) {
                questionPool.add(Question.AskTwitter);
            }
            // MathUtils.random with integer bounds is inclusive: with AskRate and AskTwitter in
            // the pool it picks index 0 or 1. An empty pool leaves None.
            if (questionPool.size > 0) {
                question = questionPool.get(MathUtils.random(0, questionPool.size - 1));
            }
        }

        return question;
    }

    private boolean adRewardAllowed() {
        // Needs at least 150 seconds played since the last ad reward and a loaded rewarded ad; at
        // 149 seconds the result is false even with an ad ready.
        boolean enoughSecondsPause = Env.secondsPlayedSinceAdReward >= 150l;
        boolean adLoaded = Env.game.getPlatformService().isRewardedAdLoaded();

        boolean allowed = enoughSecondsPause && adLoaded;

        logger.info("GameOverStrategy.adRewardAllowed() " +
                "returning " + allowed + ", " +
                "enoughSecondsPause => " + enoughSecondsPause + ", " +
                "adLoaded => " + adLoaded
        );

        return allowed;
    }

    private boolean askAllowed() {
        // Prompts require at least 420 seconds played since the last question.
        boolean enoughSecondsPause = Env.secondsPlayedSinceQuestion >= 420l;

        boolean allowed = enoughSecondsPause;

        logger.info("GameOverStrategy.askAllowed() " +
                "returning " + allowed + ". " +
                "enoughSecondsPause => " + enoughSecondsPause
        );

        return allowed;
    }

    private boolean canAskRate() {
        // Permission needs the platform check and the locally stored flag both true; the Facebook
        // and Twitter checks below follow the same rule.
        boolean globallyAllowed = Env.game.getPlatformService().showRateGameAllowed();
        boolean locallyAllowed = Env.askRateAllowed;

        boolean allowed = globallyAllowed && locallyAllowed;

        logger.info("GameOverStrategy.canAskRate() returning " + allowed + ". " +
                "globallyAllowed => " + globallyAllowed + ", " +
                "locallyAllowed => " + locallyAllowed
        );

        return allowed;
    }

    private boolean canAskFacebook() {
        boolean globallyAllowed = Env.game.getPlatformService().showFacebookPageAllowed();
        boolean locallyAllowed = Env.askFacebookAllowed;

        boolean allowed = globallyAllowed && locallyAllowed;

        logger.info("GameOverStrategy.canAskFacebook() returning " + allowed + ". " +
                "globallyAllowed => " + globallyAllowed + ", " +
                "locallyAllowed => " + locallyAllowed
        );

        return allowed;
    }

    private boolean canAskTwitter() {
        boolean globallyAllowed = Env.game.getPlatformService().showTwitterPageAllowed();
        boolean locallyAllowed = Env.askTwitterAllowed;

        boolean allowed = globallyAllowed && locallyAllowed;

        logger.info("GameOverStrategy.canAskTwitter() returning " + allowed + ". " +
                "globallyAllowed => " + globallyAllowed + ", " +
                "locallyAllowed => " + locallyAllowed
        );

        return allowed;
    }

    public static enum Question {
        None,
        AdReward,
        AskRate,
        AskFacebook,
        AskTwitter;
    }
}
