/*
 * Runs the main play screen. show() builds the 500x900 extend viewport and the renderers, loads
 * the saved GameState into the static gameData, and creates the HUD, menu and popups from it; it
 * then starts the music and a timer that zeroes the click count. Each render() call clears the
 * screen and calls update(), which ages the floating pizza sprites, hit-tests a new tap in world
 * coordinates and turns flags on gameData into popup calls, then draws the layers. Many gameData
 * flags (pizzaUnlocked, upgradeUnlocked, restoreInput, autoClickStarted) are read once and cleared
 * here. The public static camera, gameData and background, and the static music helpers, are set
 * or usable only after show() has run.
 */
package com.renlenor.idlepizzaclicker.screen2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.AdController;
import com.renlenor.idlepizzaclicker.menu.MenuScreen;
import com.renlenor.idlepizzaclicker.objects.BackgroundRenderer;
import com.renlenor.idlepizzaclicker.objects.FadingSprite;
import com.renlenor.idlepizzaclicker.objects.PizzaDisplay;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.ui.Hud;
import com.renlenor.idlepizzaclicker.ui.UpgradeDialog;
import com.renlenor.idlepizzaclicker.ui.boost.BoostPopup;
import com.renlenor.idlepizzaclicker.popup.LevelUpPopup;
import com.renlenor.idlepizzaclicker.popup.OvenUnlockPopup;
import com.renlenor.idlepizzaclicker.popup.RecipeUnlockPopup;
import com.renlenor.idlepizzaclicker.popup.SettingsPopup;
import com.renlenor.idlepizzaclicker.ui.shop.ShopScreen;
import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;
import com.renlenor.idlepizzaclicker.tutorial.Tutorial;

import java.util.Timer;
import java.util.TimerTask;

public class GameScreen implements InputProcessor, Screen {
    /**
     * Reassigned on every show(); update() uses it to unproject taps into world units.
     */
    public static OrthographicCamera camera;
    /**
     * Replaced by a freshly reset and loaded GameState on each show(); playMusic() and
     * playAmbience() read its volume, so they need show() to have run.
     */
    public static GameState gameData;
    public ExtendViewport viewport;
    public static BackgroundRenderer background;
    private SpriteBatch batch;
    private BitmapFont font;
    private ShapeRenderer shapeRenderer;
    private Hud hud;
    private MenuScreen overlayMenu;
    /**
     * Height in world units of the filled rectangle drawn while dragging; update() snaps it back
     * to 0 once a drag ends below a third of the world height.
     */
    private float scrollY;
    private RecipeUnlockPopup recipePopup;
    private OvenUnlockPopup ovenPopup;
    private LevelUpPopup levelUpPopup;
    private UpgradeDialog rouletteDialog;
    private BoostPopup boostPopup;
    private ShopScreen popup;
    private SettingsPopup settingsPopup;
    private Tutorial tutorial;
    /**
     * Asks render() to play the menu intro, which it does only while not dragging and before
     * introDone is set.
     */
    private boolean menuVisible;
    /**
     * Asks render() to slide the shop in; render() clears it once the shop reports animationDone.
     */
    private boolean shopVisible;
    /**
     * Set when a held touch enters the bottom strip (y 20 to 70); while set, scrollY follows the
     * finger.
     */
    private boolean dragging;
    /**
     * True only around the pizza-tap handling in update(); the click-reset runnable checks it
     * before zeroing.
     */
    private boolean clicking;
    private Timer clickResetTimer;
    /**
     * Pizza icons added three at a time by a tap or an auto-click; update() ages them and drops
     * old ones.
     */
    private Array<FadingSprite> floaters;
    private Game game;
    private final AdController app;
    private AssetManager assets;
    /**
     * Static so getPurchaseManager() can return it; each constructor call overwrites it.
     */
    private static PurchaseManager purchaseManager;
    private PizzaDisplay pizzaDisplay;

    /**
     * Only stores references; everything that draws or takes input is created in show().
     */
    public GameScreen(Game game, AdController ads, AssetManager assetManager, PurchaseManager pm) {
        this.game = game;
        this.app = ads;
        this.assets = assetManager;
        purchaseManager = pm;
    }

    /**
     * The order matters: gameData is loaded before the HUD, popups and background read from it,
     * and the music starts last because it takes its volume from gameData.
     */
    @Override
    public void show() {
        camera = new OrthographicCamera();
        viewport = new ExtendViewport(500, 900, camera);
        batch = new SpriteBatch();
        font = new BitmapFont();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
        // Linear filtering keeps the 1.2x scaled default font smooth instead of blocky.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(1.2f);
        font.setColor(Color.WHITE);
        // Covers the full back buffer until resize() updates the viewport.
        viewport.setScreenBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Defaults are set first, then the saved game is loaded on top of them.
        gameData = new GameState();
        gameData.resetDefaults();
        gameData.loadGame(assets);
        hud = new Hud(viewport, batch, assets);
        overlayMenu = new MenuScreen(hud, viewport, batch, assets);
        scrollY = 0f;
        pizzaDisplay = new PizzaDisplay();
        floaters = new Array<>();
        recipePopup = new RecipeUnlockPopup(0, viewport, batch, gameData.getSelectedPizza(), assets);
        // Needs at least one entry in the upgrade list, since element 0 seeds the oven popup.
        ovenPopup = new OvenUnlockPopup(gameData.getUpgradeList().get(0), assets);
        levelUpPopup = new LevelUpPopup(viewport, batch, assets);
        rouletteDialog = new UpgradeDialog(viewport, batch, assets);
        boostPopup = new BoostPopup(viewport, batch, assets, app);
        popup = new ShopScreen(viewport, batch, assets);
        // AssetManager.get() throws if this texture is not already loaded.
        background = new BackgroundRenderer(assets.get("Fonds/fond_neutre.png", Texture.class), assets, viewport);
        background.setBackground(gameData.selectedBackground);
        menuVisible = false;
        Gdx.input.setInputProcessor(this);
        // Resets the click counter once per second unless a click is being processed. hide() stops
        // it, and the next show() starts a new one.
        clickResetTimer = new Timer();
        clickResetTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The java.util.Timer thread hands the reset to the render thread, where the taps
                // are counted. The first reset comes one second after show().
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (!clicking) gameData.setClicks(0);
                    }
                });
            }
        }, 1000, 1000);
        // Boosts flagged active in the loaded save get their timers started again.
        if (gameData.doubleFourActive) gameData.startDoubleFourTimer();
        if (gameData.doubleClicActive) gameData.startDoubleClicTimer();
        if (gameData.autoClicActive) gameData.startAutoClickTimer();
        tutorial = new Tutorial(assets);
        if (gameData.isFirstTimeLaunch()) {
            tutorial.start();
        }
        settingsPopup = new SettingsPopup(viewport, assets, batch);
        // Both tracks loop at the music volume read from the loaded save.
        playAmbience();
        playMusic();
    }

    /**
     * Called once per frame from render(), before anything is drawn.
     */
    public void update(float delta) {
        for (int i = 0; i < floaters.size; i++) {
            FadingSprite sprite = floaters.get(i);
            sprite.advance();
            // Sprites fade from frame 28 and are removed once getFrame() reaches 35.
            if (sprite.getFrame() >= 35) {
                sprite.fade();
                // The index steps back, so the sprite moved into this place is not skipped.
                floaters.removeIndex(i--);
            } else if (sprite.getFrame() >= 28) {
                sprite.fade();
            }
        }
        background.update(delta);
        // Called on every frame while bonusReady is true, since this method never clears it.
        if (gameData.bonusReady) {
            app.showInterstitial();
        }
        // popupOpen is cleared only while no popup, dialog, tutorial or settings panel is open.
        if (!recipePopup.open && !ovenPopup.open && !levelUpPopup.open && !rouletteDialog.active
                && !tutorial.isVisible() && !settingsPopup.isOpen()) {
            gameData.popupOpen = false;
        }
        // Takes input back each frame while the menu intro, the shop and all popups are closed.
        if (!overlayMenu.introDone && !popup.animationDone && !gameData.popupOpen) {
            Gdx.input.setInputProcessor(this);
        }
        // Recomputed every frame, so a value set elsewhere lasts only until the next update().
        gameData.achievementUnlocked = gameData.hasUnclaimedAchievement();
        if (Gdx.input.justTouched()) {
            // Screen pixels (y down) become world units (y up); every region below is in world
            // units.
            Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
            camera.unproject(touch);
            // With the menu open, a tap in the top 150 units (y at least 750 for a 900-high world)
            // closes it and saves.
            if (overlayMenu.introDone && !popup.animationDone && !gameData.popupOpen && !tutorial.isVisible()) {
                if (touch.y >= viewport.getWorldHeight() - 150) {
                    menuVisible = false;
                    overlayMenu.introDone = false;
                    gameData.menuOpen = false;
                    gameData.saveGame();
                }
            } else if (!gameData.popupOpen && !popup.animationDone && !boostPopup.open && !tutorial.isVisible()) {
                // Regions are tested in order and the first match wins; any other tap counts as a
                // pizza tap. In a 500x900 world, the bottom strip y 20 to 70 opens settings at x
                // up to 65 and the menu elsewhere; x from 390 with y 700 to 750 opens the boosts.
                if (touch.y >= 20 && touch.y <= 70) {
                    if (touch.x <= 65) {
                        settingsPopup.show();
                    } else {
                        menuVisible = true;
                    }
                } else if (touch.x >= viewport.getWorldWidth() - 110
                        && touch.y >= viewport.getWorldHeight() - 200 && touch.y <= viewport.getWorldHeight() - 150) {
                    boostPopup.show();
                } else if (touch.x >= viewport.getWorldWidth() - 80
                        && touch.x <= viewport.getWorldWidth() - 20
                        && touch.y >= viewport.getWorldHeight() - 340 && touch.y <= viewport.getWorldHeight() - 280) {
                    // The level-up region (x 420 to 480, y 560 to 620 at 500x900) does nothing
                    // unless canLevelUp is set.
                    if (gameData.canLevelUp) levelUpPopup.show();
                } else if (touch.x >= viewport.getWorldWidth() - 80
                        && touch.y >= viewport.getWorldHeight() - 270 && touch.y <= viewport.getWorldHeight() - 210) {
                    // Region x from 420 and y 630 to 690 in a 500x900 world.
                    rouletteDialog.open();
                } else if (touch.x >= 10 && touch.x <= 70
                        && touch.y >= viewport.getWorldHeight() - 200 && touch.y <= viewport.getWorldHeight() - 140) {
                    // Region x 10 to 70 and y 700 to 760; render() picks up shopVisible to start
                    // the slide-in.
                    shopVisible = true;
                } else if (touch.x >= 0 && touch.x <= 100
                        && touch.y >= viewport.getWorldHeight() - 100) {
                    // The top-left corner (x up to 100, y from 800) opens the menu straight on its
                    // shop tab.
                    menuVisible = true;
                    overlayMenu.selectShopTab();
                } else {
                    // Three floaters start at the same point, 50 units left of and 62 below the
                    // world centre.
                    clicking = true;
                    hud.click(viewport);
                    floaters.add(new FadingSprite(
                            viewport.getWorldWidth() / 2 - 50,
                            viewport.getWorldHeight() / 2 - 62,
                            gameData.getSelectedPizza().getIcon(), viewport));
                    floaters.add(new FadingSprite(
                            viewport.getWorldWidth() / 2 - 50,
                            viewport.getWorldHeight() / 2 - 62,
                            gameData.getSelectedPizza().getIcon(), viewport));
                    floaters.add(new FadingSprite(
                            viewport.getWorldWidth() / 2 - 50,
                            viewport.getWorldHeight() / 2 - 62,
                            gameData.getSelectedPizza().getIcon(), viewport));
                    // Manual taps clear upgradeBought, while auto-clicks in spawnFloaters() set
                    // it.
                    gameData.upgradeBought = false;
                    if (gameData.getSoundVolume() > 0) {
                        GameState.clickSound.play(gameData.getSoundVolume());
                    }
                    // The timer zeroes this once per second, so it counts taps since the last
                    // reset.
                    gameData.setClicks(gameData.getClicks() + 1);
                    background.boostFlames();
                    background.fadeInBackground();
                    clicking = false;
                }
            }
        }
        // Once a held touch enters the bottom strip, scrollY follows it anywhere on screen until
        // release, unless a menu, shop, popup, settings panel or tutorial takes over.
        if (Gdx.input.isTouched() && !overlayMenu.introDone && !popup.animationDone
                && !gameData.popupOpen && !settingsPopup.isOpen() && !tutorial.isVisible()) {
            Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
            camera.unproject(touch);
            if (touch.y >= 20 && touch.y <= 70 && !dragging) dragging = true;
            if (dragging) scrollY = touch.y;
        } else if (dragging) {
            dragging = false;
        }
        // Each unlock flag is cleared right after its popup is shown, so the popup opens once per
        // unlock.
        if (gameData.pizzaUnlocked) {
            recipePopup.show(gameData.lastPizza);
            gameData.pizzaUnlocked = false;
        }
        if (gameData.upgradeUnlocked) {
            ovenPopup.show(gameData.lastUpgrade);
            gameData.upgradeUnlocked = false;
        }
        // Not cleared here, so show() is called on every frame while the flag stays set.
        if (gameData.noBasicPizzaLeft) {
            levelUpPopup.show();
        }
        // Also one-shot: it is cleared whether or not the menu is open.
        if (gameData.restoreInput) {
            if (gameData.menuOpen) {
                overlayMenu.activateTab();
            } else {
                Gdx.input.setInputProcessor(this);
            }
            gameData.restoreInput = false;
        }
        overlayMenu.updateViewport(viewport);
        // A released drag below a third of the world height (300 for 900) snaps back to 0; a
        // higher one keeps scrollY.
        if (!dragging && scrollY < (viewport.getWorldHeight() / 3)) scrollY = 0.0f;
        // Cleared before spawning, so each auto-click adds exactly one batch of three floaters.
        if (gameData.autoClickStarted) {
            gameData.autoClickStarted = false;
            spawnFloaters();
        }
    }

    @Override
    public void render(float delta) {
        // Draw order is background, floaters, pizza, HUD and drag overlay. After that comes at
        // most one of menu, shop or boost popup, then at most one of the other panels.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.apply();
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
        // State changes from this frame's tap are made before anything is drawn, so they show up
        // in the same frame.
        update(delta);
        background.render(viewport, batch);
        batch.begin();
        for (FadingSprite sprite : floaters) {
            sprite.render(batch);
        }
        batch.end();
        pizzaDisplay.render(batch, viewport);
        hud.render(batch, viewport, font);
        if (dragging) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.rect(0, 0, viewport.getWorldWidth(), scrollY);
            shapeRenderer.end();
        }
        if (menuVisible && !dragging && !overlayMenu.introDone) {
            overlayMenu.playIntro(batch, viewport);
        } else if (shopVisible) {
            popup.slideIn(batch, viewport);
        }
        if (overlayMenu.introDone) {
            overlayMenu.render(batch, shapeRenderer, viewport, delta);
        } else if (popup.animationDone) {
            // Cleared once the slide-in has finished, so it is not played again while the shop
            // stays open.
            shopVisible = false;
            popup.render(viewport, camera, batch, delta);
        } else if (boostPopup.open) {
            boostPopup.render(shapeRenderer, batch, viewport, camera);
        }
        if (recipePopup.open) {
            recipePopup.render(shapeRenderer, batch, font, viewport, camera);
        } else if (ovenPopup.open) {
            ovenPopup.render(shapeRenderer, batch, font, viewport, camera);
        } else if (levelUpPopup.open) {
            levelUpPopup.render(shapeRenderer, viewport);
        } else if (rouletteDialog.active) {
            rouletteDialog.render(shapeRenderer, batch, viewport, camera);
        } else if (gameData.isFirstTimeLaunch()) {
            if (tutorial.isVisible()) {
                tutorial.drawTutorial(batch, font, shapeRenderer, viewport);
            }
        } else if (settingsPopup.isOpen()) {
            settingsPopup.render(shapeRenderer, batch, viewport);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, so the world origin sits at the bottom-left.
        viewport.update(width, height, true);
        hud.stage.getViewport().update(width, height, true);
        overlayMenu.resize(width, height);
    }

    @Override
    public void pause() {
        // Progress is saved whenever the app is paused.
        gameData.saveGame();
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // A cancelled java.util.Timer accepts no new tasks, which is why show() builds a new one.
        clickResetTimer.cancel();
    }

    /**
     * Saves before freeing anything; it also disposes the AssetManager passed in, along with every
     * asset it holds, and GameState's static sounds.
     */
    @Override
    public void dispose() {
        gameData.saveGame();
        batch.dispose();
        shapeRenderer.dispose();
        font.dispose();
        hud.dispose();
        overlayMenu.dispose();
        recipePopup.dispose();
        levelUpPopup.dispose();
        ovenPopup.dispose();
        rouletteDialog.dispose();
        gameData.dispose();
        assets.dispose();
        GameState.clickSound.dispose();
        GameState.sellSound.dispose();
        background.dispose();
    }

    /**
     * Returns false in every case, so key events are never marked as consumed.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            app.minimizeApp();
        }
        // Debug shortcuts that unlock achievements, pizzas and upgrades
        if (keycode == Input.Keys.A) {
            for (Achievement achievement : gameData.getAchievements()) {
                achievement.unlock();
            }
            gameData.achievementUnlocked = true;
            gameData.achievementsChanged = true;
        }
        if (keycode == Input.Keys.P) {
            for (Upgrade pizza : gameData.getPizzaList()) {
                pizza.unlock();
            }
            gameData.pizzasChanged = true;
        }
        if (keycode == Input.Keys.O) {
            for (ScoreRecord upgrade : gameData.getUpgradeList()) {
                upgrade.unlock();
            }
            gameData.upgradesChanged = true;
        }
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

    /**
     * Taps are polled in update() through Gdx.input, so these callbacks do nothing and report the
     * event as not handled.
     */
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

    /**
     * Spawns the same three floaters as a manual tap, but plays no sound, does not count a click
     * and adds no background effect; it also sets upgradeBought.
     */
    private void spawnFloaters() {
        hud.click(viewport);
        floaters.add(new FadingSprite(
                viewport.getWorldWidth() / 2 - 50,
                viewport.getWorldHeight() / 2 - 62,
                gameData.getSelectedPizza().getIcon(), viewport));
        floaters.add(new FadingSprite(
                viewport.getWorldWidth() / 2 - 50,
                viewport.getWorldHeight() / 2 - 62,
                gameData.getSelectedPizza().getIcon(), viewport));
        floaters.add(new FadingSprite(
                viewport.getWorldWidth() / 2 - 50,
                viewport.getWorldHeight() / 2 - 62,
                gameData.getSelectedPizza().getIcon(), viewport));
        gameData.upgradeBought = true;
    }

    /**
     * Null until a GameScreen has been constructed; afterwards, whatever the latest constructor
     * stored.
     */
    public static PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    /**
     * Loops ambientMusic at the stored music volume.
     */
    public static void playMusic() {
        GameState.ambientMusic.setLooping(true);
        GameState.ambientMusic.setVolume(gameData.getMusicVolume());
        GameState.ambientMusic.play();
    }

    public static void stopMusic() {
        GameState.ambientMusic.stop();
    }

    /**
     * Loops musicTrack at the same music volume that playMusic() uses.
     */
    public static void playAmbience() {
        GameState.musicTrack.setLooping(true);
        GameState.musicTrack.setVolume(gameData.getMusicVolume());
        GameState.musicTrack.play();
    }

    public static void stopAmbience() {
        GameState.musicTrack.stop();
    }
}
