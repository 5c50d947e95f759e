package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static com.renlenor.idlepizzaclicker.Harness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Boosts from rewarded ads, through the stand-in ad network. */
public class BoostTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
        // (440, 725) opens the panel that holds the boost rows the tests tap; it stays open
        // between the tests.
        Harness.tap(440, 725);
    }

    /** A player's taps on a Pub button: the first loads an ad, the second plays it. */
    private static void watchAdFor(String boost) {
        tapRow(boost);
        tapRow(boost);
        Harness.frame();
    }

    @Test
    public void anAdGrantsDoubleClicksAndItsButtonCoolsDown() throws InterruptedException {
        // The ads counter is read first, so the check below is relative to whatever earlier tests
        // left.
        int ads = data().getAds();
        tapRow("Double Clics");
        assertFalse("the first tap only loads an ad", data().doubleClicActive);
        tapRow("Double Clics");
        Harness.frame();
        assertTrue(data().doubleClicActive);
        // The boost's timer starts at 300 or below once the reward is applied.
        assertTrue(data().dbClicTimeRemaining <= 300);
        assertEquals(ads + 1, data().getAds());
        TextButton pub = (TextButton) Harness.rowButton("Double Clics");
        // The button's text changes from "Pub" to the cooldown countdown within two seconds.
        assertTrue(Harness.waitFor(() -> !pub.getText().toString().equals("Pub"), 2000));

        // the countdown's ticks reach the button on the render thread, between two frames
        String shown = pub.getText().toString();
        // No frame runs during 2.1 seconds, so the text is unchanged; the countdown's updates wait
        // for the next frame's runnables.
        Thread.sleep(2100);
        assertEquals(shown, pub.getText().toString());
        Harness.frame();
        assertNotEquals(shown, pub.getText().toString());
    }

    @Test
    public void adsGrantDoubleOvensAutoClickAndAnHourOfProduction() {
        watchAdFor("Double Fours");
        assertTrue(data().doubleFourActive);
        watchAdFor("Auto Clic");
        assertTrue(data().autoClicActive);

        // The oven boost is turned off so the hour of production is not doubled.
        data().doubleFourActive = false;
        data().setPizzasPerSec(10);
        data().setPizzas(0);
        watchAdFor("Avancer le temps");
        data().setPizzasPerSec(0);
        // 10 per second for 3600 seconds is 36,000, with a margin of 100 for the frames around it.
        assertTrue(data().getPizzas() >= 36_000 && data().getPizzas() < 36_100);
    }
}
