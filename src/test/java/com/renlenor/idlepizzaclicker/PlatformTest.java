/*
 * Exercises the keyboard paths and the AdController hooks. The A, P and O debug keys unlock
 * achievements, pizzas and ovens, and BACK asks the mocked ads object to minimise the app. A ready
 * bonus produces exactly one interstitial and is then cleared, and every second basic recipe
 * unlocked readies a bonus.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.Input;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

/** The debug keys, and the platform hooks through the AdController. */
public class PlatformTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void debugKeysUnlockEveryAchievementPizzaAndOven() {
        Harness.key(Input.Keys.A);
        Harness.key(Input.Keys.P);
        Harness.key(Input.Keys.O);
        for (Achievement achievement : data().getAchievements()) {
            assertTrue(achievement.isUnlocked());
        }
        for (Upgrade pizza : data().getPizzaList()) {
            assertTrue(pizza.isUnlocked());
        }
        for (ScoreRecord oven : data().getUpgradeList()) {
            assertTrue(oven.isUnlocked());
        }
    }

    @Test
    public void backMinimisesAndABonusShowsOneInterstitial() {
        Harness.key(Input.Keys.BACK);
        verify(Harness.ads).minimizeApp();

        // Clearing the mock's recorded calls lets times(1) count only the interstitials from the
        // frames below.
        clearInvocations(Harness.ads);
        data().bonusReady = true;
        // Five frames show that the bonus is shown once, not once per frame, because bonusReady is
        // reset after the first.
        Harness.frames(5);
        verify(Harness.ads, times(1)).showInterstitial();
        assertFalse(data().bonusReady);
    }

    @Test
    public void everySecondRecipeReadiesABonus() {
        data().canLevelUp = false;
        // Locking two recipes leaves tryUnlockBasicPizza something to unlock on both calls.
        // pizzaUnlocked is cleared after each call so the next call starts from the same state.
        data().getPizzaList().get(1).lock();
        data().getPizzaList().get(2).lock();
        data().tryUnlockBasicPizza();
        data().pizzaUnlocked = false;
        assertFalse(data().bonusReady);
        data().tryUnlockBasicPizza();
        assertTrue(data().bonusReady);
        data().pizzaUnlocked = false;
        data().bonusReady = false;
    }
}
