/*
 * Walks the menu opened from the HUD arrow through its four tabs, checking one label on each. It
 * then closes the menu and reads the local save file to confirm that closing wrote the current
 * pizza count. A second test opens the Boutique straight from the diamond counter.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.Gdx;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static com.renlenor.idlepizzaclicker.Harness.label;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The menu, its four tabs, the diamond counter's way in, and the close that saves. */
public class MenuTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void theArrowOpensTheMenuItsTabsSwitchAndATapAtTheTopClosesAndSaves() {
        Harness.openMenu();
        Harness.tab(0);
        assertNotNull(label("Four a bois I"));
        Harness.tab(1);
        assertNotNull(label("Pizza Nature"));
        Harness.tab(2);
        assertNotNull(label("Pack de diamants 1"));
        Harness.tab(3);
        assertNotNull(label("Pizza Nature: "));

        data().setPizzas(1234);
        // Deleting the save first means the later read succeeds only if closing the menu wrote the
        // file again.
        Gdx.files.local("z6e54fz6e.xml").delete();
        Harness.closeMenu();
        assertFalse(data().menuOpen);
        assertTrue(Gdx.files.local("z6e54fz6e.xml").readString().contains("<nbPizzas>1234</nbPizzas>"));
    }

    @Test
    public void aTapOnTheDiamondCounterOpensTheBoutique() {
        // The menu opens over later frames, so the check waits with framesUntil.
        Harness.tap(50, 850);
        Harness.framesUntil(() -> data().menuOpen);
        assertNotNull(label("Pack de diamants 1"));
        Harness.closeMenu();
    }
}
