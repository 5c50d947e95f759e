/*
 * Checks the once-a-second production tick against real time, polling up to 2.5 seconds for the
 * first bake. It also checks that formatNumber writes each unit step with one decimal and a
 * suffix.
 */
package com.renlenor.idlepizzaclicker;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ovens bake every second, and the HUD's number format. */
public class ProductionTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void eachSecondAddsPizzasPerSecondDoubledUnderTheOvenBoost() throws InterruptedException {
        data().setPizzasPerSec(1000);
        data().setPizzas(0);
        // With 1000 per second and pizzas at zero, the first increase that waitFor sees must be
        // exactly 1000.
        assertTrue(Harness.waitFor(() -> data().getPizzas() > 0, 2500));
        assertEquals(1000, data().getPizzas());

        data().doubleFourActive = true;
        data().setPizzas(0);
        // Under doubleFourActive the same rate bakes 2000. Production is zeroed right after, so no
        // further tick adds to the count being checked.
        assertTrue(Harness.waitFor(() -> data().getPizzas() > 0, 2500));
        data().doubleFourActive = false;
        data().setPizzasPerSec(0);
        assertEquals(2000, data().getPizzas());
    }

    @Test
    public void formatNumberShortensEachUnitToOneDecimal() {
        assertEquals("999", data().formatNumber(999));
        assertEquals("0", data().formatNumber(0));
        assertEquals("-5000", data().formatNumber(-5000));
        assertEquals("2.0K", data().formatNumber(2000));
        // 999,950 stays in the K unit and rounds to 1000.0K instead of moving up to 1.0m.
        assertEquals("1000.0K", data().formatNumber(999_950));
        assertEquals("1.2m", data().formatNumber(1_234_567));
        // Units rise by a factor of 1000 up to M, then by a factor of 10 from B on: 10^12 gives
        // 1.0B and 10^13 gives 1.0T.
        assertEquals("2.5M", data().formatNumber(2_500_000_000L));
        assertEquals("1.0B", data().formatNumber(1_000_000_000_000L));
        assertEquals("1.0T", data().formatNumber(10_000_000_000_000L));
        assertEquals("1.0X", data().formatNumber(100_000_000_000_000L));
        assertEquals("1.0aa", data().formatNumber(1_000_000_000_000_000L));
        assertEquals("1.0AA", data().formatNumber(10_000_000_000_000_000L));
    }
}
