/*
 * Shows a single button, "Jouer", on a 500 by 900 ExtendViewport stage. Pressing it replaces this
 * screen with a LoadingScreen that receives the same game, ads and store. The stage is created in
 * show and used by render, resize and dispose, so show must run before any of them.
 */
package com.renlenor.idlepizzaclicker.screen2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.AdController;
import com.renlenor.idlepizzaclicker.save.GameState;

/**
 * Main menu between the splash and the loading screen: one "Jouer" button.
 */
public class MainMenuScreen extends ScreenAdapter {
    private final Game game;
    private final AdController app;
    private final PurchaseManager purchaseManager;
    /**
     * Null until show, and rebuilt each time show runs.
     */
    private Stage stage;

    public MainMenuScreen(Game game, AdController app, PurchaseManager purchaseManager) {
        this.game = game;
        this.app = app;
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void show() {
        stage = new Stage(new ExtendViewport(500, 900));
        // true centres the camera, so the table fills the visible world.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        TextButton playButton = new TextButton("Jouer", GameState.skin);
        // touchDown acts as soon as the button is pressed, not on release; returning true claims
        // the touch.
        playButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // setScreen hides this screen and shows the LoadingScreen within the same call.
                game.setScreen(new LoadingScreen(game, app, purchaseManager));
                return true;
            }
        });
        Table root = new Table();
        root.setFillParent(true);
        root.add(playButton).width(200).height(80);
        stage.addActor(root);
        // Without this the stage would receive no taps.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Applies this stage's viewport before drawing, in case another viewport was active last.
        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the 500 by 900 world centred after the window changes size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
