/*
 * Checks taps on the pizza in the middle of the screen: the value each tap adds, the click sound,
 * and the recipe bar. When the bar fills, the next pizza unlocks and a popup either selects it or
 * is closed. The tests rely on the first-launch save file that start() deleted, and the second
 * test reads the file that the full bar writes.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static com.renlenor.idlepizzaclicker.Harness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

/** A tap on the pizza, and the recipe bar it fills. */
public class ClickTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void aTapAddsThePerClickValueDoubledUnderTheClickBoost() {
        // The static clickSound is replaced so the test can confirm the tap played it.
        Sound click = mock(Sound.class);
        GameState.clickSound = click;
        long before = data().getPizzas();
        tap(250, 450);
        assertEquals(before + 1, data().getPizzas());
        // Each tap plays at volume 0.3.
        verify(click).play(0.3f);

        data().doubleClicActive = true;
        tap(250, 450);
        data().doubleClicActive = false;
        // One normal tap gives 1 and one doubled tap gives 2, so the total is 3 above the starting
        // count.
        assertEquals(before + 3, data().getPizzas());
    }

    @Test
    public void aFullRecipeBarUnlocksTheNextRecipeWhosePopupSelectsItOrCloses() {
        // This multiplier makes the next tap fill the bar.
        data().setRecipeBarMult(155);
        tap(250, 450);
        assertTrue(data().getPizzaList().get(1).isUnlocked());
        assertEquals("Pizza Tomate", data().lastPizza.getName());
        assertEquals(1, data().getRecipes());
        assertEquals(0, data().getRecipeBarFilled(), 0);
        // After a full bar the multiplier falls from 155 to 124, a factor of 0.8.
        assertEquals(124, data().getRecipeBarMult(), 0.01);
        assertTrue("a full bar saves", com.badlogic.gdx.Gdx.files.local("z6e54fz6e.xml").exists());

        // "Utiliser" on the unlock popup selects the new pizza and gives input back to the game
        // screen.
        Harness.tapButton("Utiliser");
        Harness.frame();
        assertEquals("Pizza Tomate", data().getSelectedPizza().getName());
        assertTrue(Harness.processor instanceof GameScreen);
        Harness.openMenu();
        Harness.tab(1);
        // A row with both a badge and an icon counts 2 Image children; a row with only its icon
        // counts 1.
        assertEquals("the Pizzas tab's badge moved to the new pizza", 2, badgeAndIconCount("Pizza Tomate"));
        assertEquals(1, badgeAndIconCount("Pizza Nature"));
        Harness.closeMenu();

        data().setRecipeBarMult(155);
        tap(250, 450);
        assertTrue(data().getPizzaList().get(2).isUnlocked());
        assertFalse(Harness.processor instanceof GameScreen);
        // (440, 800) is the popup's close cross; closing it leaves the previous selection in
        // place.
        tap(440, 800);
        Harness.frame();
        assertTrue("the cross closes the popup", Harness.processor instanceof GameScreen);
        assertEquals("Pizza Tomate", data().getSelectedPizza().getName());
    }

    /**
     * Counts only direct Image children of the row, not images nested deeper.
     */
    private static int badgeAndIconCount(String row) {
        int images = 0;
        for (Actor child : Harness.row(row).getChildren()) {
            images += child instanceof Image ? 1 : 0;
        }
        return images;
    }
}
