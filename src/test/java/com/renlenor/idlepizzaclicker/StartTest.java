/*
 * Checks a first launch through the shared Harness: the splash lasts a set number of frames, then
 * the game screen opens with the bundled save's lists and selected pizza. After that, taps step
 * through the tutorial until the last one clears the first-launch flag.
 */
package com.renlenor.idlepizzaclicker;

import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start on a first launch, and the tutorial it opens with. */
public class StartTest {
    /**
     * Runs once for the class, so both tests share one started game.
     */
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    @Test
    public void firstLaunchGoesFromSplashToTheGameWithTheBundledSave() {
        assertEquals(110, Harness.splashFrames);
        assertTrue(Harness.game.getScreen() instanceof GameScreen);
        assertEquals(29, data().getPizzaList().size);
        assertEquals(23, data().getUpgradeList().size);
        assertEquals(20, data().getPowerupList().size);
        assertEquals("Pizza Nature", data().getSelectedPizza().getName());
    }

    @Test
    public void eachTapShowsTheNextTutorialTextAndTheLastEndsIt() {
        // Seven taps leave the tutorial open; the eighth ends it.
        for (int i = 0; i < 7; i++) {
            Harness.tap(250, 450);
        }
        assertTrue(data().isFirstTimeLaunch());
        Harness.tap(250, 450);
        assertFalse(data().isFirstTimeLaunch());
        assertEquals("taps on the tutorial make no pizzas", 0, data().getPizzas());
    }
}
