/*
 * Shows a modal list of four ad-rewarded boosts over the game screen, drawn as a dimming overlay,
 * a background texture, a close cross and a scene2d Stage of rows. A row's "Pub" button starts a
 * rewarded ad only while that row's counter is idle at 300, and the pending row is recorded in
 * activeBonus. Each frame, render calls handleInput, which polls the AdController. When a reward
 * is granted, it applies the matching effect to GameScreen.gameData and starts a one-second
 * countdown shown on the button. When the video closes, it re-enables that row's button. A tap on
 * the cross calls hide, which clears open and asks the game data to restore input.
 */
package com.renlenor.idlepizzaclicker.ui.boost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.AdController;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

import java.util.Timer;
import java.util.TimerTask;

public class BoostPopup {
    /**
     * Built on the caller's viewport and batch; render makes it the input processor on every
     * frame.
     */
    public Stage stage;
    /**
     * Set true by show and false by hide; nothing else in this class reads it.
     */
    public boolean open = false;
    private final AdController controller;

    private Table root;
    private ScrollPane scrollPane;
    private VerticalGroup bonusList;
    private Array<BoostRow> bonusRows;
    private Texture popupBackground;
    private Texture closeButtonTexture;
    /**
     * Index 0 to 3 of the row whose ad was last shown; handleInput uses it to choose which effect
     * to grant and which button to re-enable. It holds 0 before any ad is shown.
     */
    private int activeBonus;
    /**
     * Each of these four counters holds the seconds left on its row's cooldown, and 300 means
     * idle. A row's button starts an ad only at 300, and the countdown ticks decrement it on the
     * render thread.
     */
    private int click2Remaining;
    private int fourRemaining;
    private int autoRemaining;
    private int clockRemaining;

    public BoostPopup(ExtendViewport viewport, SpriteBatch batch, AssetManager assetManager, AdController controller) {
        this.controller = controller;
        stage = new Stage(viewport, batch);
        bonusList = new VerticalGroup();
        bonusRows = new Array<>();
        // The position in bonusRows is the index used by the listeners, activeBonus and both
        // switch statements, so reordering these adds changes which effect each row grants.
        bonusRows.add(new BoostRow(new Image(assetManager.get("hud/clickX2.png", Texture.class)), "Double Clics (5min)", assetManager));
        bonusRows.add(new BoostRow(new Image(assetManager.get("hud/fourX2.png", Texture.class)), "Double Fours (5min)", assetManager));
        bonusRows.add(new BoostRow(new Image(assetManager.get("hud/autoClick.png", Texture.class)), "Auto Clic (5min)", assetManager));
        bonusRows.add(new BoostRow(new Image(assetManager.get("hud/clock.png", Texture.class)), "Avancer le temps (1H)", assetManager));

        // Fills bonusList before the ScrollPane wraps it.
        refreshList();
        scrollPane = new ScrollPane(bonusList);
        root = new Table();
        Image labelBonus = new Image(assetManager.get("hud/bonus.png", Texture.class));
        root.add(labelBonus).top().width(180).height(100).expandX();
        root.row();
        root.add(scrollPane).center();

        // Insets the popup by 1/30 of the world width on each side and 1/10 of the height at top
        // and bottom, the same rectangle render fills with the background; a 480x800 world gives
        // x=16, y=80, width 448, height 640.
        root.setBounds(viewport.getWorldWidth() / 30, viewport.getWorldHeight() / 10, viewport.getWorldWidth() - viewport.getWorldWidth() / 30 * 2, viewport.getWorldHeight() - viewport.getWorldHeight() / 10 * 2);
        stage.addActor(root);

        popupBackground = assetManager.get("Fonds/popup_background.png", Texture.class);
        closeButtonTexture = assetManager.get("hud/close_button.png", Texture.class);

        // The four listeners differ only in row index and counter. A touch does nothing while that
        // row's countdown runs, and returning true claims the touch for this listener.
        bonusRows.get(0).getPubButton().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (click2Remaining == 300) {
                    if (controller.isRewardedLoaded()) {
                        controller.showRewardedAd();
                        // Stays disabled until the countdown ends or the video-closed branch of
                        // handleInput re-enables it.
                        bonusRows.get(0).getPubButton().setTouchable(Touchable.disabled);
                        activeBonus = 0;
                    } else {
                        // With no ad ready, the tap only requests one; the user must tap again
                        // once it has loaded.
                        controller.loadRewardedAd();
                    }
                }
                return true;
            }
        });
        bonusRows.get(1).getPubButton().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (fourRemaining == 300) {
                    if (controller.isRewardedLoaded()) {
                        controller.showRewardedAd();
                        bonusRows.get(1).getPubButton().setTouchable(Touchable.disabled);
                        activeBonus = 1;
                    } else {
                        controller.loadRewardedAd();
                    }
                }
                return true;
            }
        });
        bonusRows.get(2).getPubButton().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (autoRemaining == 300) {
                    if (controller.isRewardedLoaded()) {
                        controller.showRewardedAd();
                        bonusRows.get(2).getPubButton().setTouchable(Touchable.disabled);
                        activeBonus = 2;
                    } else {
                        controller.loadRewardedAd();
                    }
                }
                return true;
            }
        });
        bonusRows.get(3).getPubButton().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (clockRemaining == 300) {
                    if (controller.isRewardedLoaded()) {
                        controller.showRewardedAd();
                        bonusRows.get(3).getPubButton().setTouchable(Touchable.disabled);
                        activeBonus = 3;
                    } else {
                        controller.loadRewardedAd();
                    }
                }
                return true;
            }
        });

        // Listeners only read these on a touch, which comes after construction, so setting them
        // last still leaves every row idle from the start.
        click2Remaining = 300;
        fourRemaining = 300;
        autoRemaining = 300;
        clockRemaining = 300;
    }

    /**
     * Runs once per frame from render, before anything is drawn. A granted reward is consumed in
     * the frame it is seen, and the close-cross check runs only in frames with no grant. The
     * video-closed check runs in every frame.
     */
    private void handleInput(Camera camera, ExtendViewport viewport) {
        if (controller.isRewardGranted()) {
            switch (activeBonus) {
                case 0:
                    GameScreen.gameData.doubleClicActive = true;
                    // Matches the 300-second countdown that this popup shows on the button.
                    GameScreen.gameData.dbClicTimeRemaining = 300;
                    GameScreen.gameData.startDoubleClicTimer();
                    // Delay 0 runs the first tick at once, so the button shows 4:59 straight away.
                    // After 300 one-second ticks the row goes back to "Pub", is re-enabled and is
                    // idle at 300 again. The java.util.Timer thread hands each tick to the render
                    // thread, which owns the counters and the buttons.
                    Timer clicX2Timer = new Timer();
                    clicX2Timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    click2Remaining--;
                                    bonusRows.get(0).getPubButton().setText(formatTime(click2Remaining));
                                    if (click2Remaining == 0) {
                                        bonusRows.get(0).getPubButton().setText("Pub");
                                        bonusRows.get(0).getPubButton().setTouchable(Touchable.enabled);
                                        click2Remaining = 300;
                                        clicX2Timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                    break;
                case 1:
                    GameScreen.gameData.doubleFourActive = true;
                    GameScreen.gameData.dbFourTimeRemaining = 300;
                    GameScreen.gameData.startDoubleFourTimer();
                    Timer fourX2Timer = new Timer();
                    fourX2Timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    fourRemaining--;
                                    bonusRows.get(1).getPubButton().setText(formatTime(fourRemaining));
                                    if (fourRemaining == 0) {
                                        bonusRows.get(1).getPubButton().setText("Pub");
                                        bonusRows.get(1).getPubButton().setTouchable(Touchable.enabled);
                                        fourRemaining = 300;
                                        fourX2Timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                    break;
                case 2:
                    GameScreen.gameData.autoClicActive = true;
                    GameScreen.gameData.autoClicTimeRemaining = 3000;
                    GameScreen.gameData.startAutoClickTimer();
                    Timer autoTimer = new Timer();
                    autoTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    autoRemaining--;
                                    bonusRows.get(2).getPubButton().setText(formatTime(autoRemaining));
                                    if (autoRemaining == 0) {
                                        bonusRows.get(2).getPubButton().setText("Pub");
                                        bonusRows.get(2).getPubButton().setTouchable(Touchable.enabled);
                                        autoRemaining = 300;
                                        autoTimer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                    break;
                case 3:
                    // The clock boost pays out one hour of production at once; at 12 pizzas per
                    // second it adds 43200. Its countdown only controls when the button can be
                    // used again.
                    GameScreen.gameData.setPizzas(GameScreen.gameData.getPizzas() + GameScreen.gameData.getPizzasPerSec() * 3600L);
                    Timer clockTimer = new Timer();
                    clockTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    clockRemaining--;
                                    bonusRows.get(3).getPubButton().setText(formatTime(clockRemaining));
                                    if (clockRemaining == 0) {
                                        bonusRows.get(3).getPubButton().setText("Pub");
                                        bonusRows.get(3).getPubButton().setTouchable(Touchable.enabled);
                                        clockRemaining = 300;
                                        clockTimer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                    break;
            }
            // Clearing the flag makes each grant apply once, and the ad count rises by one per
            // granted reward.
            controller.setRewardGranted(false);
            GameScreen.gameData.setAds(GameScreen.gameData.getAds() + 1);
        } else {
            // Touch coordinates are unprojected through the camera into world units before they
            // are compared with the cross area.
            if (Gdx.input.justTouched()) {
                // Transformer les coordonnées de l'écran en coordonnées monde
                Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
                camera.unproject(touchPos);

                // Vérifiez si le clic est à l'emplacement de la croix

                if (touchPos.x >= viewport.getWorldWidth() - viewport.getWorldWidth() / 30 - 40
                    && touchPos.x <= viewport.getWorldWidth() - viewport.getWorldWidth() / 30 + 20
                    && touchPos.y >= viewport.getWorldHeight() - viewport.getWorldHeight() / 10 - 40
                    && touchPos.y <= viewport.getWorldHeight() - viewport.getWorldHeight() / 10 + 20) {
                    // The hit square runs from 40 below and left to 20 above and right of the
                    // popup's top-right corner, the same 60x60 square where render draws the
                    // cross. For a 480x800 world that is x 424 to 484 and y 680 to 740.
                    hide();
                }
            }
        }
        // Re-enables the pending row's button once the video has closed. Resetting the flag keeps
        // this from repeating on later frames.
        if (controller.isVideoClosed()) {
            switch (activeBonus) {
                case 0:
                    bonusRows.get(0).getPubButton().setTouchable(Touchable.enabled);
                    break;
                case 1:
                    bonusRows.get(1).getPubButton().setTouchable(Touchable.enabled);
                    break;
                case 2:
                    bonusRows.get(2).getPubButton().setTouchable(Touchable.enabled);
                    break;
                case 3:
                    bonusRows.get(3).getPubButton().setTouchable(Touchable.enabled);
                    break;
            }
            controller.setVideoClosed(false);
        }
    }


    /**
     * Wraps the value into one hour, then splits it into minutes and seconds with no zero padding;
     * 299 gives "4:59" and 300 gives "5:0".
     */
    private String formatTime(int seconds) {
        seconds = seconds % 3600;
        return seconds/60 + ":" + seconds % 60;
    }

    /**
     * Blending is enabled first so the half-transparent black overlay darkens the game behind it.
     * The draw order is overlay, then popup background and cross, then the stage on top, so the
     * rows stay visible over the background.
     */
    public void render(ShapeRenderer shapeRenderer, SpriteBatch batch, ExtendViewport viewport, Camera camera) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        handleInput(camera, viewport);
        // Gérer les clics et entrées utilisateur
        Gdx.input.setInputProcessor(stage);

        // Fond noir semi-transparent pour cacher le reste à l'écran
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0, 0, 0, 0.5f));
        shapeRenderer.rect(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        shapeRenderer.end();

        batch.begin();
        // Afficher le fond du popup
        batch.draw(popupBackground, viewport.getWorldWidth() / 30, viewport.getWorldHeight()/ 10, viewport.getWorldWidth() - viewport.getWorldWidth() / 30 * 2, viewport.getWorldHeight() - viewport.getWorldHeight() / 10 * 2);
        batch.draw(closeButtonTexture, viewport.getWorldWidth() - viewport.getWorldWidth() / 30 - 40, viewport.getWorldHeight() - viewport.getWorldHeight() / 10 - 40, 60, 60); // Bouton de fermer
        batch.end();

        stage.act();
        stage.draw();
    }

    /**
     * Makes the stage take input and marks the popup open both here and in the shared game data.
     */
    public void show() {
        // Activer la priorité des entrées à cet écran
        Gdx.input.setInputProcessor(stage);
        open = true;
        GameScreen.gameData.popupOpen = true;
    }

    /**
     * Reached only through a tap on the cross in handleInput. It leaves the input processor as it
     * is and sets restoreInput in the game data instead.
     */
    private void hide() {
        GameScreen.gameData.restoreInput = true;
        open = false;
    }

    /**
     * Clears the group before re-adding the rows in bonusRows order, so calling it again does not
     * duplicate rows.
     */
    private void refreshList() {
        bonusList.clear();
        for (BoostRow upRow : bonusRows) {
            bonusList.addActor(upRow);
        }
    }
}
