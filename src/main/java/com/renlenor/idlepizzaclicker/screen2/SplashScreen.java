/*
 * Plays a short intro, then hands over to the main menu. show() makes the batch, viewport and
 * textures; each render() calls advance(), which fades the title in over the first second and
 * slides the logo right and the title up with damped steps. On the 110th rendered frame it opens
 * MainMenuScreen with the same game, ad controller and purchase manager. The splash length is
 * counted in frames, not time, so it depends on the frame rate.
 */
package com.renlenor.idlepizzaclicker.screen2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.AdController;

public class SplashScreen implements InputProcessor, Screen {
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private BitmapFont titleFont;
    private Texture splashTexture;
    private Sprite logo;
    private float elapsed;
    private float fadeAlpha;
    /**
     * Counts render() calls; frame 0 repositions the logo and frame 110 switches screens.
     */
    private int frame;
    /**
     * Units moved per frame; multiplied by damping after each move, so the steps go 10, 9.15, 8.37
     * and so on.
     */
    private float logoSpeed;
    private float titleSpeed;
    private float damping;
    private float titleY;
    /**
     * Loaded when the class is first used, so Gdx.files must be ready by then. It is shared by
     * every splash screen, so dispose() leaves it and its font alone.
     */
    public static final Skin skin = new Skin(Gdx.files.internal("skin/glassy-ui.json"));
    private final AdController app;
    private Game game;
    private final PurchaseManager purchaseManager;

    public SplashScreen(Game game, AdController app, PurchaseManager manager) {
        this.app = app;
        this.game = game;
        purchaseManager = manager;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        viewport = new ExtendViewport(500, 900, camera);
        batch = new SpriteBatch();
        titleFont = skin.getFont("font");
        viewport.setScreenBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        elapsed = 0f;
        fadeAlpha = 0f;
        frame = 0;
        logoSpeed = 10f;
        titleSpeed = 10f;
        damping = 0.915f;
        // Baseline of the title text, raised by titleSpeed each frame while it stays at or below
        // 275.
        titleY = 150f;
        splashTexture = new Texture("Fonds/splash.png");
        logo = new Sprite(new Texture("hud/logo.png"));
        // advance() moves this 125 units to the left on frame 0, before the first draw.
        logo.setBounds(viewport.getWorldWidth() / 2 - 125, viewport.getWorldHeight() / 2 - 150, 250f, 350f);
        Gdx.input.setInputProcessor(this);
    }

    private void advance(float delta) {
        elapsed += delta;
        // Eases from 0 at the start to 1 once one second has elapsed.
        fadeAlpha = Interpolation.fade.apply(elapsed / 1.0f);
        if (frame == 0) {
            logo.setBounds(viewport.getWorldWidth() / 2 - 250f, viewport.getWorldHeight() / 2 - 150f, 250f, 350f);
        }
        frame++;
        // The damped steps add up to less than 10 / 0.085, about 118 units, so the logo keeps
        // easing right from its start 250 units left of centre.
        if (logo.getX() <= viewport.getWorldWidth() / 2 - 125f) {
            logo.translateX(logoSpeed);
            logoSpeed *= damping;
        }
        // By the same series, titleY climbs from 150 toward about 268.
        if (titleY <= 275) {
            titleY += titleSpeed;
            titleSpeed *= damping;
        }
        // setScreen() runs inside advance(), so this frame is still drawn by the splash after the
        // switch.
        if (frame == 110) {
            game.setScreen(new MainMenuScreen(game, app, purchaseManager));
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.apply();
        batch.setProjectionMatrix(camera.combined);
        advance(delta);
        batch.begin();
        batch.draw(splashTexture, 0f, 0f, viewport.getWorldWidth(), viewport.getWorldHeight());
        logo.draw(batch);
        // The skin's font is shared, so the 2.5 scale and the colour set here stay on it after the
        // splash.
        titleFont.getData().setScale(2.5f);
        titleFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);
        titleFont.draw(batch, "EXAMPLE GAMES", (float) (viewport.getWorldWidth() / 2 - 175), titleY);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void hide() { }

    /**
     * Frees only what show() created: the batch, the logo texture and the background texture.
     */
    @Override
    public void dispose() {
        batch.dispose();
        logo.getTexture().dispose();
        splashTexture.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
