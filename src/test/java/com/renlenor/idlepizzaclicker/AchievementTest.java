/*
 * Checks achievements from start to finish in a single running game: counters unlock them, the
 * trophy list shows them, and claiming pays out. All three tests share one game and one GameState,
 * so diamonds, counters and claimed flags carry over from test to test. Each test therefore sets
 * the counters it reads before it asserts.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static com.renlenor.idlepizzaclicker.Harness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Achievements unlock on their thresholds and pay their rewards once from the trophy. */
public class AchievementTest {
    /**
     * Runs once per class, so the tutorial is already gone before any test taps.
     */
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    /**
     * Matches the exact title and fails with that title as the message when it is missing.
     */
    private static Achievement achievement(String title) {
        for (Achievement a : data().getAchievements()) {
            if (a.getTitle().equals(title)) {
                return a;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * (40, 730) is the trophy button. The wait ends only when a Stage holds input and the list has
     * been built, which is shown by the "Recettes I" row.
     */
    private static void openTrophy() {
        Harness.tap(40, 730);
        Harness.framesUntil(() -> Harness.processor instanceof com.badlogic.gdx.scenes.scene2d.Stage
                && Harness.label("Recettes I") != null);
    }

    @Test
    public void aThresholdMarksTheTrophyAndClaimingPaysOnce() {
        // Diamonds start at zero so the assertion below sees exactly the reward.
        data().setDiamonds(0);
        data().setDollars(1000);
        // One frame lets the game check thresholds; 1000 dollars is enough for "Dollars I" but not
        // "Dollars II".
        Harness.frame();
        assertTrue(achievement("Dollars I").isUnlocked());
        assertFalse(achievement("Dollars II").isUnlocked());
        assertTrue(data().achievementUnlocked);

        openTrophy();
        tapRow("Dollars I");
        Harness.frame();
        // Claiming "Dollars I" paid exactly 10 diamonds.
        assertEquals(10, data().getDiamonds());
        assertTrue(achievement("Dollars I").isAccepted());
        // The tapped row's claim rebuilds the list and then clears achievementsChanged, so it
        // rebuilds only once.
        assertFalse("the list is rebuilt once", data().achievementsChanged);
        assertNull("a claimed row has no button", Harness.find(Harness.row("Dollars I"), Button.class, b -> true));
        assertFalse(data().achievementUnlocked);
        // Leaves the game screen in charge for the next test.
        Harness.closeMenu();
    }

    @Test
    public void eachListUnlocksOnItsOwnCounter() {
        data().setRecipes(1);
        data().setClicks(3);
        data().setTirages(3);
        data().setAds(5);
        assertTrue(achievement("Recettes I").isUnlocked());
        assertFalse(achievement("Recettes II").isUnlocked());
        assertTrue(achievement("Clics I").isUnlocked());
        assertFalse(achievement("Clics II").isUnlocked());
        assertTrue(achievement("Tirage II").isUnlocked());
        assertFalse(achievement("Tirage III").isUnlocked());
        assertTrue(achievement("Bonus II").isUnlocked());
        assertFalse(achievement("Bonus III").isUnlocked());
        assertFalse(achievement("Prestige I").isUnlocked());
    }

    @Test
    public void specialTitlesPayTheirOwnRewards() {
        Harness.frame();
        Harness.key(Input.Keys.A);
        // Production starts at 10 per second from zero pizzas, so the rewards below can be read
        // from the counters.
        data().setPizzasPerSec(10);
        data().setPizzas(0);
        long gold = data().getGoldPizzas();
        openTrophy();
        tapRow("Prestige I");
        assertEquals(60, data().getPizzasPerSec());
        tapRow("Tirage V");
        // At 60 per second, 43,200 seconds of production gives 2,592,000 pizzas. The 100-second
        // margin covers what accrues during the frames.
        assertTrue(data().getPizzas() >= 60 * 43_200L && data().getPizzas() < 60 * 43_300L);
        tapRow("Diamants");
        // The Diamants row adds 500 gold pizzas.
        assertEquals(gold + 500, data().getGoldPizzas());
        tapRow("Bonus V");
        assertTrue(data().doubleFourActive);
        tapRow("Clics V");
        assertTrue(data().autoClicActive);
        // The timer has started at 3000 and has run for at most 100 before this check.
        assertTrue(data().autoClicTimeRemaining <= 3000 && data().autoClicTimeRemaining > 2900);
        // The list is still on screen after all these claims.
        assertNotNull(Harness.label("Bonus I"));
        // Stops production so later tests start from steady counters.
        data().setPizzasPerSec(0);
        Harness.closeMenu();
    }
}
