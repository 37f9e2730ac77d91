/*
 * Plays through the shop screens from the menu and checks what each purchase does to Env: heroes
 * bought with coins, powerups bought with gems and then used in a round, gems bought with coins,
 * store purchases, and challenges completed and skipped. Each test sets the currency it spends,
 * taps controls by name and reads Env or the stage afterwards. When the money runs short an
 * IapDialog is expected on the stage, and iapOffered finds it.
 */
package one.gangof.jellyinc;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import one.gangof.jellyinc.challenges.Challenge;
import one.gangof.jellyinc.challenges.Challenges;
import one.gangof.jellyinc.entities.components.powerups.CoinMagnetPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.FlyPowerupComponent;
import one.gangof.jellyinc.entities.components.powerups.InvinciblePowerupComponent;
import one.gangof.jellyinc.heroes.Hero;
import one.gangof.jellyinc.layers.IapDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopJobsTest extends OnMenu {

    /**
     * Returns the first IapDialog among the stage's root actors, or null when none is open; the
     * tests read null as no offer shown.
     */
    private IapDialog iapOffered() {
        for (Actor actor : Env.game.getStage().getActors()) {
            if (actor instanceof IapDialog) {
                return (IapDialog) actor;
            }
        }
        return null;
    }

    /**
     * Counts entities in the game's engine that carry the given component, to see that a powerup
     * actually started.
     */
    private int count(Class<? extends Component> type) {
        return Env.game.getEngine().getEntitiesFor(Family.all(type).get()).size();
    }

    /**
     * Joins the owned counts as magnet/invincible/fly so one assertion checks all three.
     */
    private String owned() {
        return Env.powerups.coinMagnet + "/" + Env.powerups.invincible + "/" + Env.powerups.fly;
    }

    @Test
    public void heroBuyAndSelect() {
        menu();
        // From 300 coins the next hero costs 250, leaving 50, and buying it also selects it. The
        // hero after it cannot be paid from 50, so coins and selection stay put and the in-app
        // offer opens.
        Env.coins = 300;
        play("tap hero_next; tap hero_action");
        assertEquals(50, Env.coins);
        assertEquals("mango", Env.heroId);
        Hero mango = Env.game.getHeroes().getById("mango");
        assertTrue(Env.isHeroUnlocked(mango) && mango.unlocked);
        assertTrue(show().contains("\"Selected\""));
        play("tap hero_next; tap hero_action");
        assertEquals(50, Env.coins);
        assertEquals("mango", Env.heroId);
        assertTrue(iapOffered() != null);
    }

    @Test
    public void powerupsBoughtAndUsed() {
        menu();
        // The first three buys spend all 7 gems, one of each powerup, so the fourth buy on the
        // last page adds nothing.
        Env.gems = 7;
        play("tap tab_powerups; tap powerup_buy; tap powerup_next; tap powerup_buy; tap powerup_next; tap powerup_buy; tap powerup_buy");
        assertEquals(0, Env.gems);
        assertEquals("1/1/1", owned());
        // A spare invincible makes two, so the second tap on invincible could only fail because
        // one is already running.
        Env.powerups.invincible++;
        play("tap play; tap powerup_coinmagnet; tap powerup_invincible; tap powerup_invincible; tap powerup_fly; tap powerup_fly");
        // The repeated taps on invincible and fly are refused, leaving the spare, and each powerup
        // has exactly one entity in the engine.
        assertEquals("one at a time", "0/1/0", owned());
        assertEquals(1, count(CoinMagnetPowerupComponent.class));
        assertEquals(1, count(InvinciblePowerupComponent.class));
        assertEquals(1, count(FlyPowerupComponent.class));
    }

    @Test
    public void gemsBoughtWithCoins() {
        menu();
        // 260 coins buy one gem for 250, leaving 10; the second buy cannot be paid, so a coin-pack
        // offer opens instead of a purchase.
        Env.coins = 260;
        play("tap tab_gems; tap gems_buy");
        assertEquals(10, Env.coins);
        assertEquals(1, Env.gems);
        assertTrue(iapOffered() == null);
        tap("gems_buy");
        assertEquals(10, Env.coins);
        assertTrue(show().contains("\"Buy 2,000 coins for ?\""));
        // The waits give the dialog time to open before its last title child is tapped and time to
        // close before it is looked for again.
        waitSeconds(0.6f);
        tap(iapOffered().getTitleTable().getChildren().peek());
        waitSeconds(0.5f);
        assertTrue("the close button closes the offer", iapOffered() == null);
    }

    @Test
    public void storePurchases() {
        menu();
        // No toast shows before the store tab is visited; buying from the tab then fails with an
        // error toast and grants no coins.
        assertEquals("the restore waits for the store", 0, ShadowToast.shownToastCount());
        tap("tab_store");
        assertTrue(!show().contains("null"));
        tap("store_buy");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while purchasing: "));
        assertEquals(0, Env.coins);
        // Each pay call hands a finished purchase of that product id to the game: the doubler and
        // no-ads flags turn on, and the coin packs add 2000 and then 5000 to 0, giving 7000 even
        // with the doubler owned.
        PurchaseManagerGoogleBilling.pay("one.gangof.jellyinc.coindoubler");
        assertTrue(Env.iapIsCoinDoubler);
        PurchaseManagerGoogleBilling.pay("one.gangof.jellyinc.noads");
        assertTrue(Env.iapIsNoAds);
        PurchaseManagerGoogleBilling.pay("one.gangof.jellyinc.coins01");
        assertEquals(2000, Env.coins);
        PurchaseManagerGoogleBilling.pay("one.gangof.jellyinc.coins02");
        assertEquals(7000, Env.coins);
    }

    @Test
    public void challengeCompletedAndSkipped() {
        menu();
        Challenges challenges = Env.game.getChallenges();
        Challenge first = challenges.getCurrent();
        // Two games already counted let this round complete the first challenge at game over.
        Env.challenges.gamesPlayed = 2;
        tap("play");
        die();
        // The round's intermediate coins are banked at game over, so the expected total includes
        // them before the 10-coin reward.
        int coins = Env.coins + Env.intermediateCoins;
        tap("no_continue");
        assertTrue(show().contains("Challenge completed! +10 coins"));
        assertEquals(coins + 10, Env.coins);
        assertTrue(Env.isChallengeCompleted(first));
        // Completing moves on to challenge 1 and resets the games-played counter for it.
        Challenge second = challenges.getCurrent();
        assertEquals(1, second.getId());
        assertEquals(0, Env.challenges.gamesPlayed);
        // Skipping from the menu completes challenge 1 without paying any coins and moves on to
        // challenge 2.
        play("tap menu; tap challenge_skip; wait 0.1");
        assertEquals(coins + 10, Env.coins);
        assertTrue(Env.isChallengeCompleted(second));
        assertEquals(2, challenges.getCurrent().getId());
    }
}
