/*
 * Decides whether an interstitial ad may be requested. If adAllowed() agrees, tryShowAd() resets
 * Env.secondsPlayedSinceAd to 0, persists Env through Env.synchronize(), asks the platform service
 * to show or load the ad, and returns true.
 */
package one.gangof.jellyinc;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.Logger;

public class AdStrategy {

	private Logger logger = new Logger(getClass().getSimpleName(), Application.LOG_DEBUG);

	public boolean tryShowAd() {
		boolean showingOrLoadingAd = false;
		
		logger.info(".... AdStrategy.showAd() secondsPlayedSinceAd: " + Env.secondsPlayedSinceAd);

		if (adAllowed()) {
			Env.secondsPlayedSinceAd = 0;
			Env.synchronize();
			
			Env.game.getPlatformService().showOrLoadInterstitialAd();	
			
			showingOrLoadingAd = true;
		}	
		
		return showingOrLoadingAd;
	}	

	private boolean adAllowed() {
		boolean adAllowed = false;
		
		if (Env.adTestEnabled) {
			adAllowed = true;
			logger.info("GameOverStrategy.adAllowed() returning true because we are in AD TEST MODE");
		} else {
			// Test mode bypasses both checks. Otherwise at least 110 seconds must have been played
			// since the last ad and the no-ads purchase must be absent, so a count of 109 gives
			// false.
			boolean secondsPauseAllowsAd = Env.secondsPlayedSinceAd >= 110;
			boolean adsEnabled = !Env.iapIsNoAds;
			adAllowed = secondsPauseAllowsAd && adsEnabled;
			logger.info("GameOverStrategy.adAllowed() returning " + adAllowed + ". ADs enabled => " + adsEnabled + ", enoughSecondsPause => " + secondsPauseAllowsAd);			
		}
		
		return adAllowed;
	}
	
}
