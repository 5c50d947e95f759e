/*
 * Shows a splash with a logo and a progress bar while one AssetManager loads every texture, sound
 * and music track the game uses, then hands that manager to GameScreen. show() must run first: it
 * builds the camera, viewport, batch and splash textures, creates the manager and queues all files
 * through loadAssets(). Each render() then calls updateLoading(), which moves loading forward a
 * step, recomputes the label and bar width, and switches to GameScreen once the queue is done. The
 * manager is the shared state that GameScreen and later the tutorial read textures from by path.
 */
package com.renlenor.idlepizzaclicker.screen2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.AdController;
import com.renlenor.idlepizzaclicker.save.GameState;

public class LoadingScreen implements InputProcessor, Screen {

    private BitmapFont font; //Gestionnaire de police de caractères
    private SpriteBatch batch; //Gestion des images
    private ShapeRenderer shapes;
    private OrthographicCamera camera; //Caméra orthographique
    private ExtendViewport viewport; //Caméra étirable

    private Texture background;
    private Texture logo;
    private Texture barBackground;
    private Texture barFill;
    private Texture barFrame;
    /**
     * Created in show() and passed whole to GameScreen, which keeps using the loaded assets after
     * this screen is gone.
     */
    public AssetManager assets;

    String loadingText; //Texte affiché lors du chargement des assets
    /**
     * In world units, from 0 up to two thirds of the world width, the full inner width of the bar.
     */
    float progressWidth; //Largeur de la barre de progression
    private final AdController ads; //Contrôleur d'affichage

    private Game game;
    private final PurchaseManager purchases;

    public LoadingScreen(Game game, AdController ads, PurchaseManager purchases) {
        this.ads = ads;
        this.game = game;
        this.purchases = purchases;
    }

    @Override
    public void show() {
        //Importation des ressources
        camera = new OrthographicCamera();
        // The world is at least 500 by 900 units, and one side grows to match the window's aspect
        // ratio, so all layout below reads getWorldWidth/Height instead of fixed sizes.
        viewport = new ExtendViewport(500, 900, camera);
        batch = new SpriteBatch();
        font = GameState.font;
        shapes = new ShapeRenderer();
        shapes.setAutoShapeType(true);
        // Makes the viewport cover the whole window from the start, so apply() has real bounds
        // before the first resize arrives.
        viewport.setScreenBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The splash textures are read straight from disk here, not through the manager, so they
        // can be drawn while the manager is still loading. The three bar images are also queued in
        // the manager, but those are separate copies.
        background = new Texture("Fonds/loading.jpg");
        logo = new Texture("hud/game_logo.png");
        barBackground = new Texture("hud/loadingBackground.png");
        barFrame = new Texture("hud/loadingCadre.png");
        barFill = new Texture("hud/loadingProgress.png");

        //Importations des assets du jeu
        assets = new AssetManager();

        //Initialisation des variables
        loadingText = "Chargement 0%";
        progressWidth = 0;
        // Registers this screen so the BACK key reaches keyDown; the other handlers return false
        // and consume nothing.
        Gdx.input.setInputProcessor(this);
        // Only queues the files; nothing is read until update() is called from render().
        loadAssets();
    }

    /**
     * Each assets.update() loads part of the queue and returns true only once everything is
     * loaded, so this runs once per frame until the switch happens.
     */
    public void updateLoading() {
        if (!assets.update()) {
            loadingText = "Chargement " + Math.round(assets.getProgress() * 100f) + "%"; //Mettre à jour l'avancement du chargement
            // The percent and the *100 / 100 cancel out, so the width is progress times two thirds
            // of the world width; with a width of 500 and progress 0.5 that gives 0.5 × 333.3 ≈
            // 166.7 units.
            progressWidth = (assets.getProgress() * 100f) * (viewport.getWorldWidth() - viewport.getWorldWidth() / 3f) / 100f;
        } else {
            // The queue is already empty when update() returned true, so this call should not
            // wait; it just confirms that everything is loaded before the manager is handed over.
            assets.finishLoading();
            // The manager goes to GameScreen, which keeps it; the rest of this render() still
            // draws one last loading frame after this call.
            game.setScreen(new GameScreen(game, ads, assets, purchases)); //On lance la GameScreen
        }
    }

    @Override
    public void render(float delta) {
        // The loading step runs before drawing so the bar and label show this frame's progress.
        viewport.apply(); //mise à jour du viewport
        //synchronisation entre caméra et batch
        batch.setProjectionMatrix(camera.combined);
        shapes.setProjectionMatrix(camera.combined);
        updateLoading(); //mettre à jour le logiciel de chargement
        batch.begin(); //Tracer les textures dans le batch
        batch.draw(background, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        // The 450-unit square is centred by subtracting half its size from the world centre.
        batch.draw(logo, viewport.getWorldWidth()/2f - 225, viewport.getWorldHeight()/2f - 225, 450, 450);
        // The bar starts at one sixth of the width and is two thirds wide, so it is centred; with
        // a width of 500 it runs from x 83.3 to 416.7, at y 100 to 130.
        batch.draw(barBackground, viewport.getWorldWidth()/6f, 100, viewport.getWorldWidth() - viewport.getWorldWidth()/3f, 30);
        // Same origin as the background, but 28 high rather than 30, so the frame drawn next
        // overlaps its edge.
        batch.draw(barFill, viewport.getWorldWidth()/6f, 100, progressWidth, 28);
        // Drawn after the fill so the frame stays on top of the progress image.
        batch.draw(barFrame, viewport.getWorldWidth()/6f, 100, viewport.getWorldWidth() - viewport.getWorldWidth()/3f, 30);
        // BitmapFont takes y as the top of the text, so 122 places the label over the 100–130 bar,
        // shifted left of centre by a fixed 90 units.
        font.draw(batch, loadingText, viewport.getWorldWidth()/2f-90, 122);
        batch.end();
    }

    /**
     * Each path is queued with its type, and the type picks the loader: Texture for images, Sound
     * for short effects held in memory, Music for tracks streamed while they play. Other code
     * later fetches them with manager.get using these exact strings, so a path changed here must
     * change there too.
     */
    private void loadAssets(){
        /*
        Logos et badges
         */
        assets.load("hud/bonus.png", Texture.class);
        assets.load("hud/diamond.png", Texture.class);
        assets.load("hud/diamond_plus.png", Texture.class);
        assets.load("hud/level.png", Texture.class);
        assets.load("hud/levelup.png", Texture.class);
        assets.load("hud/money.png", Texture.class);
        assets.load("hud/open.png", Texture.class);
        assets.load("hud/pizza.png", Texture.class);
        assets.load("hud/roulette.png", Texture.class);
        assets.load("hud/fourX2.png", Texture.class);
        assets.load("hud/clickX2.png", Texture.class);
        assets.load("hud/autoClick.png", Texture.class);
        assets.load("hud/fourX2_locked.png", Texture.class);
        assets.load("hud/clickX2_locked.png", Texture.class);
        assets.load("hud/autoClick_locked.png", Texture.class);
        assets.load("hud/achievement.png", Texture.class);
        assets.load("hud/exMark.png", Texture.class);
        assets.load("hud/close_button.png", Texture.class);
        assets.load("hud/valid_button.png", Texture.class);
        assets.load("hud/loadingBackground.png", Texture.class);
        assets.load("hud/loadingCadre.png", Texture.class);
        assets.load("hud/loadingProgress.png", Texture.class);
        assets.load("hud/selected_badge.png", Texture.class);
        assets.load("hud/succes.png", Texture.class);
        assets.load("hud/clock.png", Texture.class);
        assets.load("hud/euro.png", Texture.class);
        assets.load("hud/pack1_d.png", Texture.class);
        assets.load("hud/pack2_d.png", Texture.class);
        assets.load("hud/pack3_d.png", Texture.class);
        assets.load("hud/pack4_d.png", Texture.class);
        assets.load("hud/pack5_d.png", Texture.class);
        assets.load("hud/pack1_g.png", Texture.class);
        assets.load("hud/pack2_g.png", Texture.class);
        assets.load("hud/pack3_g.png", Texture.class);
        assets.load("hud/pack4_g.png", Texture.class);
        assets.load("hud/pack5_g.png", Texture.class);
        assets.load("hud/pack1_m.png", Texture.class);
        assets.load("hud/pack2_m.png", Texture.class);
        assets.load("hud/pack3_m.png", Texture.class);
        assets.load("hud/pack4_m.png", Texture.class);
        assets.load("hud/pack5_m.png", Texture.class);
        assets.load("hud/cog.png", Texture.class);
        assets.load("hud/volume.png", Texture.class);
        assets.load("hud/volume_muted.png", Texture.class);
        assets.load("hud/sounds_muted.png", Texture.class);
        assets.load("hud/sounds.png", Texture.class);

        /*
        Pizzas
         */
        assets.load("Pizzas/spazza.png", Texture.class);
        assets.load("Pizzas/pizzzzzzzzzzzzz.png", Texture.class);
        assets.load("Pizzas/pizzaweb.png", Texture.class);
        assets.load("Pizzas/pizzaqueen.png", Texture.class);
        assets.load("Pizzas/pizzaguez.png", Texture.class);
        assets.load("Pizzas/pizzajambon.png", Texture.class);
        assets.load("Pizzas/pizzaking.png", Texture.class);
        assets.load("Pizzas/pizzajungle.png", Texture.class);
        assets.load("Pizzas/pizzanue.png", Texture.class);
        assets.load("Pizzas/pizzaranch.png", Texture.class);
        assets.load("Pizzas/pizzasix.png", Texture.class);
        assets.load("Pizzas/pizzatomato.png", Texture.class);
        assets.load("Pizzas/pizzatable.png", Texture.class);
        assets.load("Pizzas/pizzaviking.png", Texture.class);
        assets.load("Pizzas/pizzatron.png", Texture.class);
        assets.load("Pizzas/pizzaprovencale.png", Texture.class);
        assets.load("Pizzas/pizzafromage.png", Texture.class);
        assets.load("Pizzas/pizzabaeeee.png", Texture.class);
        assets.load("Pizzas/pizzaflash.png", Texture.class);
        assets.load("Pizzas/pizzafast-food.png", Texture.class);
        assets.load("Pizzas/pizzachorizo.png", Texture.class);
        assets.load("Pizzas/pizzadelacampagne.png", Texture.class);
        assets.load("Pizzas/pizza36fromages.png", Texture.class);
        assets.load("Pizzas/monapizza.png", Texture.class);
        assets.load("Pizzas/pizzachaussette.png", Texture.class);
        assets.load("Pizzas/pizzaraclette.png", Texture.class);
        assets.load("Pizzas/pizzanaconda.png", Texture.class);
        assets.load("Pizzas/pizzapoisson.png", Texture.class);
        assets.load("Pizzas/pizzavegan.png", Texture.class);
        assets.load("Pizzas/pizza_locked.png", Texture.class);

        /*
        Fours
         */
        assets.load("Fours/four-bois-I.png", Texture.class);
        assets.load("Fours/four-bois-II.png", Texture.class);
        assets.load("Fours/four-bois-III.png", Texture.class);
        assets.load("Fours/four-bois-IV.png", Texture.class);
        assets.load("Fours/four-bois-V.png", Texture.class);
        assets.load("Fours/four-electro-I.png", Texture.class);
        assets.load("Fours/four-electro-II.png", Texture.class);
        assets.load("Fours/four-electro-III.png", Texture.class);
        assets.load("Fours/four-electro-IV.png", Texture.class);
        assets.load("Fours/four-electro-V.png", Texture.class);
        assets.load("Fours/four-gaz-I.png", Texture.class);
        assets.load("Fours/four-gaz-II.png", Texture.class);
        assets.load("Fours/four-gaz-III.png", Texture.class);
        assets.load("Fours/four-gaz-IV.png", Texture.class);
        assets.load("Fours/four-gaz-V.png", Texture.class);
        assets.load("Fours/four_divin.png", Texture.class);
        assets.load("Fours/four_demoniaque.png", Texture.class);
        assets.load("Fours/fourtron.png", Texture.class);
        assets.load("Fours/four_nucleaire.png", Texture.class);
        assets.load("Fours/four_pizza.png", Texture.class);
        assets.load("Fours/four_fantastique.png", Texture.class);
        assets.load("Fours/four_micro-ondes.png", Texture.class);
        assets.load("Fours/four_magique.png", Texture.class);
        assets.load("Fours/four_locked.png", Texture.class);

        /*
        Fonds
         */
        assets.load("Fonds/fond_neutre.png", Texture.class);
        assets.load("Fonds/fond_bois.png", Texture.class);
        assets.load("Fonds/fond_electrique.png", Texture.class);
        assets.load("Fonds/fond_electrique_hot.png", Texture.class);
        assets.load("Fonds/fond_gaz.png", Texture.class);
        assets.load("Fonds/fond_micro.png", Texture.class);
        assets.load("Fonds/fond_nucleaire.png", Texture.class);
        assets.load("Fonds/fond_divin.png", Texture.class);
        assets.load("Fonds/fond_diabolique.png", Texture.class);
        assets.load("Fonds/fond_tron.png", Texture.class);
        assets.load("Fonds/fond_tron_hot.png", Texture.class);
        assets.load("Fonds/item_background.png", Texture.class);
        assets.load("Fonds/item_background_locked.png", Texture.class);
        assets.load("Fonds/item_background_unknown.png", Texture.class);
        assets.load("Fonds/popup_background.png", Texture.class);
        assets.load("Fonds/menu_background.png", Texture.class);
        assets.load("Fonds/plateau.png", Texture.class);
        assets.load("Fonds/fond_pizza_hot.png", Texture.class);
        assets.load("Fonds/fond_pizza.png", Texture.class);
        assets.load("Fonds/fond_fantastique.png", Texture.class);
        assets.load("Fonds/fond_magique.png", Texture.class);
        assets.load("Fonds/fond_electrique_hot.png", Texture.class);

        /*
        Sons
        */
        assets.load("Sounds/sell.wav", Sound.class);
        assets.load("Sounds/click.wav", Sound.class);
        assets.load("Sounds/plop.wav", Sound.class);
        assets.load("Sounds/ambient.mp3", Music.class);
        assets.load("Sounds/music.mp3", Music.class);

        /*
        Animations
         */
        assets.load("Animations/blueFire01.png", Texture.class);
        assets.load("Animations/fire02.png", Texture.class);
        assets.load("Animations/fireMagic.png", Texture.class);
        assets.load("Animations/fireDivin.png", Texture.class);
        assets.load("Animations/fireDemon.png", Texture.class);
        assets.load("Animations/fireNucl.png", Texture.class);

    }

    @Override
    public void resize(int width, int height) {
        // true re-centres the camera, so world coordinates keep running from (0,0) at the
        // bottom-left after every resize.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Only objects created in show() are freed here. Assets in the manager belong to whoever
        // holds it after the switch to GameScreen. The font is GameState's shared one, which the
        // later screens still draw with.
        batch.dispose();
        shapes.dispose();
        background.dispose();
        barBackground.dispose();
        barFrame.dispose();
        barFill.dispose();
        logo.dispose();
    }

    /**
     * Touches do nothing during loading; returning false leaves every event unhandled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // pause() is empty in this class, so BACK has no effect here, and the return value still
        // reports the key as unhandled.
        if(keycode == Input.Keys.BACK) pause();

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

}
