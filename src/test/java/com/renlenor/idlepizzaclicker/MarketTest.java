/*
 * Drives the sell button on the Bourse tab. The test sets a stock of pizzas, reads the quoted
 * price from the "Pizza Nature: " label and taps sell. It then checks the dollars credited, the
 * pizzas cleared and the button text reset. Last, it checks that a timed reroll changes the button
 * only when a frame is rendered.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Selling at the market on the Bourse tab. */
public class MarketTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
        Harness.openMenu();
        Harness.tab(3);
    }

    private static TextButton sellButton() {
        // The sell button is the TextButton under the stage root whose text ends in "$".
        return Harness.find(Harness.stage().getRoot(), TextButton.class, b -> b.getText().toString().endsWith("$"));
    }

    @Test
    public void theSellButtonPaysPriceTimesPizzasTimesMultiplierAndEmptiesThePizzas() throws InterruptedException {
        data().setPizzas(1000);
        data().setDollars(0);
        Harness.framesUntil(() -> !sellButton().getText().toString().equals("0$"));
        String priceText = Harness.label("Pizza Nature: ").getText().toString();
        // Cuts off the label prefix and the last two characters to leave only the number.
        double price = Double.parseDouble(priceText.substring("Pizza Nature: ".length(), priceText.length() - 2));
        assertTrue("price " + price + " within the pizza's range", price >= 0.5 && price <= 2.5);

        Harness.tapActor(sellButton());
        long paid = data().getDollars();
        assertTrue("paid " + paid + " for 1000 at " + price,
                paid == Math.round(price * 1000) || paid == Math.round(price * 1000 * 2));
        assertEquals(0, data().getPizzas());
        assertEquals("0$", sellButton().getText().toString());

        // the ten-second reroll reaches the button on the render thread, between two frames
        data().setPizzas(1000);
        Thread.sleep(10_500);
        assertEquals("0$", sellButton().getText().toString());
        Harness.frame();
        assertNotEquals("0$", sellButton().getText().toString());
    }
}
