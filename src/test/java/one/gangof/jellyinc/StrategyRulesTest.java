/*
 * Calls the ad and question strategies directly, without playing rounds, to pin their gates. The
 * interstitial needs 110 seconds and no no-ads purchase, the ad-reward question needs 150 seconds,
 * and the rate and social questions need 420 seconds and an allowed flag, with Twitter chosen once
 * rate and Facebook are off.
 */
package one.gangof.jellyinc;

import org.junit.Test;

import java.lang.reflect.Field;

import one.gangof.jellyinc.QuestionStrategy.Question;
import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.*;

public class StrategyRulesTest extends Device {

    @Test
    public void adGates() {
        start();
        AdStrategy ads = Env.game.getAdStrategy();
        // 109 is one short: the ad is refused and the counter is left as it was; only a shown ad
        // resets it to 0.
        Env.secondsPlayedSinceAd = 109;
        assertFalse(ads.tryShowAd());
        assertEquals(109, Env.secondsPlayedSinceAd);
        Env.secondsPlayedSinceAd = 110;
        Env.iapIsNoAds = true;
        assertFalse(ads.tryShowAd());
        Env.iapIsNoAds = false;
        assertTrue(ads.tryShowAd());
        assertEquals(0, Env.secondsPlayedSinceAd);
    }

    @Test
    public void questionGates() throws Exception {
        start();
        QuestionStrategy questions = Env.game.getQuestionStrategy();
        Env.secondsPlayedSinceAdReward = 150;
        assertEquals(Question.AdReward, questions.getQuestion());
        Env.secondsPlayedSinceAdReward = 149;
        assertEquals(Question.None, questions.getQuestion());

        // With rate and Facebook off, Twitter is the question left; with Twitter off too nothing
        // is asked, and at 419 seconds nothing is asked even with Facebook allowed again.
        Env.secondsPlayedSinceQuestion = 420;
        Env.askRateAllowed = false;
        Env.askFacebookAllowed = false;
        assertEquals(Question.AskTwitter, questions.getQuestion());
        Env.askTwitterAllowed = false;
        assertEquals(Question.None, questions.getQuestion());
        Env.askFacebookAllowed = true;
        Env.secondsPlayedSinceQuestion = 419;
        assertEquals(Question.None, questions.getQuestion());

        // Marks the rewarded ad as not ready through its private adReady field; with both gates
        // met the ad-reward question is then passed over for Facebook, the only ask flag still
        // true.
        Field field = AndroidPlatformService.class.getDeclaredField("rewardedAd");
        field.setAccessible(true);
        Object ad = field.get(Env.game.getPlatformService());
        field = ad.getClass().getDeclaredField("adReady");
        field.setAccessible(true);
        field.set(ad, false);
        Env.secondsPlayedSinceAdReward = 150;
        Env.secondsPlayedSinceQuestion = 420;
        assertEquals(Question.AskFacebook, questions.getQuestion());
    }
}
