/*
 * Draws an oven-unlock notice by hand with a ShapeRenderer and a SpriteBatch rather than a Stage:
 * a dimmed backdrop, a panel inset by a tenth of the world size, a close icon at its top-right
 * corner, the oven's icon and a three-line text. show() swaps in a new ScoreRecord, rebuilds the
 * text, sets open and gameData.popupOpen and plays a sound. render() is called each frame and
 * polls for a tap on the close icon before drawing; dismiss() clears only the local open flag.
 */
package com.renlenor.idlepizzaclicker.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class OvenUnlockPopup {
    public boolean open;
    private ScoreRecord oven;
    private String message;
    Texture backgroundTexture;
    private Texture closeButtonTexture;

    public OvenUnlockPopup(ScoreRecord oven, AssetManager manager) {
        this.open = false;
        this.oven = oven;
        // Shows the oven's yield with a per-second unit, where the recipe popup shows a per-click
        // one.
        this.message = "Nouveau four débloqué\n" + oven.getName() + "\n" + oven.getPizzaPerSecond() + " Pizza/s";
        this.backgroundTexture = manager.get("Fonds/popup_background.png", Texture.class);
        this.closeButtonTexture = manager.get("hud/close_button.png", Texture.class);
    }

    public void render(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch, BitmapFont font, ExtendViewport viewport, Camera camera) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The tap is checked before drawing, so a frame that dismisses the popup still draws it
        // one last time.
        checkCloseClick(camera, viewport);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
        shapeRenderer.rect(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        shapeRenderer.end();

        spriteBatch.begin();
        // Same 10% inset as the other popups: a 480x800 world gives a 384x640 panel at (48, 80).
        spriteBatch.draw(backgroundTexture, 0 + (viewport.getWorldWidth() / 10), 0 + (viewport.getWorldHeight() / 10), viewport.getWorldWidth() - 2* (viewport.getWorldWidth() / 10), viewport.getWorldHeight() - 2 * (viewport.getWorldHeight() / 10));
        spriteBatch.end();

// Dessiner tout le reste
    spriteBatch.begin();
    // Dessiner l'icône de fermeture à droite en haut
        spriteBatch.draw(closeButtonTexture, viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40, viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) - 40, 60, 60);
    // The 300x350 icon is centred horizontally, with its bottom edge 80 units below the vertical
    // centre.
    spriteBatch.draw(oven.getIcon(), viewport.getWorldWidth()/2 - 150, viewport.getWorldHeight()/2 - 80, 300, 350);
        font.setColor(Color.BLACK);
        // BitmapFont.draw takes the top of the text as y, so in an 800-high world the first line
        // starts at y 330, a fixed 250 above the panel's bottom edge.
        font.draw(spriteBatch, message, viewport.getWorldWidth() / 2 - 150, viewport.getWorldHeight() / 10 + 250);

    spriteBatch.end();
    }
    public void checkCloseClick(Camera camera, ExtendViewport viewport) {
        if (Gdx.input.justTouched()) {
            Vector3 touchPoint = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(touchPoint);
            // Vérifier si le clic est sur l'icône de fermeture
            if (touchPoint.x >= viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40 && touchPoint.x <= (viewport.getWorldWidth() - (viewport.getWorldWidth() / 10)) + 20 && touchPoint.y >= viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) - 40 && touchPoint.y <= (viewport.getWorldHeight() - (viewport.getWorldHeight() / 10)) + 20) {
                dismiss();
            }
        }
    }

    public void show(ScoreRecord oven) {
        // Replacing the oven given to the constructor lets one instance be reused for later
        // unlocks.
        this.oven=oven;
        this.message = "Nouveau four débloqué\n" + oven.getName() + "\n" + oven.getPizzaPerSecond() + " Pizza/s";
        this.open = true;
        GameScreen.gameData.popupOpen = true;
        if(GameScreen.gameData.getSoundVolume()>0) {
            GameState.plopSound.play(GameScreen.gameData.getSoundVolume());
        }
    }

    public void dismiss() {
        // gameData.popupOpen is left as it was, and unlike RecipeUnlockPopup no restoreInput flag
        // is raised.
        this.open = false;
    }


    public void dispose() {
        closeButtonTexture.dispose();
        oven.getIcon().dispose();
        backgroundTexture.dispose();
    }
}
