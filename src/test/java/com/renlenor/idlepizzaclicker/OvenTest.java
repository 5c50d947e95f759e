/*
 * Buys ovens by tapping rows on the Fours tab and checks the ScoreRecord each purchase changes:
 * dollars spent, production raised, the next price, the purchase counters, and the background
 * chosen from the oven index. The tests share one started game, so each reads its oven's state
 * first and asserts changes from it.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static com.renlenor.idlepizzaclicker.Harness.tapRow;
import static org.junit.Assert.assertEquals;

/** Buying ovens on the Fours tab, and the background that follows them. */
public class OvenTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
        Harness.openMenu();
        Harness.tab(0);
    }

    @Test
    public void buyingPaysRaisesProductionAndPriceAndSetsTheBackgroundButNotWithTooFewDollars() {
        ScoreRecord oven = data().getUpgradeList().get(0);
        data().setDollars(100);
        long pps = data().getPizzasPerSec();
        tapRow("Four a bois I");
        assertEquals(85, data().getDollars());
        assertEquals(pps + 1, data().getPizzasPerSec());
        assertEquals(18, oven.getPrice());
        assertEquals(1, oven.getTimesBuyed());
        assertEquals(1, oven.getTimesBuyedTotal());
        assertEquals(2, data().selectedBackground);

        // 17 dollars is one short of the new price of 18, so the tap must change nothing.
        data().setDollars(17);
        tapRow("Four a bois I");
        assertEquals(17, data().getDollars());
        assertEquals(18, oven.getPrice());
        assertEquals(1, oven.getTimesBuyedTotal());
    }

    @Test
    public void every25thPurchaseRaisesTheYieldByHalfAndKeepsThePrice() {
        ScoreRecord oven = data().getUpgradeList().get(1);
        data().setDollars(1_000_000_000L);
        // 24 purchases bring the tier to one short of its 25th, where the yield changes.
        for (int i = 0; i < 24; i++) {
            tapRow("Four a bois II");
        }
        long price = oven.getPrice();
        assertEquals(5, oven.getPizzaPerSecond());
        tapRow("Four a bois II");
        // The 25th purchase raises the yield from 5 to 7, half of 5 rounded down added on. It
        // resets this tier's counter to 0 while the total reaches 25.
        assertEquals(7, oven.getPizzaPerSecond());
        assertEquals(0, oven.getTimesBuyed());
        assertEquals(25, oven.getTimesBuyedTotal());
        assertEquals(price, oven.getPrice());
        ProgressBar bar = Harness.find(Harness.row("Four a bois II"), ProgressBar.class, b -> true);
        assertEquals("the rebuilt row's bar shows this tier's purchases", 0, bar.getValue(), 0);
    }

    @Test
    public void theBackgroundFollowsTheOvenIndex() {
        // Each pair is an oven index passed to selectBackground and the background number expected
        // after one frame; index -1 gives 1.
        int[][] expected = {{-1, 1}, {0, 2}, {4, 2}, {5, 3}, {9, 3}, {10, 4}, {14, 4}, {15, 5}, {16, 6}, {17, 7},
                {18, 8}, {19, 10}, {20, 12}, {21, 11}, {22, 9}, {23, 4}};
        for (int[] pair : expected) {
            GameScreen.background.selectBackground(pair[0]);
            Harness.frame();
            assertEquals("oven " + pair[0], pair[1], data().selectedBackground);
        }
    }
}
