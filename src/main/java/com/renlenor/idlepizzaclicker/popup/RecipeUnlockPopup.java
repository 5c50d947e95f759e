/*
 * Shows a recipe-unlock notice drawn like the oven popup (dimmed backdrop, inset panel, close
 * icon, recipe icon and a three-line text), plus a scene2d "Utiliser" button on its own Stage.
 * show() installs the Upgrade to present and marks the popup open. render() hands input to the
 * stage each frame, polls the close icon, draws the sprites and then the stage, so the button sits
 * on top. The button selects the shown recipe as the active pizza; both it and the close icon end
 * in dismiss(), which raises gameData.restoreInput and clears open.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class RecipeUnlockPopup {
    public boolean open;
    public Stage stage;
    private int recipeIndex;
    private String message;
    private Upgrade recipe;
    Texture backgroundTexture;
    private Texture closeButtonTexture;

    public RecipeUnlockPopup(int recipeIndex, ExtendViewport viewport, SpriteBatch batch, Upgrade recipe, AssetManager manager) {
        this.recipeIndex=recipeIndex;
        this.open = false;
        this.stage = new Stage(viewport,batch);
        TextButton button= new TextButton("Utiliser",GameState.skin);
        // The position is set once from the construction-time world size and is not updated in
        // render(); for a 480x800 world the lower-left corner is at (90, 150).
        button.setPosition(viewport.getWorldWidth()/2 - 150, viewport.getWorldHeight() / 10 + 70);
        stage.addActor(button);
        this.message = "Nouvelle recette débloquée\n" + recipe.getName() + "\n" + recipe.getPizzaPerClic() + " Pizza/clic";
        this.recipe=recipe;
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Reads the field through the outer instance, so the button selects whatever
                // recipe the latest show() installed rather than the constructor's argument.
                GameScreen.gameData.setSelectedPizza(RecipeUnlockPopup.this.recipe);
                // pizzasChanged is raised along with the new selection; restoreInput is set here
                // and again by dismiss().
                GameScreen.gameData.pizzasChanged = true;
                GameScreen.gameData.restoreInput = true;
                dismiss();
                return true;
            }
        });
        this.backgroundTexture = manager.get("Fonds/popup_background.png", Texture.class);
        this.closeButtonTexture = manager.get("hud/close_button.png", Texture.class);
    }

    public void render(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch, BitmapFont font, ExtendViewport viewport, Camera camera) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The stage gets input every frame, yet checkCloseClick polls Gdx.input directly, so the
        // close icon responds whichever processor is set.
        Gdx.input.setInputProcessor(stage);
        checkCloseClick(camera, viewport);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
        shapeRenderer.rect(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        shapeRenderer.end();
        spriteBatch.begin();
        // The panel is inset by a tenth of the world size on each side, the same rectangle the
        // oven popup uses.
        spriteBatch.draw(backgroundTexture, 0 + (viewport.getWorldWidth() / 10), 0 + (viewport.getWorldHeight() / 10), viewport.getWorldWidth() - 2* (viewport.getWorldWidth() / 10), viewport.getWorldHeight() - 2 * (viewport.getWorldHeight() / 10));
        spriteBatch.end();
        spriteBatch.begin();
        // Dessiner l'icône de fermeture à droite en haut
        spriteBatch.draw(closeButtonTexture, viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40, viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) - 40, 60, 60);
        // The 300x350 recipe icon is centred horizontally, with its bottom edge 80 units below the
        // vertical centre.
        spriteBatch.draw(recipe.getIcon(), viewport.getWorldWidth()/2 - 150, viewport.getWorldHeight()/2 - 80, 300, 350);
        font.setColor(Color.BLACK);
        font.draw(spriteBatch, message, viewport.getWorldWidth() / 2 - 150, viewport.getWorldHeight() / 10 + 250);
        spriteBatch.end();

        // The stage is drawn last so the Utiliser button appears over the panel and the icon.
        stage.act();
        stage.draw();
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
    public void show(Upgrade recipe) {
        this.recipe=recipe;
        // Rebuilding the message here keeps the text in step with the icon of the newly installed
        // recipe.
        this.message = "Nouvelle recette débloquée\n" + recipe.getName() + "\n" + recipe.getPizzaPerClic() + " Pizza/clic";
        this.open = true;
        GameScreen.gameData.popupOpen = true;
        if (GameScreen.gameData.getSoundVolume() > 0) {
            GameState.plopSound.play(GameScreen.gameData.getSoundVolume());
        }
    }

    public void dismiss() {
        // Unlike OvenUnlockPopup.dismiss(), this also raises restoreInput, so the close icon and
        // the button leave the same flags set.
        GameScreen.gameData.restoreInput = true;
        this.open = false;
    }
    public void dispose() {
        stage.dispose();
        closeButtonTexture.dispose();
        recipe.getIcon().dispose();
        backgroundTexture.dispose();
    }
}
