/*
 * Drives the prestige popup. With canLevelUp set, a tap opens the popup. Passer raises the level,
 * pays gold pizzas and resets the run to the starting recipes, prices and production, while
 * Attendre closes the popup and keeps the offer. A third test shows that unlocking every basic
 * recipe brings the offer up.
 */
package com.renlenor.idlepizzaclicker;

import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Passing a prestige level, or waiting. */
public class PrestigeTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void passerRaisesTheLevelPaysGoldAndResetsTheRun() {
        data().getPizzaList().get(1).unlock();
        data().setSelectedPizza(data().getPizzaList().get(1));
        // Oven 0 is pushed away from its defaults, so the checks below prove the reset brings back
        // price 15, yield 1 and no purchases.
        data().getUpgradeList().get(0).setPrice(999);
        data().getUpgradeList().get(0).setTimesBuyed(4);
        data().getUpgradeList().get(0).setPizzaPerSecond(50);
        data().setPizzas(2_000_000);
        data().setDollars(500);
        data().setGoldPizzas(50);
        data().canLevelUp = true;

        // With canLevelUp true, this tap opens the popup that holds Passer and Attendre.
        Harness.tap(450, 590);
        Harness.tapButton("Passer");
        assertEquals(1, data().getPrestigeLevel());
        assertEquals(50 + 100 + 10, data().getGoldPizzas());
        // the same tap, once the popup has closed, also lands on the pizza
        assertTrue(data().getPizzas() <= 1);
        assertEquals(0, data().getDollars());
        assertEquals(0, data().getPizzasPerSec());
        assertFalse(data().getPizzaList().get(1).isUnlocked());
        assertTrue(data().getPizzaList().get(0).isUnlocked());
        assertEquals("Pizza Nature", data().getSelectedPizza().getName());
        assertEquals(15, data().getUpgradeList().get(0).getPrice());
        assertEquals(1, data().getUpgradeList().get(0).getPizzaPerSecond());
        assertEquals(0, data().getUpgradeList().get(0).getTimesBuyed());
        // Oven 14 is back at its starting price of 6,000,000,000, so the reset covers the whole
        // list and not only oven 0.
        assertEquals(6_000_000_000L, data().getUpgradeList().get(14).getPrice());
        assertTrue(data().getAchievements().get(9).isUnlocked());
        Harness.frame();
        // One frame lets input pass back to the GameScreen after the popup closes.
        assertTrue(Harness.processor instanceof GameScreen);
    }

    @Test
    public void attendreKeepsPlaying() {
        int level = data().getPrestigeLevel();
        data().canLevelUp = true;
        Harness.tap(450, 590);
        Harness.tapButton("Attendre");
        assertEquals(level, data().getPrestigeLevel());
        assertTrue(data().canLevelUp);
    }

    @Test
    public void noBasicRecipeLeftOffersThePrestige() {
        data().canLevelUp = false;
        for (Upgrade pizza : data().getPizzaList()) {
            // Rarity 1 marks the basic recipes. With all of them unlocked, tryUnlockBasicPizza
            // finds none left and sets noBasicPizzaLeft.
            if (pizza.getRarity() == 1) {
                pizza.unlock();
            }
        }
        data().tryUnlockBasicPizza();
        assertTrue(data().noBasicPizzaLeft);
        // Two frames let the game react to the flag and show the "Passez votre prestige" popup.
        Harness.frame();
        Harness.frame();
        assertTrue(Harness.label("Passez votre prestige") != null);
        Harness.tapButton("Attendre");
        data().canLevelUp = false;
    }
}
