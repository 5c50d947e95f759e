/*
 * Spins the roulette through its on-screen buttons and checks what each spin changes: one rare
 * (rarity 2) pizza or oven unlocked, gold reduced by the current price, the pizza price raised by
 * half and the draw counter advanced. The tests share one game and run in name order, so the test
 * that unlocks everything runs last. spin and closeCross tap fixed screen points and let frames
 * pass so the popups can open and close.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The roulette spends gold pizzas on a rare pizza or a rare oven. Nothing left to win is last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RouletteTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    /** Opens the roulette and taps its pizza (0) or oven (1) button, then lets the wheel turn. */
    private static void spin(int button) {
        Harness.tap(450, 660);
        Harness.tapActor(Harness.buttons().get(button));
        // 125 frames give the wheel time to stop and its prize popup time to appear before
        // anything is checked.
        Harness.frames(125);
    }

    /** Closes whatever popup or dialog is open with its cross. */
    private static void closeCross() {
        Harness.tap(440, 800);
        Harness.frame();
    }

    /**
     * Counts the unlocked pizzas of rarity 2, so a win shows up as this count rising by one.
     */
    private static int rarePizzasWon() {
        int won = 0;
        for (Upgrade pizza : data().getPizzaList()) {
            won += pizza.getRarity() == 2 && pizza.isUnlocked() ? 1 : 0;
        }
        return won;
    }

    @Test
    public void aSpinWinsARarePizzaAndTheNextSpinCostsHalfMore() {
        data().setGoldPizzas(5000);
        // getPpRp is the current pizza spin price; at 1000, for example, a spin leaves 4000 gold
        // and sets the next price to 1500.
        long price = data().getPpRp();
        int tirages = data().getTirages();
        int won = rarePizzasWon();
        spin(0);
        assertEquals(won + 1, rarePizzasWon());
        assertEquals(2, data().lastPizza.getRarity());
        assertEquals(5000 - price, data().getGoldPizzas());
        assertEquals(price * 3 / 2, data().getPpRp());
        assertEquals(tirages + 1, data().getTirages());
        assertFalse("RecipeUnlockPopup shows the prize", Harness.processor instanceof GameScreen);
        closeCross();
        assertTrue(Harness.processor instanceof GameScreen);
    }

    @Test
    public void aSpinForAnOvenAddsARareOvenAndItsYield() {
        data().setGoldPizzas(5000);
        long pps = data().getPizzasPerSec();
        long price = data().getPuRp();
        spin(1);
        ScoreRecord won = data().lastUpgrade;
        assertEquals(2, won.getRarity());
        assertTrue(won.isUnlocked());
        // The won oven's own yield is added to production. Production is zeroed afterwards so
        // later checks start from nothing.
        assertEquals(pps + won.getPizzaPerSecond(), data().getPizzasPerSec());
        assertEquals(5000 - price, data().getGoldPizzas());
        data().setPizzasPerSec(0);
        closeCross();
    }

    @Test
    public void tooLittleGoldOrNothingLeftToWinSpinsNothing() {
        // With no gold the spin does nothing, so the draw count stays where it was.
        data().setGoldPizzas(0);
        int tirages = data().getTirages();
        spin(0);
        assertEquals(tirages, data().getTirages());
        closeCross();

        for (Upgrade pizza : data().getPizzaList()) {
            pizza.unlock();
        }
        data().setGoldPizzas(1_000_000);
        spin(0);
        Button pizzaButton = Harness.buttons().get(0);
        // With every pizza unlocked, the pizza button is disabled, and neither the gold nor the
        // draw count changes.
        assertEquals(Touchable.disabled, pizzaButton.getTouchable());
        assertEquals(tirages, data().getTirages());
        assertEquals(1_000_000, data().getGoldPizzas());
        closeCross();

        // the draws themselves end when nothing is left to win
        data().rollPizzaUnlock();
        assertFalse(data().pizzaUnlocked);
        for (ScoreRecord oven : data().getUpgradeList()) {
            oven.unlock();
        }
        data().rollUpgradeUnlock();
        assertFalse(data().upgradeUnlocked);
    }
}
