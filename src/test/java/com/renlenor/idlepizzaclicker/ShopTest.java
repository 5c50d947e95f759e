/*
 * Opens the Boutique once from the diamond counter and taps its rows. Exchanges take diamonds for
 * gold pizzas, dollars, hours of production or a boost, and each is refused when diamonds fall
 * short. A running boost disables only its own row. A diamond pack credits diamonds only after the
 * store approves the purchase.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static com.renlenor.idlepizzaclicker.Harness.rowButton;
import static com.renlenor.idlepizzaclicker.Harness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Boutique's exchanges for diamonds, and the diamond packs from the store. */
public class ShopTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
        Harness.tap(50, 850);
        Harness.framesUntil(() -> data().menuOpen);
    }

    @Test
    public void exchangesSpendDiamondsOnGoldPizzasDollarsAndHoursOfProduction() {
        data().setDiamonds(1000);
        data().setGoldPizzas(0);
        data().setDollars(0);
        tapRow("Pizzas d'or 1");
        // Each of these two exchanges costs 100 diamonds, for 500 gold pizzas and then 1,000,000
        // dollars.
        assertEquals(900, data().getDiamonds());
        assertEquals(500, data().getGoldPizzas());
        tapRow("Dollars 1");
        assertEquals(800, data().getDiamonds());
        assertEquals(1_000_000, data().getDollars());

        data().setPizzasPerSec(10);
        data().setPizzas(0);
        tapRow("6 heures");
        data().setPizzasPerSec(0);
        assertEquals(750, data().getDiamonds());
        // Six hours at 10 pizzas per second is 21,600 seconds times 10, or 216,000. The extra 100
        // allows for live production ticks around the tap.
        assertTrue(data().getPizzas() >= 216_000 && data().getPizzas() <= 216_100);

        // the rows' listeners, set anew when a powerup is activated, still charge once a tap
        data().powerupActivated = true;
        // The frame lets the flag take effect before the tap. A single charge of 100 diamonds and
        // a gain of 500 gold show that only one listener fired.
        Harness.frame();
        tapRow("Pizzas d'or 1");
        assertEquals(650, data().getDiamonds());
        assertEquals(1000, data().getGoldPizzas());
    }

    @Test
    public void tooFewDiamondsBuyNothing() {
        data().setDiamonds(99);
        long gold = data().getGoldPizzas();
        tapRow("Pizzas d'or 1");
        // 99 is one short of both 100-diamond prices, so neither the exchange nor the boost goes
        // through.
        tapRow("Double clics");
        assertEquals(99, data().getDiamonds());
        assertEquals(gold, data().getGoldPizzas());
        assertFalse(data().doubleClicActive);
    }

    @Test
    public void aRunningBoostLocksItsOwnRowUntilItEnds() {
        data().setDiamonds(1000);
        tapRow("Double clics");
        assertTrue(data().doubleClicActive);
        assertEquals(900, data().getDiamonds());
        assertEquals(Touchable.disabled, rowButton("Double clics").getTouchable());
        assertEquals(Touchable.enabled, rowButton("Pack de diamants 1").getTouchable());
        tapRow("Double clics");
        assertEquals("a running boost cannot be bought twice", 900, data().getDiamonds());

        // Ending the boost by hand and rendering one frame enables its row again.
        data().doubleClicActive = false;
        Harness.frame();
        assertEquals(Touchable.enabled, rowButton("Double clics").getTouchable());
    }

    @Test
    public void aDiamondPackShowsTheStorePriceAndOnlyAPaidPurchaseCredits() {
        assertEquals("0.99 EUR", ((ImageTextButton) rowButton("Pack de diamants 1")).getText().toString());
        data().setDiamonds(0);
        tapRow("Pack de diamants 1");
        assertEquals("the stand-in store answers unpaid", 0, data().getDiamonds());

        // approvePurchase makes the next purchase of diamondpack_01 a paid one, and the pack then
        // adds 100 diamonds.
        Harness.store.approvePurchase("diamondpack_01");
        tapRow("Pack de diamants 1");
        assertEquals(100, data().getDiamonds());
    }
}
