/*
 * Checks that tapping rows on the Pizzas tab changes the selected pizza only when that recipe is
 * unlocked, driving the real menu through Harness once the tutorial has been skipped.
 */
package com.renlenor.idlepizzaclicker;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;

/** Choosing a pizza on the Pizzas tab. */
public class ItemsTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void utiliserSelectsAnUnlockedPizzaAndLockedOnesStayUntouchable() {
        data().getPizzaList().get(1).unlock();
        data().pizzasChanged = true;
        Harness.openMenu();
        Harness.tab(1);
        Harness.tapRow("Pizza Tomate");
        assertEquals("Pizza Tomate", data().getSelectedPizza().getName());
        // Pizza Fromage is never unlocked here, so tapping it must leave Pizza Tomate selected.
        Harness.tapRow("Pizza Fromage");
        assertEquals("Pizza Tomate", data().getSelectedPizza().getName());
        Harness.tapRow("Pizza Nature");
        assertEquals("Pizza Nature", data().getSelectedPizza().getName());
    }
}
