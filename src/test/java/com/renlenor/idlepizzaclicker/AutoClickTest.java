/*
 * Runs the auto-click timer for one second of real time and counts the pizzas it taps in,
 * expecting about ten.
 */
package com.renlenor.idlepizzaclicker;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertTrue;

/** The auto click taps ten times a second while it runs. */
public class AutoClickTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void autoClickTapsTheSelectedPizzaTenTimesASecond() throws InterruptedException {
        data().setPizzas(0);
        data().autoClicActive = true;
        data().startAutoClickTimer();
        // The condition is never met, so this simply renders frames for a full second while the
        // timer thread taps. The 7 to 12 window allows for timer and sleep jitter around 10, with
        // one pizza per tap.
        Harness.waitFor(() -> false, 1000);
        long pizzas = data().getPizzas();
        assertTrue("taps in one second: " + pizzas, pizzas >= 7 && pizzas <= 12);
    }
}
