/*
 * Round-trips the whole game state through the local save file. One test fills a GameState with
 * distinct values, pauses the game to write them and restarts from LoadingScreen. It then compares
 * the new GameState field by field, and compares the text after a rewrite. The other test corrupts
 * one number and expects loadGame to throw. Both tests use the same save file, so each restores
 * what it changes.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.screen2.LoadingScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The game saves on pause, and the next start restores it. */
public class SaveTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    @Test
    public void theNextStartRestoresEveryCounterListFlagBoostVolumeAndBackground() throws InterruptedException {
        // The saved object is kept so that framesUntil can wait for data() to return a different,
        // freshly loaded one.
        GameState saved = data();
        saved.setPizzas(123_456);
        saved.setDollars(7_890);
        saved.setDiamonds(55);
        saved.setGoldPizzas(66);
        saved.setRecipeBarMult(0.5f);
        saved.setPpRp(2_000);
        saved.setTirages(4);
        saved.setAds(2);
        saved.getPizzaList().get(1).unlock();
        saved.setSelectedPizza(saved.getPizzaList().get(1));
        saved.getUpgradeList().get(0).setTimesBuyed(3);
        saved.getUpgradeList().get(0).setTimesBuyedTotal(3);
        saved.getUpgradeList().get(0).setPrice(42);
        saved.getAchievements().get(0).accept();
        saved.doubleFourActive = true;
        saved.dbFourTimeRemaining = 500;
        saved.setSoundVolume(0);
        saved.setMusicVolume(0.1f);
        // Oven index 5 selects background 3, the value checked after loading.
        GameScreen.background.selectBackground(5);
        // Pausing is what writes the save here; no saveGame call is made.
        Harness.game.pause();

        Harness.game.setScreen(new LoadingScreen(Harness.game, Harness.ads, Harness.store));
        // The load is done once data() is a new object and the screen has become the GameScreen.
        Harness.framesUntil(() -> data() != saved && Harness.game.getScreen() instanceof GameScreen);
        GameState loaded = data();
        assertNotSame(saved, loaded);
        assertEquals(123_456, loaded.getPizzas());
        assertEquals(7_890, loaded.getDollars());
        assertEquals(55, loaded.getDiamonds());
        assertEquals(66, loaded.getGoldPizzas());
        assertEquals(0.5f, loaded.getRecipeBarMult(), 0);
        assertEquals(2_000, loaded.getPpRp());
        assertEquals(4, loaded.getTirages());
        assertEquals(2, loaded.getAds());
        assertTrue(loaded.getPizzaList().get(1).isUnlocked());
        assertEquals("Pizza Tomate", loaded.getSelectedPizza().getName());
        assertEquals(3, loaded.getUpgradeList().get(0).getTimesBuyed());
        assertEquals(42, loaded.getUpgradeList().get(0).getPrice());
        assertTrue(loaded.getAchievements().get(0).isAccepted());
        assertEquals(0f, loaded.getSoundVolume(), 0);
        assertEquals(0.1f, loaded.getMusicVolume(), 0);
        assertEquals(3, loaded.selectedBackground);
        assertTrue("the oven boost comes back", loaded.doubleFourActive);
        // The boost timer was 500 when saved. Read a little later it may already be counting down,
        // but not below 491.
        assertTrue(loaded.dbFourTimeRemaining <= 500 && loaded.dbFourTimeRemaining > 490);
        assertTrue("and its timer runs again", Harness.waitFor(() -> loaded.dbFourTimeRemaining < 499, 2500));
        // The remaining boost time keeps changing, so its number is stripped from both texts
        // before they are compared.
        assertEquals("a save read back is written the same",
                Gdx.files.local("z6e54fz6e.xml").readString().replaceAll("<dbFourTimeRemaining>\\d+", ""),
                rewrite(loaded).replaceAll("<dbFourTimeRemaining>\\d+", ""));
    }

    @Test
    public void aSaveThatCannotBeReadStopsTheLoadInsteadOfStartingAHalfLoadedGame() {
        FileHandle save = Gdx.files.local("z6e54fz6e.xml");
        data().saveGame();
        String good = save.readString();
        // Replacing the pizza count with "lots" makes that one field unparsable and leaves the
        // rest of the file as it was.
        save.writeString(good.replaceFirst("<nbPizzas>\\d+", "<nbPizzas>lots"), false);
        try {
            assertThrows(GdxRuntimeException.class, () -> new GameState().loadGame(Harness.loading.assets));
        } finally {
            // The finally block writes the good save back even if the assertion fails, so later
            // loads still work.
            save.writeString(good, false);
        }
    }

    /**
     * Returns what saveGame writes for state without leaving it on disk. The current save is
     * copied aside, overwritten and read, then moved back over the written one.
     */
    private static String rewrite(GameState state) {
        Gdx.files.local("z6e54fz6e.xml").copyTo(Gdx.files.local("before.xml"));
        state.saveGame();
        String text = Gdx.files.local("z6e54fz6e.xml").readString();
        Gdx.files.local("before.xml").moveTo(Gdx.files.local("z6e54fz6e.xml"));
        return text;
    }
}
