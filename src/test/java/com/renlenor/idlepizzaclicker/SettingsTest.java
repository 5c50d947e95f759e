/*
 * Opens the settings from the cog at the top left, then taps the music and sound buttons. After
 * each tap it checks the volume and the texture behind the button's icon, comparing by identity
 * against the texture the asset manager loaded for each path.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.renlenor.idlepizzaclicker.Harness.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The settings toggle music and sound effects, and their icons follow. */
public class SettingsTest {
    @BeforeClass
    public static void start() {
        Harness.startPastTutorial();
    }

    private static void assertIcon(String path, ImageButton button) {
        // Reads the texture from the button's up image, which must be a TextureRegionDrawable.
        // assertSame compares it with the one texture loaded for the path.
        Texture icon = ((TextureRegionDrawable) button.getStyle().imageUp).getRegion().getTexture();
        assertSame(path, Harness.loading.assets.get(path, Texture.class), icon);
    }

    @Test
    public void theCogTogglesMusicAndSoundsAndTheIconsFollow() {
        Harness.tap(40, 45);
        ImageButton music = (ImageButton) Harness.buttons().get(0);
        ImageButton sounds = (ImageButton) Harness.buttons().get(1);
        assertIcon("hud/sounds.png", music);

        Harness.tapActor(music);
        assertEquals(0f, data().getMusicVolume(), 0);
        assertIcon("hud/sounds_muted.png", music);
        Harness.tapActor(music);
        // Tapping music a second time sets it to 0.3 and brings back the normal icon.
        assertEquals(0.3f, data().getMusicVolume(), 0);
        assertIcon("hud/sounds.png", music);

        Harness.tapActor(sounds);
        assertEquals(0f, data().getSoundVolume(), 0);
        assertIcon("hud/volume_muted.png", sounds);

        // Tapping (440, 700) closes the settings, and one frame later input is back with the
        // GameScreen.
        Harness.tap(440, 700);
        Harness.frame();
        assertTrue(Harness.processor instanceof GameScreen);
    }
}
